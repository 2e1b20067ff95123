package com.ixvanix.bluetooth.sync;

/**
 * Disconnects only while the session is active; otherwise it does nothing.
 */
class SyncCancelTask implements Runnable {
    final GattSession session;

    SyncCancelTask(GattSession syncManager) {
        session = syncManager;
    }

    @Override
    public void run() {
        if (session.isActive()) {
            session.protocol.disconnect();
        }
    }
}
