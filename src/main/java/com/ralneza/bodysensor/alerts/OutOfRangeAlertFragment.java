/*
 * Dialog screen that edits the out-of-range alert's do-not-disturb switch and its start and end
 * times, held as minutes of the day. onCreateView loads the three values from Settings into
 * package-visible fields, which OutOfRangeToggleListener and OutOfRangeTimeCallback then overwrite
 * as the user flips the switch or picks a time. Clicking a time button opens a DatePickerDialog
 * seeded from the matching field, and its callback writes the chosen minute count back and
 * relabels that button. Nothing reaches Settings until onConfirm copies all three fields and then
 * notifies the optional BleConnectionListener.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.screens.dialog.DatePickerDialog;
import com.ralneza.bodysensor.listener.BleConnectionListener;
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.Logger;
import com.ralneza.bodysensor.util.TimeConverter;
import com.yuplaygod.YUFIT.R;

import java.util.Date;

/**
 * 脱离范围报警界面
 *
 */
public class OutOfRangeAlertFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity mainActivity;
    private Settings settings;
    private BleConnectionListener listener;

    /**
     * Working copy of the switch state, written by OutOfRangeToggleListener and saved only in
     * onConfirm.
     */
    boolean noDisturbing;
    /**
     * Start and end of the quiet window in minutes since midnight, e.g. 1350 is 22:30;
     * OutOfRangeTimeCallback overwrites them after a pick.
     */
    int startTime;
    int endTime;

    /**
     * Built at field initialisation so it exists before onCreateView attaches it to the switch.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new OutOfRangeToggleListener(this);

    /**
     * Kept so onClick can tell the two buttons apart by identity and the time callback can relabel
     * the right one.
     */
    Button startButton;
    Button endButton;

    /**
     * 界面标签
     */
    @Override
    public String getFragmentTag() {
        return "df_out_of_range_alert";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public void onConfirm() {
        // All three values are written before the listener is told, so onNoDisturbingChanged
        // reads the new settings.
        settings.setOutOfRangeNoDisturbing(noDisturbing);
        settings.setOutOfRangeNoDisturbingStart(startTime);
        settings.setOutOfRangeNoDisturbingEnd(endTime);

        // The listener is optional; with none set the values are still saved.
        if (null != listener) {
            listener.onNoDisturbingChanged();
        }
    }

    /**
     * 创建界面的UI控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();
        // Kept because showTimePicker needs the activity to show the dialog.
        mainActivity = (MainActivity) getActivity();
        settings = Settings.getInstance();

        View view = inflater.inflate(R.layout.df_out_of_range_alert, container);

        noDisturbing = settings.isOutOfRangeNoDisturbing();
        ToggleButton swtNoDisturbing = (ToggleButton) view.findViewById(R.id.swtNoDisturbing);
        // The listener is attached before setChecked, so from then on every switch change is
        // mirrored into noDisturbing.
        swtNoDisturbing.setOnCheckedChangeListener(checkedListener);
        swtNoDisturbing.setChecked(noDisturbing);

        startTime = settings.getOutOfRangeNoDisturbingStart();
        startButton = (Button) view.findViewById(R.id.btnNoDisturbingTimeStart);
        bindTimeButton(startButton, startTime);

        endTime = settings.getOutOfRangeNoDisturbingEnd();
        endButton = (Button) view.findViewById(R.id.btnNoDisturbingTimeEnd);
        bindTimeButton(endButton, endTime);

        setupTitle(view, R.string.df_out_of_range_title);
        setupButtons(view);

        return view;
    }

    public void setListener(final BleConnectionListener listener1) {
        this.listener = listener1;
    }

    /**
     * Converts the minute-of-day value through TimeConverter into a Date, labels the button with
     * it in the HMa pattern and registers this fragment as its click handler; the time callback
     * calls it again after each pick to refresh the label.
     */
    void bindTimeButton(Button btn, final int time) {
        final long timeStamp = TimeConverter.minuteOfDayToMillis(time);
        final Date date = new Date(timeStamp);
        String text = DateFormatter.format(date, DateFormat.HMa);
        btn.setText(text);

        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the stored buttons; clicks from any other view do nothing.
        if (v == startButton) {
            showTimePicker(TimeBoundary.TIME_START);
        } else if (v == endButton) {
            showTimePicker(TimeBoundary.TIME_END);
        }
    }

    /**
     * 展示提醒时间选择器
     *
     * @param boundary 时间类型-开始或结束
     */
    private void showTimePicker(TimeBoundary boundary) {
        int time;
        // Any boundary other than TIME_START reads endTime.
        switch (boundary) {
            case TIME_START:
                time = startTime;
                break;
            default:
                time = endTime;
                break;
        }
        // Splits minutes into picker fields, e.g. 1350 gives hour 22 and minute 30.
        final int hour = time / 60;
        final int minute = time % 60;

        DatePickerDialog tp = new DatePickerDialog();
        tp.setCancelEnabled(false);
        // The callback holds the dialog so that check can read the chosen hour and minute back
        // from it.
        tp.setTime(hour, minute).setCallbacks(null, new OutOfRangeTimeCallback(this, tp, boundary));
        tp.show(mainActivity);
    }


}
