/*
 * Broadcast receiver that logs the action of every intent it gets. It refreshes the owning config
 * fragment's device UI only when the action equals the single action string it checks.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralneza.bodysensor.util.Logger;

class DeviceRemovedReceiver extends BroadcastReceiver{
	final DeviceConfigFragment owner;

	DeviceRemovedReceiver(DeviceConfigFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("Ftabconf > onReceive > mDeviceRemovedtReceiver : " + intent.getAction());
		if(intent.getAction().equals("com.healthifyme.mmx.ACTION_DEVICE_REMOVED")){
			owner.refreshDeviceUi();
		}
	}
}
