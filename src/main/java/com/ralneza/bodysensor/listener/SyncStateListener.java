package com.ralneza.bodysensor.listener;

/**
 * Sync progress and outcome, and the device settings to resend after an edit.
 */
public interface SyncStateListener {
    /**
     * Sync progress in percent, reported while a sync runs.
     */
    void onSyncProgress(int percent);

    void onSyncSucceeded();

    void onSyncFailed();

    void refreshDeviceSettings();
}
