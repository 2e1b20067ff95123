package com.ixvanix.bluetooth.sync;

/**
 * Calls resetDevice on the protocol only while the device is ready.
 */
class ReadyTask implements Runnable {
    final GattSession session;

    ReadyTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.resetDevice();
        }
    }
}
