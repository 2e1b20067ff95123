package com.ixvanix.bluetooth.sync;

/**
 * Forwards a goal to the protocol, but only when the device is ready.
 */
class IntEventTask implements Runnable {
    final GattSession session;
    final int goalType;
    final int goal;

    IntEventTask(GattSession session, int goalType, int goal) {
        this.session = session;
        this.goalType = goalType;
        this.goal = goal;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendGoal(goalType, goal);
        }
    }
}
