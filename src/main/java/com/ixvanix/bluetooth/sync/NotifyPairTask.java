/*
 * Posted by notifyProgress on the main handler. It passes the same index and total to onProgress
 * of every registered listener, in the set's iteration order.
 */
package com.ixvanix.bluetooth.sync;

class NotifyPairTask implements Runnable {
    final GattSession session;
    final int index;
    final int total;

    NotifyPairTask(GattSession session, int index, int total) {
        this.session = session;
        this.index = index;
        this.total = total;
    }

    @Override
    public void run() {
        for (SyncListener listener : session.listeners) {
            listener.onProgress(index, total);
        }
    }
}
