package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Stores the fourth option and updates the heart-rate option UI to match.
 */
class FourthOptionListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	FourthOptionListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setFourthOptionEnabled(isChecked);
		this.owner.updateHrOption(isChecked);
	}
}
