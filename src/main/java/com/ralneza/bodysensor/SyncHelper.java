package com.ralneza.bodysensor;

/**
 * Runs a sync of the paired device's records.
 */
public interface SyncHelper {
    /**
     * Implementations start a sync here; stop ends one that is running.
     */
    void startSync();

    void stop();
}
