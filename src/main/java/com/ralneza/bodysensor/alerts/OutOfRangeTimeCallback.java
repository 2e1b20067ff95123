/*
 * Applies a time chosen in DatePickerDialog to OutOfRangeAlertFragment. check reads the dialog's
 * hour and minute, stores them as minutes of the day in the start or end field selected by the
 * boundary given at construction, and relabels that field's button.
 */
package com.ralneza.bodysensor.alerts;

import com.ralneza.bodysensor.screens.dialog.Checker;
import com.ralneza.bodysensor.screens.dialog.DatePickerDialog;

/**
 * 脱离范围报警时间-依据不同时间段更新
 *
 */
class OutOfRangeTimeCallback implements Checker {
    final OutOfRangeAlertFragment fragment;
    final DatePickerDialog dialog;
    final TimeBoundary pickerType;

    OutOfRangeTimeCallback(
            final OutOfRangeAlertFragment outOfRangeAlertFragment,
            final DatePickerDialog datePickerDialog,
            final TimeBoundary timeBoundary) {
        this.fragment = outOfRangeAlertFragment;
        this.dialog = datePickerDialog;
        this.pickerType = timeBoundary;
    }

    @Override
    public boolean check() {

        // Reverses the fragment's split, e.g. 22:30 gives 22*60+30 = 1350.
        int time = dialog.getHour() * 60 + dialog.getMinute();
        switch (pickerType) {
            case TIME_START:
                fragment.startTime = time;
                fragment.bindTimeButton(fragment.startButton, fragment.startTime);
                break;
            // TIME_END, or any other value, updates the end time and its button.
            default:
                fragment.endTime = time;
                fragment.bindTimeButton(fragment.endButton, fragment.endTime);
                break;
        }

        return true;
    }
}
