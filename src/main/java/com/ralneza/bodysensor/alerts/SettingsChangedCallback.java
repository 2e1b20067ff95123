package com.ralneza.bodysensor.alerts;

/**
 * Called after the phone-notify settings have been saved.
 */
public interface SettingsChangedCallback {
    /**
     * Notify settings changed
     */
    void onChanged();
}
