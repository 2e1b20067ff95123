/*
 * A dialog for the device alarm, with one time picker and seven weekday toggles. It starts from
 * the stored time and day bitmask. On done it packs the toggles into a mask, stores the mask and
 * the time, and asks the listener to push the settings to the device.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.listener.SyncStateListener;
import com.yuplaygod.YUFIT.R;

/**
 * The device alarm's time and the weekdays it repeats on; done stores them and has the listener
 * send the device settings.
 */
public class DeviceAlarmDialog extends BaseFragment {
    /**
     * The weekday toggles, in WeekDay order.
     */
    private static final int[] DAY_TOGGLES = {R.id.toggle_sunday, R.id.toggle_monday, R.id.toggle_tuesday,
            R.id.toggle_wednesday, R.id.toggle_thursday, R.id.toggle_friday, R.id.toggle_saturday};

    private SyncStateListener listener;
    private TimePicker timePicker;
    /**
     * One slot for each toggle id, filled in during onCreateView.
     */
    private final ToggleButton[] dayToggles = new ToggleButton[DAY_TOGGLES.length];

    public void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return "df_device_alarm";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public void onConfirm() {
        // For each checked toggle, the bit of the WeekDay at the same index is ORed into the mask.
        // Monday and Friday, for example, give 0x02 | 0x20 = 0x22. With nothing checked the mask
        // is 0.
        int days = 0;
        for (int i = 0; i < dayToggles.length; i++) {
            if (dayToggles[i].isChecked()) {
                days |= WeekDay.values()[i].getValue();
            }
        }
        Settings settings = Settings.getInstance();
        // Converts the picked time to minutes from midnight. 07:30, for example, gives 7 * 60 + 30
        // = 450.
        settings.setAlarmTime(timePicker.getHour() * 60 + timePicker.getMinute());
        settings.setAlarmDays(days);
        // setListener must have been called before done is pressed.
        listener.refreshDeviceSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_device_alarm, container);
        Settings settings = Settings.getInstance();
        timePicker = (TimePicker) root.findViewById(R.id.time_alarm);
        // Splits the stored minutes back into hours and minutes. The default 420 gives 420 / 60 =
        // 7 and 420 % 60 = 0.
        timePicker.setHour(settings.getAlarmTime() / 60);
        timePicker.setMinute(settings.getAlarmTime() % 60);
        for (int i = 0; i < dayToggles.length; i++) {
            dayToggles[i] = (ToggleButton) root.findViewById(DAY_TOGGLES[i]);
            // A toggle starts checked when its day's bit is set in the stored mask.
            dayToggles[i].setChecked((settings.getAlarmDays() & WeekDay.values()[i].getValue()) != 0);
        }
        setupTitle(root, R.string.alarm_title);
        setupButtons(root);
        return root;
    }
}
