/*
 * Dialog screen for the incoming call and SMS notification's do-not-disturb switch and its quiet
 * window, stored as minutes of the day. onCreateView copies the switch state and both times from
 * Settings into package-visible fields, which PhoneNotifyToggleListener and
 * PhoneNotifyTimeCallback then update as the user edits. A time button opens a DatePickerDialog
 * seeded from its field, and the callback writes the pick back and refreshes the label. onConfirm
 * writes all three fields to Settings and only afterwards calls the optional
 * SettingsChangedCallback, so the callback sees the saved values.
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
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.Logger;
import com.ralneza.bodysensor.util.TimeConverter;
import com.yuplaygod.YUFIT.R;

import java.util.Date;

/**
 * 来电提醒主界面
 *
 */
public class PhoneNotifyFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity mainActivity;
    private Settings settings;
    private SettingsChangedCallback listener;

    /**
     * Working copy of the switch, changed by PhoneNotifyToggleListener and saved in onConfirm.
     */
    boolean noDisturbing;
    /**
     * Minutes since midnight, e.g. 480 is 08:00; PhoneNotifyTimeCallback overwrites these after
     * each pick.
     */
    int startTime;
    int endTime;

    /**
     * 联动事件
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new PhoneNotifyToggleListener(this);

    /**
     * Held so onClick can match the clicked view and the time callback can relabel the edited
     * button.
     */
    Button startButton;
    Button endButton;

    /**
     * 界面标签
     */
    @Override
    public String getFragmentTag() {
        return "df_phone_notify";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    /**
     * 更新提醒状态持续时间
     */
    @Override
    public void onConfirm() {
        settings.setPhoneNotifyNoDisturbing(noDisturbing);
        settings.setPhoneNotifyNoDisturbingStart(startTime);
        settings.setPhoneNotifyNoDisturbingEnd(endTime);

        // Settings are already saved at this point, with or without a listener.
        if (null != listener) {
            listener.onChanged();
        }
    }

    /**
     * 创建界面的UI控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();
        // Stored for showTimePicker, which shows the dialog on this activity.
        mainActivity = (MainActivity) getActivity();
        settings = Settings.getInstance();

        View view = inflater.inflate(R.layout.df_phone_notify, container);

        noDisturbing = settings.isPhoneNotifyNoDisturbing();
        ToggleButton swtNoDisturbing = (ToggleButton) view.findViewById(R.id.swtNoDisturbing);
        // Attached before setChecked, so later switch changes always reach noDisturbing.
        swtNoDisturbing.setOnCheckedChangeListener(checkedListener);
        swtNoDisturbing.setChecked(noDisturbing);

        startTime = settings.getPhoneNotifyNoDisturbingStart();
        startButton = (Button) view.findViewById(R.id.btnNoDisturbingTimeStart);
        bindTimeButton(startButton, startTime);

        endTime = settings.getPhoneNotifyNoDisturbingEnd();
        endButton = (Button) view.findViewById(R.id.btnNoDisturbingTimeEnd);
        bindTimeButton(endButton, endTime);

        setupTitle(view, R.string.df_incoming_call_sms_notification_title);
        setupButtons(view);

        return view;
    }

    public void setListener(SettingsChangedCallback listener1) {
        this.listener = listener1;
    }

    /**
     * 显示时间并绑定点击事件
     */
    void bindTimeButton(Button btn, final int time) {
        // Turns the minute count into a Date via TimeConverter and shows it in the HMa pattern;
        // also sets this fragment as the click handler, and runs again whenever the callback
        // stores a new time.
        final long timeStamp = TimeConverter.minuteOfDayToMillis(time);
        final Date date = new Date(timeStamp);
        String text = DateFormatter.format(date, DateFormat.HMa);
        btn.setText(text);

        btn.setOnClickListener(this);
    }

    /**
     * 时间按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Identity check against the stored buttons; other views are ignored.
        if (v == startButton) {
            showTimePicker(PhoneNotifyTimeBoundary.TIME_START);
        } else if (v == endButton) {
            showTimePicker(PhoneNotifyTimeBoundary.TIME_END);
        }
    }

    /**
     * 展示提醒时间选择器
     *
     * @param boundary 时间类型-开始或结束
     */
    private void showTimePicker(PhoneNotifyTimeBoundary boundary) {
        int time;
        // Every boundary except TIME_START falls to endTime.
        switch (boundary) {
            case TIME_START:
                time = startTime;
                break;
            default:
                time = endTime;
                break;
        }
        // e.g. 480 minutes gives hour 8 and minute 0 for the picker.
        final int hour = time / 60;
        final int minute = time % 60;

        DatePickerDialog tp = new DatePickerDialog();
        tp.setCancelEnabled(false);
        // The dialog is handed to its own callback so check can read the picked hour and minute
        // from it.
        tp.setTime(hour, minute).setCallbacks(null, new PhoneNotifyTimeCallback(this, tp, boundary));
        tp.show(mainActivity);
    }
}
