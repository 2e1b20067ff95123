package com.ralneza.bodysensor.deviceconfig;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Stores the fourth option, then redraws the quiet-time label and sends the out-of-range alert to
 * the device.
 */
class FourthOptionListener implements OnCheckedChangeListener {
	final DeviceConfigFragment owner;

	FourthOptionListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.owner.deviceSettings.setOutOfRangeEnabled(isChecked);
		this.owner.onNoDisturbingChanged();
	}
}
