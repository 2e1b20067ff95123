/*
 * Runs a full protocol sync from the long-task handler, and is skipped if the device is not ready
 * when it runs.
 */
package com.ixvanix.bluetooth.sync;

class PollTask implements Runnable {
    final GattSession session;

    PollTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.performSync();
        }
    }
}
