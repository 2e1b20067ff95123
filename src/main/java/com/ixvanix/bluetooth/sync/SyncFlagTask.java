package com.ixvanix.bluetooth.sync;

/**
 * Applies the auto-connect setting only if the session is active when the task runs.
 */
class SyncFlagTask implements Runnable {
    final GattSession session;
    final boolean flag;

    SyncFlagTask(GattSession syncManager, boolean value) {
        session = syncManager;
        flag = value;
    }

    @Override
    public void run() {
        if (session.isActive()) {
            session.protocol.setAutoConnect(flag);
        }
    }
}
