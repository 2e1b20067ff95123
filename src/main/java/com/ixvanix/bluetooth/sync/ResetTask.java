/*
 * Posted by onFinish. It calls the protocol's isReadyToSync only if the device is ready when it
 * runs.
 */
package com.ixvanix.bluetooth.sync;

class ResetTask implements Runnable {
    final GattSession session;

    ResetTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.isReadyToSync();
        }
    }
}
