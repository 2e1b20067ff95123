package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.ralneza.bodysensor.alerts.CapsuleBinder;

/**
 * Mirrors the name-required switch into stored settings and the BLE manager.
 */
class NameRequiredListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	NameRequiredListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setSosEnabled(isChecked);
		this.owner.session.setSosEnabled(isChecked);

		// No name stored yet: ask the user for one
		if (isChecked && this.owner.deviceSettings.getContactName().equals("")) {
			// getContactName must be non-null here, or equals throws.
			new CapsuleBinder().show(this.owner.activity);
		}
	}
}
