package com.ixvanix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the auto-connect timers on when the adapter comes on and off when it goes off; the
 * states in between are ignored.
 */
class AdapterStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // ERROR as the default means an intent without the state extra matches neither branch and
        // is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            BleManager.getInstance(context).notifyListeners(true);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            BleManager.getInstance(context).notifyListeners(false);
        }
    }
}
