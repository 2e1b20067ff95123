/*
 * Runnable that calls the owner's refreshDeviceUi when run, so the refresh can be handed to a
 * thread or handler.
 */
package com.ralneza.bodysensor.deviceconfig;

class ControllerRefreshTask implements Runnable {
	final DeviceConfigFragment owner;

	ControllerRefreshTask(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.refreshDeviceUi();
	}
}
