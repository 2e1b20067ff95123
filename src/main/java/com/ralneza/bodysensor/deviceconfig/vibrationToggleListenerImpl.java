package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Stores the vibration switch, then sends it to the device with the unit and language.
 */
class vibrationToggleListenerImpl implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	vibrationToggleListenerImpl(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored first, so the settings sent next already carry the new switch state.
		this.owner.deviceSettings.setVibrationEnabled(isChecked);
		this.owner.sendDeviceSettings();
	}
}
