/*
 * Asks the package manager for one fixed package name. getPackageInfo throws NameNotFoundException
 * when that package is not installed, and that becomes false.
 */
package com.ralneza.bodysensor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the companion app is installed.
 */
public class HmeInstallChecker {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.healthifyme.basic", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
