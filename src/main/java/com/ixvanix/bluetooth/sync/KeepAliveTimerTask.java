/*
 * Timer task that has the session read the battery level; scheduleKeepAlive runs it every 60
 * seconds.
 */
package com.ixvanix.bluetooth.sync;

import java.util.TimerTask;

class KeepAliveTimerTask extends TimerTask {
    final GattSession session;

    KeepAliveTimerTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.readBatteryLevel();
    }
}
