package com.ixvanix.bluetooth.sync;

/**
 * Calls findDevice on the protocol, only while the device is ready.
 */
class DisconnectTask implements Runnable {
    final GattSession session;

    DisconnectTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.findDevice();
        }
    }
}
