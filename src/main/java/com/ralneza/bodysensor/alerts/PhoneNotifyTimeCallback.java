/*
 * Writes a DatePickerDialog pick back into PhoneNotifyFragment. check combines the dialog's hour
 * and minute into minutes of the day, stores that in startTime or endTime according to the
 * boundary fixed at construction, and relabels the matching button.
 */
package com.ralneza.bodysensor.alerts;

import com.ralneza.bodysensor.screens.dialog.Checker;
import com.ralneza.bodysensor.screens.dialog.DatePickerDialog;

/**
 * 来电提醒-依据不同时间更新UI
 */
class PhoneNotifyTimeCallback implements Checker {
    final PhoneNotifyFragment fragment;
    final DatePickerDialog dialog;
    final PhoneNotifyTimeBoundary pickerType;

    PhoneNotifyTimeCallback(
            final PhoneNotifyFragment phoneNotifyFragment,
            final DatePickerDialog datePickerDialog,
            final PhoneNotifyTimeBoundary timeBoundary) {
        this.fragment = phoneNotifyFragment;
        this.dialog = datePickerDialog;
        this.pickerType = timeBoundary;
    }

    @Override
    public boolean check() {
        // e.g. hour 8 and minute 15 give 8*60+15 = 495.
        final int time = dialog.getHour() * 60 + dialog.getMinute();
        switch (pickerType) {
            case TIME_START:
                fragment.startTime = time;
                fragment.bindTimeButton(fragment.startButton, fragment.startTime);
                break;
            // TIME_END, or any other value, updates endTime and the end button.
            default:
                fragment.endTime = time;
                fragment.bindTimeButton(fragment.endButton, fragment.endTime);
                break;
        }
        return true;
    }
}
