package com.ixvanix.bluetooth.sync;

import java.util.Date;

/**
 * The requests GattSession's tasks forward to the sync protocol of the connected model.
 */
public abstract class PeripheralSyncProtocol {
    protected abstract void startSync();

    protected abstract void performSync();

    protected abstract boolean isReadyToSync();

    protected abstract void requestInfo();

    protected abstract void requestStatus();

    protected abstract void requestSteps();

    protected abstract void requestSyncFlags();

    protected abstract void sendAlert(boolean disabled);

    protected abstract void sendStateFlag(boolean autoSyncEnabled);

    protected abstract void sendTaskCount(int completedCount, int totalCount);

    protected abstract void sendToggle(int itemType, boolean enabled);

    protected abstract void sendRemindFlag(int key, boolean value);

    protected abstract void sendSettings(UnitSystem unitSystem, Language language, boolean setting);

    protected abstract void sendExerciseMode(ActivityType activityType);

    protected abstract void sendWorkoutRecord(int total, Counter currentCount, Date startDate, Date endDate, Date lastDate, boolean active, Counter topStep, Counter topEnergy);
}
