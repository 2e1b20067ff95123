/*
 * Caches the name and pair code text views of one search row, so the adapter can fill recycled
 * rows without looking those views up again.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.view.View;
import android.widget.TextView;

import com.yuplaygod.YUFIT.R;

public class DeviceViewHolder {
	final PairingSearchFragment owner;
	public TextView nameText;
	public TextView pairCodeText;

	public DeviceViewHolder(PairingSearchFragment owner, View view) {
		this.owner = owner;
		nameText = (TextView) view.findViewById(R.id.text_device_name);
		pairCodeText = (TextView) view.findViewById(R.id.text_pair_code);
	}
}
