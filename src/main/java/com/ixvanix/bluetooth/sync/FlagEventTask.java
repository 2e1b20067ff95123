package com.ixvanix.bluetooth.sync;

/**
 * Forwards a flag and its on/off state to the protocol only when the device is ready.
 */
class FlagEventTask implements Runnable {
    final GattSession session;
    final int flag1;
    final boolean active;

    FlagEventTask(GattSession session, int flag1, boolean active) {
        this.session = session;
        this.flag1 = flag1;
        this.active = active;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendRemindFlag(flag1, active);
        }
    }
}
