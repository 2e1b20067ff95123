package com.ixvanix.bluetooth.sync;

/**
 * Forwards a missed call count to the protocol only when the device is ready.
 */
class FlagEventTask implements Runnable {
    final GattSession session;
    final int count;
    final boolean vibrate;

    FlagEventTask(GattSession session, int count, boolean vibrate) {
        this.session = session;
        this.count = count;
        this.vibrate = vibrate;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.notifyMissedCalls(count, vibrate);
        }
    }
}
