package com.ixvanix.bluetooth.sync;

/**
 * Forwards an int pair to the protocol, but only when the device is ready.
 */
class IntEventTask implements Runnable {
    final GattSession session;
    final int value1;
    final int value2;

    IntEventTask(GattSession session, int value1, int value2) {
        this.session = session;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendTaskCount(value1, value2);
        }
    }
}
