package com.ixvanix.bluetooth.sync;

/**
 * Forwards the SOS switch to the protocol only when the device is ready.
 */
class ActiveTask implements Runnable {
    final boolean flag;
    final GattSession session;

    ActiveTask(GattSession session, boolean flag) {
        this.session = session;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.setSosEnabled(flag);
        }
    }
}
