/*
 * On each check change, stores the move alert flag in the owner's settings and then calls the
 * owner's sendAlerts, in that order.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class FifthOptionListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	FifthOptionListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setMoveAlertEnabled(isChecked);
		this.owner.sendAlerts();
	}
}
