package com.ralneza.bodysensor.deviceconfig;

import com.ralneza.bodysensor.screens.dialog.Verifier;

/**
 * Confirms the reset: it sends the device's reset command and closes the question.
 */
class resetConfirmListener implements Verifier {
	final DeviceConfigFragment owner;

	resetConfirmListener(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean check() {
		this.owner.session.resetDevice();
		// Returning true accepts, so the question closes once the reset is sent.
		return true;
	}
}
