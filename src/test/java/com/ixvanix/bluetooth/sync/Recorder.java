/*
 * Acts as both DataStore and SyncListener for the tests. Stored records go into maps keyed by
 * date, and listener callbacks become words in events. Tests read the fields directly after a
 * sync, and may preset the two resume dates before one.
 */
package com.ixvanix.bluetooth.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what a sync stores and reports; the hourly resume date is read back under the name it
 * is loaded with.
 */
class Recorder implements DataStore, SyncListener {
    /**
     * Per-day {energy, step}, keyed by the day's date.
     */
    final Map<Date, int[]> daily = new HashMap<>();
    final Map<Date, int[]> hourly = new HashMap<>();
    /**
     * Energy saved by saveEnergy, keyed by its time.
     */
    final Map<Date, Integer> quarters = new HashMap<>();
    final List<String> events = new ArrayList<>();
    Date dailyDate;
    Date hourlyDate;
    int[] progress;

    public synchronized Date loadDate(String address) {
        return dailyDate;
    }

    public synchronized Date loadEndDate(String address) {
        return hourlyDate;
    }

    public synchronized void saveDate(String address, Date date) {
        dailyDate = date;
    }

    public synchronized void saveHourDate(String address, Date date) {
        hourlyDate = date;
    }

    public synchronized void saveEnergy(String address, Date date, int energy) {
        quarters.put(date, energy);
    }

    public synchronized void saveHourly(String address, Date date, int energy, int step) {
        hourly.put(date, new int[] {energy, step});
    }

    public synchronized void saveEnergyAndSteps(String address, Date date, int energy, int step) {
        daily.put(date, new int[] {energy, step});
    }

    public void onProgress(int completed, int total) {
        // A completed count lower than the previous one becomes an event a test can check for;
        // progress keeps the latest {completed, total}.
        if (progress != null && completed < progress[0]) {
            events.add("progress went back");
        }
        progress = new int[] {completed, total};
    }

    public void onButtonPressed() {
        events.add("button");
    }

    public void onSyncFinish() {
        events.add("finished");
    }

    public void onButtonLongPressed() {
        events.add("long press");
    }

    public void onSyncFailed() {
        events.add("failed");
    }
}
