/*
 * A dialog fragment that holds a date picker and a time picker. The setters store values in fields
 * before the view exists, and onCreateView copies them into the pickers and hides any picker that
 * is turned off; only setDate turns the date picker on. canConfirm copies the pickers back into
 * the same fields, so the confirm checker and later getter calls see what the user picked.
 */
package com.ralneza.bodysensor.screens.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ralneza.bodysensor.alerts.BaseFragment;
import com.yuplaygod.YUFIT.R;

/**
 * Picks a time of day, and a date too once one is set; the month counts from 0. Done reads the
 * pickers and runs the confirm checker, and the dialog closes when it accepts.
 */
public class DatePickerDialog extends BaseFragment {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Set only by setDate, so a dialog built without a date neither shows the date picker nor
     * reads it.
     */
    private boolean dateShown;
    private boolean timeEnabled = true;
    private boolean cancelEnabled = true;
    private Checker confirmChecker;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public void setCancelEnabled(boolean enabled) {
        cancelEnabled = enabled;
    }

    public void setTimeEnabled(boolean enabled) {
        timeEnabled = enabled;
    }

    public DatePickerDialog setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        dateShown = true;
        return this;
    }

    public DatePickerDialog setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        return this;
    }

    /**
     * Cancelling only closes the picker, so the cancel checker is not kept.
     */
    public void setCallbacks(Checker cancel, Checker confirm) {
        confirmChecker = confirm;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String getFragmentTag() {
        return "df_date_picker";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public boolean canConfirm() {
        if (dateShown) {
            setDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        // The time picker is read even when setTimeEnabled(false) hides it; it then still holds
        // the hour and minute passed to setTime.
        setTime(timePicker.getHour(), timePicker.getMinute());
        // With no confirm checker the dialog always accepts; otherwise the checker's answer
        // decides whether the dialog closes.
        return confirmChecker == null || confirmChecker.check();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_date_picker, container);
        datePicker = (DatePicker) root.findViewById(R.id.picker_date);
        datePicker.setVisibility(dateShown ? View.VISIBLE : View.GONE);
        if (dateShown) {
            // The date picker is filled in only when a date was set, so year, month and day are
            // never pushed into it while they are still 0.
            datePicker.updateDate(year, month, day);
        }
        timePicker = (TimePicker) root.findViewById(R.id.picker_time);
        timePicker.setVisibility(timeEnabled ? View.VISIBLE : View.GONE);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // cancelEnabled is applied twice, to setCancelable and, inverted, to the inherited
        // cancelHidden flag, both before setupButtons runs.
        setCancelable(cancelEnabled);
        cancelHidden = !cancelEnabled;
        setupButtons(root);
        return root;
    }
}
