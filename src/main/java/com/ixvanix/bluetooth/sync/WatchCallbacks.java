package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.PeripheralApi;

import java.util.Date;

/**
 * Callbacks and controls a watch session exposes on top of the peripheral API.
 */
public interface WatchCallbacks extends PeripheralApi {
    void onBleReady();

    @Deprecated
    void onSessionData(int battery, Counter step, Date bootDate, Date sleepDate, Date energyDate, boolean initialized, Counter topStep, Counter topEnergy);

    @Deprecated
    void handleIntPair(int first, int second);

    void handleFlag(int key, boolean value);

    void notifyServicesDiscovered();

    void tryAutoConnect();

    void setPaused(boolean paused);

    void setActive(boolean active);

    void setFlag(int key, boolean value);

    @Deprecated
    void sendRequest(UnitSystem unitSystem, Language language, boolean setting);

    void handleNotification(ActivityType activityType);

    void setListener(DataStore dataStore);

    /**
     * Listeners receive a sync's progress and outcome, and the presses of the watch's button.
     */
    void removeListener(final SyncListener listener);

    void addListener(final SyncListener listener);

    void cancelPendingConnect();

    void onAlarm();

    void onFinish();

}
