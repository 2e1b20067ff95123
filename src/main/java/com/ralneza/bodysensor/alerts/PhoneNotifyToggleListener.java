/*
 * Copies the call-notification do-not-disturb switch into the fragment's noDisturbing field for
 * onConfirm to save later.
 */
package com.ralneza.bodysensor.alerts;

import android.widget.CompoundButton;

/**
 * 来电提醒-切换按钮事件调度
 * */
class PhoneNotifyToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PhoneNotifyFragment fragment;

    PhoneNotifyToggleListener(PhoneNotifyFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Settings stays unchanged until the fragment's onConfirm runs.
        this.fragment.noDisturbing = isChecked;
    }

}
