package testing;

import java.lang.reflect.Field;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * Clears the library's and the app's process-wide singletons, which would otherwise outlive the
 * application of the test that made them.
 */
public class Singletons {

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void resetLibrary() throws Exception {
        for (String name : new String[] {"com.ixvanix.bluetooth.sync.GattSession", "com.ixvanix.bluetooth.BleManager",
                "com.ixvanix.bluetooth.dao.DeviceRepository"}) {
            clear(name, "instance");
        }
    }

    public static void resetData() throws Exception {
        String data = "com.ralneza.bodysensor.data.";
        Field helper = Class.forName(data + "DBHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
        }
        for (String name : new String[] {"DBHelper", "database.ProfileStore", "database.DeviceStore",
                "database.HourlyRecordStore", "database.DailyRecordDao", "database.PointStore",
                "database.SleepLogStore", "database.MinuteRecordStore", "store.DeviceTable", "store.HourlyRecordTable",
                "store.DailyRecordTable", "store.DailySleepScoreTable", "store.Minute15RecordTable",
                "store.SleepLogTable", "log.LogStore"}) {
            clear(data + name, "instance");
        }
        Field callbacks = Class.forName(data + "DeviceBase").getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((Set<?>) callbacks.get(null)).clear();
    }

    /**
     * Starts the test's application over with fresh singletons, as on a first launch.
     */
    public static void resetApp() throws Exception {
        resetLibrary();
        resetData();
        clear("com.ralneza.bodysensor.Settings", "instance");
        RuntimeEnvironment.getApplication().onCreate();
    }
}
