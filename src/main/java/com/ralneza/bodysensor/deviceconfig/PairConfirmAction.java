/*
 * Positive-button action for the pair code dialog: check starts pairing the stored device through
 * the owner and always returns true.
 */
package com.ralneza.bodysensor.deviceconfig;

import com.ralneza.bodysensor.screens.dialog.Verifier;
import com.ixvanix.bluetooth.ScannedDevice;

class PairConfirmAction implements Verifier {
	final PairingSearchFragment owner;
	final ScannedDevice device;

	PairConfirmAction(PairingSearchFragment owner, ScannedDevice device) {
		this.owner = owner;
		this.device = device;
	}

	@Override
	public boolean check() {
		this.owner.pairDevice(this.device);
		return true;
	}
}
