/*
 * Stores the app's settings in one private preferences file and reads them back through a single
 * shared instance. Each feature has a getter and setter pair over its own key, and a missing key
 * falls back to the default given at the read. Quiet hours, alarm and move alert times are kept as
 * minutes from midnight. Unit system and language are not stored: they are worked out from the
 * default locale on every call.
 */
package com.ralneza.bodysensor;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvanix.bluetooth.sync.DataKind;
import com.ixvanix.bluetooth.sync.Language;
import com.ixvanix.bluetooth.sync.UnitSystem;

import java.util.Locale;

/**
 * The app's settings, kept in preferences. Times of day are minutes from midnight.
 */
public class Settings {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Settings instance;
    private final SharedPreferences preferences;

    private Settings(Context context) {
        // All reads and writes go through this one file, so every caller sees the same values.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot build two instances.
     * The application context must already be available when the first call is made.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings(MXWApp.getContext());
        }
        return instance;
    }

    /**
     * A typed overload over the preferences getter. The caller's default is returned while the key
     * is absent.
     */
    private boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void put(String key, boolean value) {
        // apply() makes the new value visible to later reads right away and writes it to disk in
        // the background. A setter therefore returns before the value is saved.
        preferences.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // alarm

    public boolean isAlarmEnabled() {
        return get("alarm", false);
    }

    public void setAlarmEnabled(boolean enabled) {
        put("alarm", enabled);
    }

    /**
     * WeekDay bits.
     */
    public int getAlarmDays() {
        return get("alarm_days", 0);
    }

    public void setAlarmDays(int days) {
        put("alarm_days", days);
    }

    public int getAlarmTime() {
        // The default is 7 * 60 = 420 minutes, which is 07:00.
        return get("alarm_time", 7 * 60);
    }

    public void setAlarmTime(int minute) {
        put("alarm_time", minute);
    }

    // find phone

    public boolean isFindPhoneEnabled() {
        return get("find_phone", false);
    }

    public void setFindPhoneEnabled(boolean enabled) {
        put("find_phone", enabled);
    }

    // phone notify

    public boolean isPhoneNotifyEnabled() {
        return get("phone_notify", false);
    }

    public void setPhoneNotifyEnabled(boolean enabled) {
        put("phone_notify", enabled);
    }

    public boolean isPhoneNotifyNoDisturbing() {
        return get("phone_notify_quiet", false);
    }

    public void setPhoneNotifyNoDisturbing(boolean enabled) {
        put("phone_notify_quiet", enabled);
    }

    public int getPhoneNotifyNoDisturbingStart() {
        // The default quiet time runs from 22 * 60 = 1320 (22:00) to 07:00 the next day, so the
        // window crosses midnight.
        return get("phone_notify_quiet_start", 22 * 60);
    }

    public void setPhoneNotifyNoDisturbingStart(int minute) {
        put("phone_notify_quiet_start", minute);
    }

    public int getPhoneNotifyNoDisturbingEnd() {
        return get("phone_notify_quiet_end", 7 * 60);
    }

    public void setPhoneNotifyNoDisturbingEnd(int minute) {
        put("phone_notify_quiet_end", minute);
    }

    // out of range

    public boolean isOutOfRangeEnabled() {
        return get("out_of_range", false);
    }

    public void setOutOfRangeEnabled(boolean enabled) {
        put("out_of_range", enabled);
    }

    public boolean isOutOfRangeNoDisturbing() {
        return get("out_of_range_quiet", false);
    }

    public void setOutOfRangeNoDisturbing(boolean enabled) {
        put("out_of_range_quiet", enabled);
    }

    public int getOutOfRangeNoDisturbingStart() {
        return get("out_of_range_quiet_start", 22 * 60);
    }

    public void setOutOfRangeNoDisturbingStart(int minute) {
        put("out_of_range_quiet_start", minute);
    }

    public int getOutOfRangeNoDisturbingEnd() {
        return get("out_of_range_quiet_end", 7 * 60);
    }

    public void setOutOfRangeNoDisturbingEnd(int minute) {
        put("out_of_range_quiet_end", minute);
    }

    // move alert

    public boolean isMoveAlertEnabled() {
        return get("move_alert", false);
    }

    public void setMoveAlertEnabled(boolean enabled) {
        put("move_alert", enabled);
    }

    public int getMoveAlertStart() {
        // The default covers 9 * 60 = 540 (09:00) to 18 * 60 = 1080 (18:00).
        return get("move_alert_start", 9 * 60);
    }

    public void setMoveAlertStart(int minute) {
        put("move_alert_start", minute);
    }

    public int getMoveAlertEnd() {
        return get("move_alert_end", 18 * 60);
    }

    public void setMoveAlertEnd(int minute) {
        put("move_alert_end", minute);
    }

    // SOS and its emergency contact

    public boolean isSosEnabled() {
        return get("sos", false);
    }

    public void setSosEnabled(boolean enabled) {
        put("sos", enabled);
    }

    public String getContactName() {
        return preferences.getString("sos_contact_name", "");
    }

    public String getPhoneNumber() {
        return preferences.getString("sos_contact_number", "");
    }

    public void setContact(String name, String phoneNumber) {
        // Both values go in one edit, so the name and the number are always updated together.
        preferences.edit().putString("sos_contact_name", name).putString("sos_contact_number", phoneNumber).apply();
    }

    // task alerts, which go to the device as its three reminders

    public void setTask(int index, String title, long time) {
        // Each index has its own pair of keys. Index 2, for example, uses task_title_2 and
        // task_time_2.
        preferences.edit().putString("task_title_" + index, title).putLong("task_time_" + index, time).apply();
    }

    public String getTaskTitle(int index) {
        return preferences.getString("task_title_" + index, "");
    }

    public long getTaskTime(int index) {
        // Returns 0 for an index that has never been set.
        return preferences.getLong("task_time_" + index, 0);
    }

    // the device

    public boolean isVibrationEnabled() {
        // Unlike the other switches, vibration is on until it is turned off.
        return get("vibration", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        put("vibration", enabled);
    }

    public UnitSystem getUnitSystem() {
        // Only a US country code gives imperial units. Every other country, including an empty
        // one, gives metric.
        return Locale.getDefault().getCountry().equals("US") ? UnitSystem.IMPERIAL : UnitSystem.METRIC;
    }

    public Language getLanguage() {
        Locale locale = Locale.getDefault();
        // Any language other than Chinese gives English.
        if (!locale.getLanguage().equals("zh")) {
            return Language.ENGLISH;
        }
        // zh with country CN gives simplified Chinese. zh with any other country, or with no
        // country, gives traditional.
        return locale.getCountry().equals("CN") ? Language.CHINESE_SIMPLE : Language.CHINESE_TRADITIONAL;
    }

    /**
     * A percentage, or 101 while charging and 102 when fully charged.
     */
    public int getBatteryLevel() {
        // Returns 0 until the device first reports a level.
        return get("battery_level", 0);
    }

    public void setBatteryLevel(int level) {
        put("battery_level", level);
    }

    /**
     * The battery row shows once the device has reported a level.
     */
    public boolean isBatteryLayoutVisible() {
        // This checks whether the key exists, not what it holds, so a stored level of 0 still
        // makes the row show.
        return preferences.contains("battery_level");
    }

    public boolean isSettingsEnabled() {
        // Reads true while the key is absent.
        return get("settings_enabled", true);
    }

    public void setSynced(boolean synced) {
        put("synced", synced);
    }

    public DataKind getDefaultGoalType() {
        // The goal kind is stored as its int value and mapped back through DataKind.fromValue. The
        // default is STEP's value.
        return DataKind.fromValue(get("goal_type", DataKind.STEP.getValue()));
    }
}
