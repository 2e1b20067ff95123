package com.ixvanix.bluetooth.sync;

import java.util.Date;

/**
 * Carries one session's data from the posting thread to the short-task handler.
 */
class DataEventTask implements Runnable {
    final GattSession session;
    final int sessionNumber;
    final Counter data;
    final Date timestamp;
    final Date timestamp2;
    final Date timestamp3;
    final boolean flag;
    final Counter distance;
    final Counter date;

    /**
     * The values are held as given; Date and Counter objects are not copied, so later changes by
     * the caller are seen when the task runs.
     */
    DataEventTask(GattSession session, int sessionNumber, Counter data, Date timestamp, Date timestamp2, Date timestamp3, boolean flag, Counter distance, Counter date) {
        this.session = session;
        this.sessionNumber = sessionNumber;
        this.data = data;
        this.timestamp = timestamp;
        this.timestamp2 = timestamp2;
        this.timestamp3 = timestamp3;
        this.flag = flag;
        this.distance = distance;
        this.date = date;
    }

    @Override
    public void run() {
        // Data that arrives while the device is not ready is dropped.
        if (session.isDeviceReady()) {
            session.protocol.sendWorkoutRecord(sessionNumber, data, timestamp, timestamp2, timestamp3, flag, distance, date);
        }
    }
}
