package com.ixvanix.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Background service of the library: while it runs, Bluetooth turned off and on switches the
 * auto-connect timers of the disconnected peripherals.
 */
public class BTService extends Service {
    private final AdapterStateReceiver adapterStateReceiver = new AdapterStateReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the service's whole life; onDestroy unregisters this same instance, which
        // is why it is one final field.
        registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(adapterStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not meant for binding: a bind gets no interface.
        return null;
    }
}
