/*
 * Stores the phone notify flag in the owner's settings on each check change; unlike the first and
 * fifth option listeners, it does not call sendAlerts afterward.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ThirdOptionListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	ThirdOptionListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setPhoneNotifyEnabled(isChecked);
	}
}
