/*
 * Adapter that reads the search fragment's devices list on every call, so the list shows whatever
 * that fragment holds once it notifies a change. Each row shows a device name and, when present,
 * its pair code.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvanix.bluetooth.ScannedDevice;
import com.yuplaygod.YUFIT.R;

class DeviceListAdapter extends BaseAdapter {
	final PairingSearchFragment owner;
	private LayoutInflater inflater;

	public DeviceListAdapter(PairingSearchFragment owner, Context context) {
		this.owner = owner;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return owner.devices.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		DeviceViewHolder holder;
		// A new row gets a holder stored in its tag, and a recycled row reuses that holder, which
		// skips repeated view lookups.
		if (convertView == null) {
			result = inflater.inflate(R.layout.listitem_search_device, null);
			holder = new DeviceViewHolder(owner, result);
			result.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
			result = convertView;
		}

		ScannedDevice device = (ScannedDevice) owner.devices.get(position);
		holder.nameText.setText(device.name);
		// A null companyId leaves the pair code line blank; a companyId of 1234 shows "Pair code:
		// 1234".
		holder.pairCodeText.setText(device.companyId == null ? "" : "Pair code: " + device.companyId);

		return result;
	}
}
