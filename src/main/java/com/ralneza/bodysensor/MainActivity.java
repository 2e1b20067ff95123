package com.ralneza.bodysensor;

import android.os.Bundle;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.ResultCallback;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.sync.SyncListener;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.deviceconfig.DeviceConfigFragment;
import com.ralneza.bodysensor.listener.SettingsChangeListener;
import com.yuplaygod.YUFIT.R;

/**
 * The launcher: the device settings screen, to which it passes the watch's connection, sync and
 * battery events.
 */
public class MainActivity extends HostActivity implements SyncListener, ResultCallback {
    private SettingsChangeListener settingsChangeListener;
    private int syncProgress = 100;
    private boolean syncing;
    private boolean connectedBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session.addListener(this);
        session.addDataListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new DeviceConfigFragment()).commit();
        }
        // A paired watch is connected again, and kept connected, whenever the app starts.
        String address = DBHelper.getInstance().getDeviceAddress();
        if (!address.equals("")) {
            session.setAutoConnect(true);
            session.connect(address, 0);
        }
    }

    @Override
    protected void onDestroy() {
        session.removeListener(this);
        session.removeDataListener(this);
        super.onDestroy();
    }

    public void setSettingsChangeListener(SettingsChangeListener listener) {
        settingsChangeListener = listener;
    }

    /**
     * The running sync's progress in percent, 100 when none runs.
     */
    public int getSyncProgress() {
        return syncProgress;
    }

    public boolean isSyncing() {
        return syncing;
    }

    @Override
    public void onStart(BasePeripheral peripheral) {
        super.onStart(peripheral);
        if (settingsChangeListener != null) {
            if (connectedBefore) {
                settingsChangeListener.onDeviceReconnected(peripheral);
            } else {
                settingsChangeListener.onDeviceConnected(peripheral);
            }
        }
        connectedBefore = true;
    }

    @Override
    public void onValueChanged(BasePeripheral peripheral, String address, int status) {
        syncing = false;
        syncProgress = 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onDeviceDisconnected(peripheral);
        }
    }

    @Override
    public void onDisconnected(BasePeripheral peripheral) {
        super.onDisconnected(peripheral);
        if (settingsChangeListener != null) {
            settingsChangeListener.onDeviceRetrying(peripheral);
        }
    }

    @Override
    public void onProgress(int completed, int total) {
        syncing = completed < total;
        syncProgress = total > 0 ? completed * 100 / total : 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncProgress(syncProgress);
        }
    }

    @Override
    public void onSyncFinish() {
        syncing = false;
        syncProgress = 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncSucceeded();
        }
    }

    /**
     * A failed sync.
     */
    @Override
    public void onSyncStop() {
        syncing = false;
        syncProgress = 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncFailed();
        }
    }

    /**
     * The watch's button.
     */
    @Override
    public void onSyncStart() {
    }

    /**
     * The watch's button, held down.
     */
    @Override
    public void onSyncFail() {
    }

    @Override
    public void onResult(DataType dataType, DataField dataField) {
        if (dataType == DataType.BATTERY_LEVEL) {
            Settings.getInstance().setBatteryLevel(dataField.getInt());
            if (settingsChangeListener != null) {
                settingsChangeListener.onDataChanged();
            }
        }
    }
}
