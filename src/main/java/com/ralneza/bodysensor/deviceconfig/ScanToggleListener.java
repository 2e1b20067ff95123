/*
 * On each toggle, stores the flag as the out-of-range setting, redraws through
 * onNoDisturbingChanged and sets the session's auto connect. Turning it on connects to the address
 * stored in the owner's database, and turning it off stops the session's scan.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ScanToggleListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	ScanToggleListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setOutOfRangeEnabled(isChecked);

		this.owner.onNoDisturbingChanged();

		this.owner.session.setAutoConnect(isChecked);

		if(isChecked){
			// Avoids reconnecting a device that is already connected.
			if (!this.owner.session.isConnected()) {
				this.owner.session.connect(this.owner.database.getDeviceAddress(), 0);
			}
		}
		else {
			this.owner.session.stopScan();
		}
	}
}
