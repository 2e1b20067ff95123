/*
 * A sync variant that asks the device for its info before the shared start steps, and sends each
 * sync date as a start-date command.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.command.GetDeviceInfoCommand;
import com.ixvanix.bluetooth.command.SetStartDateCommand;

import java.util.Date;

public class BasicSync extends SyncBase {

    public BasicSync(GattSession syncManager) {
        super(syncManager);
    }

    @Override
    public void startSync() {
        // This runs before super.startSync, so the info request comes ahead of the date write,
        // button registration and keep-alive.
        new GetDeviceInfoCommand(manager).write();
        super.startSync();
    }

    @Override
    protected void onSyncDate(Date date) {
        new SetStartDateCommand(manager, date).write();
    }

}
