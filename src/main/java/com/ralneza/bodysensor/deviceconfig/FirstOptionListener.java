/*
 * On each check change, stores the alarm flag in the owner's settings and then calls the owner's
 * sendAlerts, in that order.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class FirstOptionListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	FirstOptionListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setAlarmEnabled(isChecked);
		this.owner.sendAlerts();
	}
}
