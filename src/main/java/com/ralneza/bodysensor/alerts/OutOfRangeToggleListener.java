/*
 * Mirrors the out-of-range do-not-disturb switch into the fragment's noDisturbing field, which
 * onConfirm later saves.
 */
package com.ralneza.bodysensor.alerts;

import android.widget.CompoundButton;

/**
 * 脱离范围报警-切换按钮事件调度
 *
 */
class OutOfRangeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final OutOfRangeAlertFragment fragment;

    OutOfRangeToggleListener(OutOfRangeAlertFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only the working copy changes; Settings waits for confirm.
        this.fragment.noDisturbing = isChecked;
    }

}
