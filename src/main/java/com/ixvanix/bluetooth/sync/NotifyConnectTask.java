package com.ixvanix.bluetooth.sync;

/**
 * Runs on the main handler and calls onButtonLongPressed for each listener.
 */
class NotifyConnectTask implements Runnable {
    final GattSession session;

    NotifyConnectTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        for (SyncListener listener : session.listeners) {
            listener.onButtonLongPressed();
        }
    }
}
