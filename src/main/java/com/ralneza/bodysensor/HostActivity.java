/*
 * Passes the watch session's device events on to a pairing callback. The activity registers itself
 * as a device listener from onCreate to onDestroy, and startScan stores the DeviceCallback that
 * receives found devices, connections, readiness and connect timeouts. Disconnects, scan timeouts
 * and RSSI readings are dropped here. The session field is protected so that subclasses such as
 * MainActivity can use it and override the events they need.
 */
package com.ralneza.bodysensor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.DeviceListener;
import com.ixvanix.bluetooth.ScannedDevice;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.ralneza.bodysensor.listener.DeviceCallback;

/**
 * An activity that hosts pairing: it scans through the watch session and passes what the scan
 * and the connect that follows report on to the pairing screen.
 */
public class HostActivity extends FragmentActivity implements DeviceListener {
    protected WatchCallbacks session;
    private DeviceCallback deviceCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = GattSession.getInstance(this);
        // onDestroy removes this listener again, which pairs with this registration.
        session.addBtEventListener(this);
    }

    @Override
    protected void onDestroy() {
        session.removeBtEventListener(this);
        super.onDestroy();
    }

    /**
     * Scans until stopScan; the callback also hears the connect that follows.
     */
    public void startScan(DeviceCallback callback) {
        // The callback stays set after stopScan, so connect events that follow still reach it.
        deviceCallback = callback;
        session.startScan(0);
    }

    public void stopScan() {
        session.stopScan();
    }

    @Override
    public void onDeviceFound(BasePeripheral peripheral, ScannedDevice device) {
        // Before the first startScan the callback is null, so events that arrive then are dropped.
        if (deviceCallback != null) {
            deviceCallback.onDeviceFound(peripheral, device);
        }
    }

    @Override
    public void onConnected(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onDeviceConnected(peripheral);
        }
    }

    @Override
    public void onReady(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onDeviceReady(peripheral);
        }
    }

    /**
     * A connect timeout is reported to the pairing screen as a failed connection.
     */
    @Override
    public void onConnectTimeout(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onConnectionFailed(peripheral);
        }
    }

    /**
     * MainActivity overrides this method without calling super, so nothing is lost by leaving it
     * empty.
     */
    @Override
    public void onDisconnected(BasePeripheral peripheral, String address, int status) {
    }

    @Override
    public void onScanTimeout(BasePeripheral peripheral) {
    }

    @Override
    public void onRssi(BasePeripheral peripheral, int rssi) {
    }
}
