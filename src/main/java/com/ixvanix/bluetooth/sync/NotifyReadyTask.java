/*
 * Posted by notifySyncFinished on the main handler. It calls onSyncFinish on each listener
 * registered when it runs.
 */
package com.ixvanix.bluetooth.sync;

class NotifyReadyTask implements Runnable {
    final GattSession session;

    NotifyReadyTask(GattSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        for (SyncListener listener : session.listeners) {
            listener.onSyncFinish();
        }
    }
}
