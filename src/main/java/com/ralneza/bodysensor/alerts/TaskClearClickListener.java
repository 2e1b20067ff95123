/*
 * Empties one task slot when its delete button is clicked, finding the slot by matching the
 * clicked view against the fragment's three delete buttons. It sets the title to an empty string
 * and the time to 0 in the shared arrays and resets the slot's views. Nothing is written to
 * storage until onConfirm.
 */
package com.ralneza.bodysensor.alerts;

import android.view.View;

import com.yuplaygod.YUFIT.R;

class TaskClearClickListener implements View.OnClickListener {
  final TaskAlertFragment fragment;

  TaskClearClickListener(final TaskAlertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (view == fragment.deleteButton1) {
      fragment.titles[0] = "";
      fragment.times[0] = 0;
      fragment.titleEdit1.setText("");
      fragment.dateText1.setText(R.string.df_task_date_time_hint);
    } else if (view == fragment.deleteButton2) {
      fragment.titles[1] = "";
      fragment.times[1] = 0;
      fragment.titleEdit2.setText("");
      fragment.dateText2.setText(R.string.df_task_date_time_hint);
    } else if (view == fragment.deleteButton3) {
      fragment.titles[2] = "";
      fragment.times[2] = 0;
      fragment.titleEdit3.setText("");
      fragment.dateText3.setText(R.string.df_task_date_time_hint);
    }
  }
}
