/*
 * Carries an exercise mode from setExerciseMode to the protocol's sendExerciseMode, and does
 * nothing if the device is not ready when it runs.
 */
package com.ixvanix.bluetooth.sync;

class NotifyTask implements Runnable {
    final GattSession session;
    final ActivityType event;

    NotifyTask(GattSession session, ActivityType event) {
        this.session = session;
        this.event = event;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendExerciseMode(event);
        }
    }
}
