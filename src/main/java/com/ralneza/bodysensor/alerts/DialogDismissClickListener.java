package com.ralneza.bodysensor.alerts;

import android.view.View;

import com.ralneza.bodysensor.MXWApp;

/**
 * Dismisses the dialog when dismissOnClick is set. Clicks rejected by MXWApp.isFastClick are
 * ignored, and a missing dialog is tolerated.
 */
class DialogDismissClickListener implements View.OnClickListener {
  final BaseFragment dialogFragment;

  DialogDismissClickListener(final BaseFragment dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(View view) {
    if (!MXWApp.isFastClick(view) && dialogFragment.dismissOnClick && dialogFragment.getDialog() != null) {
      dialogFragment.getDialog().dismiss();
    }
  }
}
