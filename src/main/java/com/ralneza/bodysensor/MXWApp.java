package com.ralneza.bodysensor;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.ralneza.bodysensor.data.DBHelper;

/**
 * The application: opens the database, and drops a second tap on the same view that comes too
 * soon after the first.
 */
public class MXWApp extends Application {
    private static Context context;
    private static int lastClickedView;
    private static long lastClickTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application lives as long as the process, so this static field stays valid.
        context = this;
        DBHelper.init(this);
        DBHelper.getInstance().openDatabases();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True for a tap on the view that was tapped last, less than half a second before.
     */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is not affected by wall-clock changes, so setting the clock cannot make
        // a tap look fast.
        boolean fast = System.identityHashCode(view) == lastClickedView && now - lastClickTime < 500;
        // Recorded on every tap, fast or not, so the half second counts from the latest tap.
        lastClickedView = System.identityHashCode(view);
        lastClickTime = now;
        return fast;
    }
}
