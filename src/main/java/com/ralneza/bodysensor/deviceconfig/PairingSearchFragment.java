/*
 * Lists the devices a scan finds and pairs the one the user taps. addDevice drops addresses that
 * are already listed and notifies the adapter on the UI thread. A tap either pairs at once or
 * first asks the user to confirm a pair code. Pairing shows a progress dialog and hands the device
 * to the listener, and dismissPairingDialog closes that dialog later. The devices list is created
 * in onCreateView, so the view must be built before addDevice is called.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralneza.bodysensor.HostActivity;
import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.screens.dialog.PairCodeDialog;
import com.ralneza.bodysensor.screens.dialog.ProgressDialogFragment;
import com.ralneza.bodysensor.util.Logger;
import com.ixvanix.bluetooth.ScannedDevice;
import com.yuplaygod.YUFIT.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PairingSearchFragment extends Fragment implements OnClickListener, OnItemClickListener {
	private ListView deviceList;
	private HostActivity host;
	private ProgressDialogFragment pairingDialog;

	DeviceListAdapter adapter;
	/**
	 * Raw list of ScannedDevice, shared with DeviceListAdapter, which reads it for every count and
	 * row.
	 */
	List devices;
	private AddNewDeviceFragment listener = null;

	private void refreshDeviceList() {
		// Goes through runOnUiThread, so the adapter is notified on the UI thread whichever thread
		// added the device.
		host.runOnUiThread(new NotifyAdapterTask(this));
	}

	private void startPairing(ScannedDevice scannedDevice) {
		PairCodeDialog pairCodeDialog = new PairCodeDialog();
		// With no company id there is no pair code to confirm, so pairing starts at once.
		if (scannedDevice.companyId == null) {
			pairDevice(scannedDevice);
		}
		else {
			// Let the user confirm the pair code before pairing
			pairCodeDialog.setMessage("Pair Code : " + scannedDevice.companyId);
			// The action's check pairs this same device.
			pairCodeDialog.setPositiveButton(null, new PairConfirmAction(this, scannedDevice));
			pairCodeDialog.show(host);
		}
	}

	private void showPairingDialog() {
		// Each call creates a new dialog, and pairingDialog keeps only the latest one for
		// dismissPairingDialog to close.
		pairingDialog = new ProgressDialogFragment();
		pairingDialog.setMessage(this.getString(R.string.ipPairing));
		pairingDialog.show(host);
	}

	void pairDevice(ScannedDevice scannedDevice) {
		showPairingDialog();
		// Unlike the click paths, this call does not check listener for null, so setListener must
		// run before a device is picked.
		listener.onDeviceSelected(scannedDevice);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.trace();

		host = (HostActivity) getActivity();

		View result = inflater.inflate(R.layout.add_search, null, false);

		// A new empty list is made on each view build, so devices from an earlier view are
		// dropped.
		devices = new ArrayList();

		deviceList = (ListView) result.findViewById(R.id.list_devices);
		adapter = new DeviceListAdapter(this, host);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(this);

		result.findViewById(R.id.imgb_cancel).setOnClickListener(this);
		result.findViewById(R.id.btn_pair_again).setOnClickListener(this);

		return result;
	}

	public void dismissPairingDialog() {
		// Does nothing if no pairing dialog has been shown yet.
		if (pairingDialog != null) {
			pairingDialog.dismiss();
		}
	}

	public void setListener(AddNewDeviceFragment listener) {
		this.listener = listener;
	}

	public void addDevice(ScannedDevice device) {

		// Skip devices already listed with the same address
		boolean isReject = false;
		for (Iterator iterator = this.devices.iterator(); iterator.hasNext();) {
			ScannedDevice listDevice = (ScannedDevice) iterator.next();
			// Addresses are compared ignoring case, so "aa:bb" and "AA:BB" count as the same
			// device and the second one is dropped.
			if (listDevice.address.equalsIgnoreCase(device.address)) {
				isReject = true;
				break;
			}
		}
		if (!(isReject)) {
			this.devices.add(device);
			refreshDeviceList();
		}

	}

	@Override
	public void onClick(View v) {
		// Cancel goes back to the scan type page; pair again empties the list and scans anew.
		switch (v.getId()) {
		case R.id.imgb_cancel:
			if (listener != null) {
				listener.showPairTypePage();
			}
			break;
		case R.id.btn_pair_again:
			// The list is cleared and redrawn first, so old results vanish before the new scan
			// adds any devices.
			devices.clear();
			refreshDeviceList();
			host.startScan(listener);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same devices list the adapter draws from, so it picks the tapped
		// row's device.
		startPairing((ScannedDevice) devices.get(position));
	}
}
