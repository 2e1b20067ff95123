/*
 * GattSession.sendAlerts builds this task from its arguments and posts it. When it runs, all eight
 * values go unchanged to the protocol's sendAlerts.
 */
package com.ixvanix.bluetooth.sync;

import java.util.Date;

/**
 * Carries the alarm, reminders and move alert from the posting thread to the short-task handler.
 */
class DataEventTask implements Runnable {
    final GattSession session;
    final int alarmDays;
    final Counter alarmTime;
    final Date reminder1;
    final Date reminder2;
    final Date reminder3;
    final boolean moveAlert;
    final Counter moveAlertStart;
    final Counter moveAlertEnd;

    DataEventTask(GattSession session, int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3, boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd) {
        this.session = session;
        this.alarmDays = alarmDays;
        this.alarmTime = alarmTime;
        this.reminder1 = reminder1;
        this.reminder2 = reminder2;
        this.reminder3 = reminder3;
        this.moveAlert = moveAlert;
        this.moveAlertStart = moveAlertStart;
        this.moveAlertEnd = moveAlertEnd;
    }

    @Override
    public void run() {
        // Readiness is checked when the task runs, not when it is posted, so a request queued
        // before a disconnect is dropped rather than sent.
        if (session.isDeviceReady()) {
            session.protocol.sendAlerts(alarmDays, alarmTime, reminder1, reminder2, reminder3, moveAlert, moveAlertStart, moveAlertEnd);
        }
    }
}
