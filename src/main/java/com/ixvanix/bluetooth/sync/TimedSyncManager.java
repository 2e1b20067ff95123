/*
 * A sync variant that sends each sync date as an end-date command and, after every performSync,
 * schedules one battery request ten seconds later through SyncHandler.
 */
package com.ixvanix.bluetooth.sync;

import android.os.Handler;

import com.ixvanix.bluetooth.command.SetEndDateCommand;

import java.util.Date;

public class TimedSyncManager extends SyncBase {

    private Handler handler;

    public TimedSyncManager(GattSession syncManager) {
        super(syncManager);
    }

    @Override
    protected void onSyncDate(Date date) {
        new SetEndDateCommand(manager, date).write();
    }

    @Override
    public void performSync() {
        if (handler == null) {
            // Created lazily on the first calling thread, which, as with any no-argument Handler,
            // needs a Looper.
            handler = new SyncHandler(this);
        }
        // Dropping any pending message first keeps repeated syncs from queuing several battery
        // requests.
        handler.removeMessages(0);
        requestDeviceInfo();
        super.performSync();
        handler.sendEmptyMessageDelayed(0, 10000);
    }

}
