package com.ixvanix.bluetooth.util;

import android.util.Log;

/**
 * Debug log of the BLE library; BleManager turns it on for debuggable builds.
 */
public class Logger {
    /**
     * False by default, and while false both methods log nothing.
     */
    public static boolean enabled;

    public static void debug(String message) {
        if (enabled) {
            Log.d("ixvanix", message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e("ixvanix", message);
        }
    }
}
