package com.ixvanix.bluetooth.sync;

/**
 * Stops GATT update subscriptions only while the session is still active.
 */
class SyncStopTask implements Runnable {
    final GattSession session;

    SyncStopTask(GattSession syncManager) {
        session = syncManager;
    }

    @Override
    public void run() {
        if (session.isActive()) {
            session.protocol.unsubscribeGattUpdates();
        }
    }
}
