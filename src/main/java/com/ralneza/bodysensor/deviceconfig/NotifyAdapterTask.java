/*
 * Tells the search fragment's adapter that its data changed; run does nothing while that adapter
 * is still null.
 */
package com.ralneza.bodysensor.deviceconfig;

class NotifyAdapterTask implements Runnable {
	final PairingSearchFragment owner;

	NotifyAdapterTask(PairingSearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.adapter != null)
			this.owner.adapter.notifyDataSetChanged();
	}
}
