/*
 * A dialog for the hours the move alert covers, using start and end time pickers. It is filled in
 * from the stored minutes, and on done it stores both values and asks the listener to push the
 * settings to the device.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.listener.SyncStateListener;
import com.yuplaygod.YUFIT.R;

/**
 * The hours the move alert covers; done stores them and has the listener send the device
 * settings.
 */
public class MoveAlertDialog extends BaseFragment {
    private SyncStateListener listener;
    private TimePicker startPicker;
    private TimePicker endPicker;

    public void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return "df_move_alert";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public void onConfirm() {
        Settings settings = Settings.getInstance();
        // Each picker is stored as minutes from midnight, so 09:15 becomes 555. The end is not
        // checked against the start, so it may come before it.
        settings.setMoveAlertStart(startPicker.getHour() * 60 + startPicker.getMinute());
        settings.setMoveAlertEnd(endPicker.getHour() * 60 + endPicker.getMinute());
        // setListener must have been called before done is pressed.
        listener.refreshDeviceSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_move_alert, container);
        Settings settings = Settings.getInstance();
        startPicker = (TimePicker) root.findViewById(R.id.time_move_start);
        // With the default 540, the picker shows 540 / 60 = 9 hours and 540 % 60 = 0 minutes.
        startPicker.setHour(settings.getMoveAlertStart() / 60);
        startPicker.setMinute(settings.getMoveAlertStart() % 60);
        endPicker = (TimePicker) root.findViewById(R.id.time_move_end);
        endPicker.setHour(settings.getMoveAlertEnd() / 60);
        endPicker.setMinute(settings.getMoveAlertEnd() % 60);
        setupTitle(root, R.string.move_alert_title);
        setupButtons(root);
        return root;
    }
}
