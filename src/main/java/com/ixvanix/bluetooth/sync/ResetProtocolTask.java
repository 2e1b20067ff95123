/*
 * Posted through resetProtocol from onDeviceReady. It calls startSync on the current protocol with
 * no readiness check.
 */
package com.ixvanix.bluetooth.sync;

class ResetProtocolTask implements Runnable {
    final GattSession session;

    ResetProtocolTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.protocol.startSync();
    }
}
