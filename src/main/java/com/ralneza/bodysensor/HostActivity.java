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
        deviceCallback = callback;
        session.startScan(0);
    }

    public void stopScan() {
        session.stopScan();
    }

    // The library names its events otherwise; each is mapped by the event it reports.

    @Override
    public void onDeviceFound(BasePeripheral peripheral, ScannedDevice device) {
        if (deviceCallback != null) {
            deviceCallback.onDeviceFound(peripheral, device);
        }
    }

    /**
     * The GATT connected.
     */
    @Override
    public void onStart(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onDeviceConnected(peripheral);
        }
    }

    /**
     * The services were discovered: the device is ready.
     */
    @Override
    public void onReady(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onDeviceReady(peripheral);
        }
    }

    /**
     * The connect timed out.
     */
    @Override
    public void onDisconnected(BasePeripheral peripheral) {
        if (deviceCallback != null) {
            deviceCallback.onConnectionFailed(peripheral);
        }
    }

    /**
     * The GATT disconnected.
     */
    @Override
    public void onValueChanged(BasePeripheral peripheral, String address, int status) {
    }

    /**
     * The scan timed out.
     */
    @Override
    public void onError(BasePeripheral peripheral) {
    }

    @Override
    public void onStatus(BasePeripheral peripheral, int rssi) {
    }
}
