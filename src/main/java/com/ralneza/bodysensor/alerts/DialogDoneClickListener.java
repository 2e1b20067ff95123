package com.ralneza.bodysensor.alerts;

import android.view.View;

import com.ralneza.bodysensor.MXWApp;

/**
 * Confirms only when canConfirm allows it, then dismisses if dismissOnClick is set. Unlike the
 * dismiss listener, it does not check getDialog() for null.
 */
class DialogDoneClickListener implements View.OnClickListener {
  final BaseFragment dialogFragment;

  DialogDoneClickListener(final BaseFragment dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(View view) {
    if (!MXWApp.isFastClick(view) && dialogFragment.canConfirm()) {
      dialogFragment.onConfirm();
      if (dialogFragment.dismissOnClick) {
        dialogFragment.getDialog().dismiss();
      }
    }
  }
}
