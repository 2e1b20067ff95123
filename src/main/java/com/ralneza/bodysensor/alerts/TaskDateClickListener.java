/*
 * Opens the date picker for slot 0, 1 or 2, depending on which of the fragment's three date
 * buttons was clicked. Any other view is ignored.
 */
package com.ralneza.bodysensor.alerts;

import android.view.View;

class TaskDateClickListener implements View.OnClickListener {
  final TaskAlertFragment fragment;

  TaskDateClickListener(final TaskAlertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (view == fragment.dateButton1) {
      fragment.showDatePicker(0);
    } else if (view == fragment.dateButton2) {
      fragment.showDatePicker(1);
    } else if (view == fragment.dateButton3) {
      fragment.showDatePicker(2);
    }
  }
}
