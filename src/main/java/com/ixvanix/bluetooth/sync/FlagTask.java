package com.ixvanix.bluetooth.sync;

/**
 * Sends a toggle for one address to the protocol; dropped if the device is not ready.
 */
class FlagTask implements Runnable {
    final GattSession session;
    final int address;
    final boolean active;

    FlagTask(GattSession session, int address, boolean active) {
        this.session = session;
        this.address = address;
        this.active = active;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendToggle(address, active);
        }
    }
}
