/*
 * Receives a task date picker's result for one slot index. It stores the picked moment in the
 * fragment's times array and refreshes that slot's views.
 */
package com.ralneza.bodysensor.alerts;

import com.ralneza.bodysensor.screens.dialog.Checker;
import com.ralneza.bodysensor.screens.dialog.DatePickerDialog;
import com.ralneza.bodysensor.util.CalendarDate;

class TaskDatePickerCallback implements Checker {
  final TaskAlertFragment taskFragment;
  final DatePickerDialog dialog;
  final int index;

  TaskDatePickerCallback(final TaskAlertFragment taskFragment, final DatePickerDialog dialog, final int index) {
    this.taskFragment = taskFragment;
    this.dialog = dialog;
    this.index = index;
  }

  @Override
  public boolean check() {
    int year = dialog.getYear();
    // The dialog was seeded with the zero-based Calendar.MONTH, and one is added here for the
    // CalendarDate constructor, so March arrives as 2 and is passed on as 3.
    int month = dialog.getMonth() + 1;
    int day = dialog.getDay();
    int hour = dialog.getHour();
    int min = dialog.getMinute();
    CalendarDate dt = new CalendarDate(year, month, day, hour, min, 0, null);
    taskFragment.times[index] = dt.toTimestamp();

    // Each title is read from its field before the view update, because updateTaskView rewrites
    // the field from titles and would otherwise drop unsaved typing.
    switch (index) {
      case 0:
        taskFragment.titles[0] = taskFragment.titleEdit1.getEditableText().toString();
        taskFragment.updateTaskView(taskFragment.titleEdit1, taskFragment.dateText1, 0);
        break;
      case 1:
        taskFragment.titles[1] = taskFragment.titleEdit2.getEditableText().toString();
        taskFragment.updateTaskView(taskFragment.titleEdit2, taskFragment.dateText2, 1);
        break;
      case 2:
        taskFragment.titles[2] = taskFragment.titleEdit3.getEditableText().toString();
        taskFragment.updateTaskView(taskFragment.titleEdit3, taskFragment.dateText3, 2);
        break;
    }
    return true;
  }
}
