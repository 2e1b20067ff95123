/*
 * A Timer task that calls its TransferController's onDataTransferTimeOut when the 5 s transfer
 * timer fires, releasing the data wait without any data.
 */
package com.ixvanix.bluetooth.transfer;

import java.util.TimerTask;

class TransferTimeoutTask extends TimerTask {
    final TransferController owner;

    TransferTimeoutTask(TransferController controller) {
        super();
        owner = controller;
    }

    @Override
    public void run() {
        owner.onDataTransferTimeOut();
    }
}
