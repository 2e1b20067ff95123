package com.ixvanix.bluetooth.sync;

/**
 * Runs on the main handler and calls onSyncFailed for each listener.
 */
class NotifySyncedTask implements Runnable {
    final GattSession session;

    NotifySyncedTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        for (SyncListener listener : session.listeners) {
            listener.onSyncFailed();
        }
    }
}
