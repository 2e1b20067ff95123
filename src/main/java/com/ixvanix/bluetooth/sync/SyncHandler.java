/*
 * An Android Handler that, on message 0, calls requestBattery on its TimedSyncManager and ignores
 * every other message code.
 */
package com.ixvanix.bluetooth.sync;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SyncHandler extends Handler {

    /**
     * Held weakly, so a collected manager turns a pending message into a no-op.
     */
    private final WeakReference<TimedSyncManager> owner;

    public SyncHandler(TimedSyncManager protocol) {
        owner = new WeakReference<>(protocol);
    }

    @Override
    public void handleMessage(Message msg) {
        TimedSyncManager protocol = owner.get();

        if (protocol != null) {
            switch (msg.what) {
                case 0: {
                    protocol.requestBattery();
                    break;
                }
            }
        }
    }

}
