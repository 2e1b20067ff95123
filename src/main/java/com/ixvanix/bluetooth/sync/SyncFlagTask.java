package com.ixvanix.bluetooth.sync;

/**
 * Sets the out-of-range alert only if the device is ready when the task runs.
 */
class SyncFlagTask implements Runnable {
    final GattSession session;
    final boolean flag;

    SyncFlagTask(GattSession syncManager, boolean value) {
        session = syncManager;
        flag = value;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendAlert(flag);
        }
    }
}
