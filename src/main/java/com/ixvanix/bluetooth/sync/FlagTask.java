package com.ixvanix.bluetooth.sync;

/**
 * Sends a message count to the protocol; dropped if the device is not ready.
 */
class FlagTask implements Runnable {
    final GattSession session;
    final int count;
    final boolean vibrate;

    FlagTask(GattSession session, int count, boolean vibrate) {
        this.session = session;
        this.count = count;
        this.vibrate = vibrate;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.notifyMessages(count, vibrate);
        }
    }
}
