package com.ixvanix.bluetooth.sync;

/**
 * Sends the protocol's status request (a reset on the attribute protocol) only while the device
 * is ready; otherwise it does nothing.
 */
class SyncCancelTask implements Runnable {
    final GattSession session;

    SyncCancelTask(GattSession syncManager) {
        session = syncManager;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.requestStatus();
        }
    }
}
