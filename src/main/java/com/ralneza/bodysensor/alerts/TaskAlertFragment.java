/*
 * Edits three task alerts in a dialog, each made of a title and a date and time. onCreateView
 * loads the titles and times for slots 0 to 2 from the Settings singleton into the titles and
 * times arrays, then fills the views. The delete, date and picker helper classes change those
 * arrays and views in place, and a time of 0 marks an empty slot. onConfirm copies the three title
 * fields back, writes each slot to Settings, and then asks the listener, if there is one, to
 * refresh device settings.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.screens.dialog.DatePickerDialog;
import com.ralneza.bodysensor.listener.SyncStateListener;
import com.ralneza.bodysensor.util.CalendarDate;
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

import java.util.Calendar;
import java.util.Date;

public class TaskAlertFragment extends BaseFragment {

  /**
   * Set from getActivity in onCreateView, and the cast requires a MainActivity host. The date
   * picker is shown on it.
   */
  private MainActivity activity;

  private Settings taskRepository;

  EditText titleEdit1;
  EditText titleEdit2;
  EditText titleEdit3;
  TextView dateText1;
  TextView dateText2;
  TextView dateText3;
  ImageButton deleteButton1;
  ImageButton deleteButton2;
  ImageButton deleteButton3;
  Button dateButton1;
  Button dateButton2;
  Button dateButton3;

  /**
   * Parallel arrays indexed 0 to 2 and shared with the click and picker helpers. A times entry of
   * 0 means the slot holds no task.
   */
  String[] titles = new String[3];
  long[] times = new long[3];
  /**
   * Optional, since onConfirm calls refreshDeviceSettings only when it is set.
   */
  private SyncStateListener listener;
  /**
   * One listener serves all three delete buttons and another serves all three date buttons. Each
   * tells the buttons apart by view identity.
   */
  private View.OnClickListener deleteClickListener = new TaskClearClickListener(this);
  private View.OnClickListener dateClickListener = new TaskDateClickListener(this);

  public void setListener(SyncStateListener listener) {
    this.listener = listener;
  }

  /**
   * Fills one slot's views from the arrays. With a time of 0 the title field is cleared even if
   * titles holds text, and the date shows the hint. Otherwise both show the stored values, with
   * the date formatted as DateFormat.YMDHMa. Null views are skipped.
   */
  void updateTaskView(EditText titleEdit, TextView dateText, int index) {
    if (times[index] == 0) {
      if (titleEdit != null) {
        titleEdit.setText("");
      }
      if (dateText != null) {
        dateText.setText(R.string.df_task_date_time_hint);
      }
    } else {
      if (titleEdit != null) {
        titleEdit.setText(titles[index]);
      }
      if (dateText != null) {
        CalendarDate dt = new CalendarDate(times[index], null);
        dateText.setText(
                DateFormatter.format(new Date(dt.getTimeInMillis()), DateFormat.YMDHMa));
      }
    }
  }

  /**
   * Opens a date and time picker seeded from the slot's stored time. When the slot is empty, it is
   * seeded from a CalendarDate built without a stored time. The picked value comes back through a
   * TaskDatePickerCallback bound to the same index.
   */
  void showDatePicker(int index) {
    long selTime = times[index];
    CalendarDate date;
    if (selTime == 0) {
      date = new CalendarDate(null);
    } else {
      date = new CalendarDate(times[index], null);
    }
    int year = date.get(Calendar.YEAR);
    int month = date.get(Calendar.MONTH);
    int day = date.get(Calendar.DAY_OF_MONTH);
    int hour = date.get(Calendar.HOUR_OF_DAY);
    int min = date.get(Calendar.MINUTE);
    DatePickerDialog dialog = new DatePickerDialog();
    dialog.setTimeEnabled(true);
    dialog.setDate(year, month, day).setTime(hour, min).setCallbacks(null, new TaskDatePickerCallback(this, dialog, index));
    dialog.show(activity);
  }

  @Override
  public String getFragmentTag() {
    return "df_task_alert";
  }

  @Override
  public int getThemeResId() {
    return R.style.app_df_trans_rr;
  }

  @Override
  public void onConfirm() {
    // Reading the fields here keeps titles typed after the last picker or delete action. Every
    // slot is written, including empty ones with time 0.
    EditText[] titleEdits = {titleEdit1, titleEdit2, titleEdit3};
    for (int index = 0; index < 3; index++) {
      titles[index] = titleEdits[index].getText().toString();
      taskRepository.setTask(index, titles[index], times[index]);
    }
    if (listener != null) {
      listener.refreshDeviceSettings();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Logger.trace();
    activity = (MainActivity) getActivity();
    this.taskRepository = Settings.getInstance();
    View root = inflater.inflate(com.yuplaygod.YUFIT.R.layout.df_task_alert, container);

    // Find all of the views in the layout.
    this.titleEdit1 = (EditText) root.findViewById(R.id.edtTask1Title);
    this.titleEdit2 = (EditText) root.findViewById(R.id.edtTask2Title);
    this.titleEdit3 = (EditText) root.findViewById(R.id.edtTask3Title);

    this.dateText1 = (TextView) root.findViewById(R.id.txtTask1DateAndTime);
    this.dateText2 = (TextView) root.findViewById(R.id.txtTask2DateAndTime);
    this.dateText3 = (TextView) root.findViewById(R.id.txtTask3DateAndTime);

    // Load the stored tasks.
    for (int index = 0; index < 3; index++) {
      titles[index] = taskRepository.getTaskTitle(index);
      times[index] = taskRepository.getTaskTime(index);
    }

    // The views must be found before these calls, because updateTaskView writes into them.
    updateTaskView(titleEdit1, dateText1, 0);
    updateTaskView(titleEdit2, dateText2, 1);
    updateTaskView(titleEdit3, dateText3, 2);

    // Hook up the buttons.
    this.deleteButton1 = (ImageButton) root.findViewById(R.id.imgBtnDeleteTask1);
    this.deleteButton1.setOnClickListener(deleteClickListener);
    this.deleteButton2 = (ImageButton) root.findViewById(R.id.imgBtnDeleteTask2);
    this.deleteButton2.setOnClickListener(deleteClickListener);
    this.deleteButton3 = (ImageButton) root.findViewById(R.id.imgBtnDeleteTask3);
    this.deleteButton3.setOnClickListener(deleteClickListener);

    this.dateButton1 = (Button) root.findViewById(R.id.btnSetTask1DateAndTime);
    this.dateButton1.setOnClickListener(dateClickListener);
    this.dateButton2 = (Button) root.findViewById(R.id.btnSetTask2DateAndTime);
    this.dateButton2.setOnClickListener(dateClickListener);
    this.dateButton3 = (Button) root.findViewById(R.id.btnSetTask3DateAndTime);
    this.dateButton3.setOnClickListener(dateClickListener);

    setupTitle(root, com.yuplaygod.YUFIT.R.string.df_task_alert_title);

    setupButtons(root);

    // Return the layout.
    return root;
  }

}
