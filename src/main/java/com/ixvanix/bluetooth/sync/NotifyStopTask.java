package com.ixvanix.bluetooth.sync;

/**
 * Runs on the main handler and calls onButtonPressed for each listener.
 */
class NotifyStopTask implements Runnable {
    final GattSession session;

    NotifyStopTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        for (SyncListener listener : session.listeners) {
            listener.onButtonPressed();
        }
    }
}
