/*
 * The public operations a watch connection offers on top of PeripheralApi. They cover device
 * actions such as find and reset, call and message notifications, alert, SOS and exercise-mode
 * settings, data-store and listener registration, and starting a sync. Three of the setters are
 * marked deprecated.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.PeripheralApi;

import java.util.Date;

public interface WatchCallbacks extends PeripheralApi {
    void resetDevice();

    @Deprecated
    void sendAlerts(int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3, boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd);

    @Deprecated
    void setGoal(int goalType, int goal);

    void notifyMissedCalls(int count, boolean vibrate);

    void findDevice();

    void tryAutoConnect();

    void setOutOfRangeAlert(boolean enabled);

    void setSosEnabled(boolean enabled);

    void notifyMessages(int count, boolean vibrate);

    @Deprecated
    void sendSettings(UnitSystem unitSystem, Language language, boolean setting);

    void setExerciseMode(ActivityType activityType);

    void setDataStore(DataStore dataStore);

    /**
     * Listeners receive a sync's progress and outcome, and the presses of the watch's button.
     */
    void removeListener(final SyncListener listener);

    void addListener(final SyncListener listener);

    void sync();

    void notifyIncomingCall();

    void onFinish();

}
