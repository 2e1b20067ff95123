package com.ixvanix.bluetooth.sync;

/**
 * Shows an incoming call on the device, only while the device is ready.
 */
class SyncStopTask implements Runnable {
    final GattSession session;

    SyncStopTask(GattSession syncManager) {
        session = syncManager;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.notifyIncomingCall();
        }
    }
}
