/*
 * Abstract base that each model's sync protocol extends. It covers the sync lifecycle, device
 * actions such as find, status and reset, call and message notices, and writes of settings, goals,
 * exercise mode and alarms.
 */
package com.ixvanix.bluetooth.sync;

import java.util.Date;

/**
 * The requests GattSession's tasks forward to the sync protocol of the connected model.
 */
public abstract class PeripheralSyncProtocol {
    /**
     * Every method is protected and abstract. Classes of this package, such as GattSession, can
     * call them, and subclasses must implement them, but app code in other packages cannot call
     * them.
     */
    protected abstract void startSync();

    protected abstract void performSync();

    protected abstract boolean isReadyToSync();

    protected abstract void findDevice();

    protected abstract void requestStatus();

    protected abstract void notifyIncomingCall();

    protected abstract void resetDevice();

    protected abstract void sendAlert(boolean enabled);

    protected abstract void setSosEnabled(boolean enabled);

    protected abstract void sendGoal(int goalType, int goal);

    protected abstract void notifyMessages(int count, boolean vibrate);

    protected abstract void notifyMissedCalls(int count, boolean vibrate);

    protected abstract void sendSettings(UnitSystem unitSystem, Language language, boolean setting);

    protected abstract void sendExerciseMode(ActivityType activityType);

    protected abstract void sendAlerts(int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3, boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd);
}
