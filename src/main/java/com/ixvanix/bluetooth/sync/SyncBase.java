/*
 * Shared sync procedure for one device, run through a GattSession: it writes device commands,
 * reads recorded data hour by hour and day by day, and reports progress and the outcome through
 * the session. performSync loads the resume dates from the data store, falling back to
 * getDefaultDate, and sums the hours and days still to read into totalTaskCount. It then runs the
 * hourly range before the daily range and stops at the first failed command. syncedTaskCount is
 * shared by both ranges, so progress runs from 0 to the total across them. Subclasses override
 * onSyncDate, the range methods and the action senders to change how data moves.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.AlertLevel;
import com.ixvanix.bluetooth.protocol.alert.AlertLevelWriter;
import com.ixvanix.bluetooth.command.ButtonEventCommand;
import com.ixvanix.bluetooth.command.GetStatusCommand;
import com.ixvanix.bluetooth.command.GetTimeCommand;
import com.ixvanix.bluetooth.command.ReadFilterCommand;
import com.ixvanix.bluetooth.command.RequestDataCommand;
import com.ixvanix.bluetooth.command.ResetDeviceCommand;
import com.ixvanix.bluetooth.command.SetAlarmTimeCommand;
import com.ixvanix.bluetooth.command.SetAutoSyncCommand;
import com.ixvanix.bluetooth.command.SetDataTypeCommand;
import com.ixvanix.bluetooth.command.SetDeviceSettingsCommand;
import com.ixvanix.bluetooth.command.SetDisplayCommand;
import com.ixvanix.bluetooth.command.SetDisplayModeCommand;
import com.ixvanix.bluetooth.command.SetDisplayOnCommand;
import com.ixvanix.bluetooth.command.SetExerciseModeCommand;
import com.ixvanix.bluetooth.command.SetFeatureCommand;
import com.ixvanix.bluetooth.command.SetGoalCommand;
import com.ixvanix.bluetooth.command.SetLockCommand;
import com.ixvanix.bluetooth.command.SetReminderCommand;
import com.ixvanix.bluetooth.command.SetTimeCommand;
import com.ixvanix.bluetooth.command.SetUserInfoCommand;
import com.ixvanix.bluetooth.command.SetWorkoutRecordCommand;
import com.ixvanix.bluetooth.command.SyncDailyDataCommand;
import com.ixvanix.bluetooth.command.SyncHourlyDataCommand;
import com.ixvanix.bluetooth.command.SyncMoveCommand;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ixvanix.bluetooth.util.Logger;

import java.util.Date;

public abstract class SyncBase extends PeripheralSyncProtocol {
    /**
     * Every command goes through this session, which also holds the data store and the cached
     * device time.
     */
    protected GattSession manager;
    /**
     * Shared by the hourly and daily loops; performSync resets it and sets totalTaskCount before
     * either loop runs.
     */
    protected int syncedTaskCount;
    protected int totalTaskCount;

    public SyncBase(GattSession syncManager) {
        manager = syncManager;
    }

    /**
     * These private helpers return the command's write or read result; a false from any of them
     * ends the range loop that called it.
     */
    private boolean setTime(final Date date) {
        return new SetTimeCommand(manager, date).write();
    }

    private boolean setAlarmTime(final Date date) {
        return new SetAlarmTimeCommand(manager, date).write();
    }

    private boolean setReminder(final Date date) {
        return new SetReminderCommand(manager, date).write();
    }

    private boolean readDailyData(boolean value) {
        return new SyncDailyDataCommand(manager, value).read();
    }

    private boolean readMoveData(boolean value) {
        return new SyncMoveCommand(manager, value).read();
    }

    /**
     * Subclasses call this after their own setup, so the date write, button registration and
     * keep-alive always come last.
     */
    protected void startSync() {
        onSyncDate(new Date());
        new ButtonEventCommand(manager).register();
        manager.scheduleKeepAlive(true);
    }

    protected void sendGoal(int goalType, int goal) {
        new SetGoalCommand(manager, goalType, goal).write();
    }

    protected void sendAlerts(int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3, boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd) {
        new SetWorkoutRecordCommand(manager, alarmDays, alarmTime, reminder1, reminder2, reminder3, moveAlert, moveAlertStart, moveAlertEnd).write();
    }

    protected void notifyMissedCalls(int count, boolean vibrate) {
        new SetUserInfoCommand(manager, count, vibrate).write();
    }

    protected void sendSettings(UnitSystem unitSystem, Language language, boolean setting) {
        new SetDeviceSettingsCommand(manager, unitSystem, language, setting).write();
    }

    protected void sendExerciseMode(ActivityType activityType) {
        new SetExerciseModeCommand(manager, activityType).write();
    }

    /**
     * On, the device gives a mild alert when the link is lost.
     */
    protected void sendAlert(boolean enabled) {
        if (enabled) {
            new AlertLevelWriter(manager, AlertLevel.MILD_ALERT).write();
        } else {
            new AlertLevelWriter(manager, AlertLevel.NO_ALERT).write();
        }
    }

    /**
     * Called by startSync and performSync with the current time; subclasses send it as their own
     * command.
     */
    protected void onSyncDate(Date date) {
        // Not Implemented.
    }

    /**
     * Walks whole days from the start day up to, but not including, the end day; e.g. from day D
     * at 15:00 to day D+2 at 09:00 it syncs D and D+1. Each day is reported and stored as synced
     * only after both its write and its read succeed.
     */
    protected boolean syncDailyRange(Date startDate, Date endDate) {
        Date currentDate = DateUtils.truncateToDay(startDate);
        Date targetDate = DateUtils.truncateToDay(endDate);
        while (targetDate.after(currentDate)) {
            Logger.debug(String.format("daily sync date: %s", currentDate));
            boolean result = syncDay(currentDate);
            if (!result) {
                return false;
            }
            manager.notifyProgress(++syncedTaskCount, totalTaskCount);
            // This loop needs a data store to be set, since getDataStore() is used here without a
            // null check.
            manager.getDataStore().saveDate(manager.getDeviceAddress(), currentDate);
            currentDate = DateUtils.addDays(currentDate, 1);
        }
        return true;
    }

    /**
     * Order matters: the date is written and the sync label shown before any reads, and the hourly
     * pass runs before the daily one. Any failure calls onSyncError and returns without
     * notifySyncFinished.
     */
    protected void performSync() {
        Date endDate = new Date();
        onSyncDate(endDate);
        showSyncLabel();

        // Reset so each run's progress starts from zero.
        syncedTaskCount = 0;

        // Null only when the store has no date and getDefaultDate also gives null.
        Date dailySyncFromDate = getDailySyncDate();
        if (dailySyncFromDate == null) {
            onSyncError();
            Logger.error("sync fail, no dailySyncFromDate");
            return;
        }

        Date hourlySyncFromDate = getHourlySyncDate();
        if (hourlySyncFromDate == null) {
            onSyncError();
            Logger.error("sync fail, no hourlySyncFromDate");
            return;
        }

        int dailySyncTaskCount = (int) DateUtils.daysUntil(dailySyncFromDate, endDate);
        // Rounded up to match the hourly loop; e.g. 10:30 to 12:45 is 2.25 hours, counted as 3,
        // because the loop runs at 10:30, 11:30 and 12:30.
        int hourlySyncTaskCount = (int) Math.ceil(DateUtils.hoursUntil(hourlySyncFromDate, endDate));
        Logger.debug(String.format("hourlySyncTaskCount: %d", hourlySyncTaskCount));
        Logger.debug(String.format("dailySyncTaskCount: %d", dailySyncTaskCount));
        totalTaskCount = dailySyncTaskCount + hourlySyncTaskCount;
        // Reporting zero first tells listeners the total before any data arrives.
        manager.notifyProgress(0, totalTaskCount);

        Logger.debug(String.format("===== hourly sync from %s to %s", hourlySyncFromDate, endDate));
        if (!syncHourlyRange(hourlySyncFromDate, endDate)) {
            Logger.error("sync fail, hourly sync fail");
            onSyncError();
            return;
        }

        Logger.debug(String.format("===== daily sync from %s to %s", dailySyncFromDate, endDate));
        if (!syncDailyRange(dailySyncFromDate, endDate)) {
            Logger.error("sync fail, daily sync fail");
            onSyncError();
            return;
        }


        manager.notifySyncFinished();
    }

    protected void onSyncError() {
        manager.notifySyncFailed();
    }

    /**
     * Writes the day with SetTimeCommand and reads through readDayRecord only if that write
     * succeeded; both must succeed.
     */
    protected boolean syncDay(Date date) {
        return setTime(date) && readDayRecord();
    }

    /**
     * Same shape as syncDay: a write carrying the hour, then a read, with && skipping the read
     * when the write fails.
     */
    protected boolean syncHour(Date date) {
        return setAlarmTime(date) && readDailyData(true);
    }

    protected boolean syncHourMoves(Date date) {
        return setReminder(date) && readMoveData(true);
    }

    /**
     * Steps hour by hour from the start, truncated to the minute, while the end is later. An hour
     * is read only when secondsBetween(today, hour) is at most six days of seconds (518400), and
     * its moves only when it is at most two days (172800). Other hours only count as progress and
     * are stored.
     */
    protected boolean syncHourlyRange(Date startDate, Date endDate) {
        Date currentDate = DateUtils.truncateToMinute(startDate);
        // Midnight of the end's day, the reference for both age limits.
        Date today = DateUtils.truncateToDay(endDate);
        while (endDate.after(currentDate)) {
            Logger.debug(String.format("hourly sync date: %s", currentDate));
            if (DateUtils.secondsBetween(today, currentDate) <= 6 * 24 * 60 * 60 && !syncHour(currentDate)) {
                return false;
            }
            if (DateUtils.secondsBetween(today, currentDate) <= 2 * 24 * 60 * 60 && !syncHourMoves(currentDate)) {
                return false;
            }
            manager.notifyProgress(++syncedTaskCount, totalTaskCount);
            // Needs a data store as well; each hour is stored after its reads succeed.
            manager.getDataStore().saveHourDate(manager.getDeviceAddress(), currentDate);
            currentDate = DateUtils.addHours(currentDate, 1);
        }
        return true;
    }

    private boolean readDayRecord() {
        return new SyncHourlyDataCommand(manager).read();
    }

    private boolean checkSettingsSynced() {
        return new RequestDataCommand(manager).write();
    }

    private boolean checkClockSynced() {
        return new ReadFilterCommand(manager).read();
    }

    protected void findDevice() {
        new SetDisplayModeCommand(manager).write();
    }

    protected void requestStatus() {
        new SetLockCommand(manager).write();
    }

    protected void notifyIncomingCall() {
        new GetStatusCommand(manager).write();
    }

    protected void showSyncLabel() {
        new SetAutoSyncCommand(manager).write();
    }

    protected void requestBattery() {
        new SetDisplayCommand(manager).write();
    }

    protected void requestDeviceInfo() {
        new SetDisplayOnCommand(manager).write();
    }

    protected void resetDevice() {
        new ResetDeviceCommand(manager).write();
    }

    protected void setSosEnabled(boolean enabled) {
        new SetFeatureCommand(manager, enabled).write();
    }

    protected void notifyMessages(int count, boolean vibrate) {
        new SetDataTypeCommand(manager, count, vibrate).write();
    }

    /**
     * Both resume dates come from the store for this device address and fall back to the same
     * default, so with an empty store the hourly and daily passes start at the same time.
     */
    protected Date getDailySyncDate() {
        Date latestDate = manager.getDataStore().loadDate(manager.getDeviceAddress());
        return latestDate != null ? latestDate : getDefaultDate();
    }

    protected Date getHourlySyncDate() {
        Date latestDate = manager.getDataStore().loadEndDate(manager.getDeviceAddress());
        return latestDate != null ? latestDate : getDefaultDate();
    }

    /**
     * Both checks must succeed; the clock check is skipped when the settings write fails.
     */
    protected boolean isReadyToSync() {
        return checkSettingsSynced() && checkClockSynced();
    }

    /**
     * Caches the device time in deviceTime, so later calls skip the device query.
     */
    protected Date getDefaultDate() {
        Date defaultDate;
        // A null cache, including one left by a read that gave no time, makes the next call query
        // the device again.
        if (manager.deviceTime != null) {
            defaultDate = manager.deviceTime;
        } else {
            GetTimeCommand command = new GetTimeCommand(manager);
            command.read();
            // The read blocks until the device replies; the time may be null, which makes
            // performSync fail.
            defaultDate = command.getTime();
            manager.deviceTime = defaultDate;
        }

        return defaultDate;
    }

}
