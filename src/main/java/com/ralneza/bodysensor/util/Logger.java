/*
 * Static wrappers over android.util.Log that write every message under one tag, each level going
 * to its own Log method.
 */
package com.ralneza.bodysensor.util;

import android.util.Log;

/**
 * The app's log; trace names the method that calls it.
 */
public class Logger {
    private static final String TAG = "bodysensor";

    public static void init() {
        Log.i(TAG, "log started");
    }

    public static void trace() {
        // Index 0 is trace itself, where the Throwable is made; index 1 is the method that called
        // trace.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
