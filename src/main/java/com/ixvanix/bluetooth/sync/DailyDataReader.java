/*
 * Parses daily records from the device: each onWords call is taken as one day, with energy in the
 * first word and steps in the second. The values go to the session's data store when one is set,
 * then progress is reported and the date moves forward one day, so consecutive records fill
 * consecutive days.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.BitFieldParser;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ixvanix.bluetooth.util.Logger;

import java.util.Date;

public class DailyDataReader extends BitFieldParser {
    private Date currentDate;
    private GattSession syncManager;
    private int completedCount;
    private int totalCount;

    public DailyDataReader(GattSession manager, Date date, int completed, int total) {
        syncManager = manager;
        name = manager.getDeviceAddress();
        channelMask = 0xc0000000;
        // Starts from the progress already counted, so the numbers it reports continue the whole
        // sync's totals.
        completedCount = completed;
        totalCount = total;
        currentDate = date;
    }

    @Override
    protected void onWords(int[] words) {
        int energy = words[0];
        int step = words[1];
        Logger.debug(String.format("onDailyDataRead, energy: %d, step: %d, date: %s", energy, step, currentDate));
        DataStore listener = syncManager.getDataStore();
        if (listener != null) {
            listener.saveEnergyAndSteps(name, currentDate, energy, step);
            // The day is stored as synced only after its energy and steps are saved.
            listener.saveDate(name, currentDate);
        }
        // Progress is reported and the date advanced even when no store is set, so later records
        // keep their correct days.
        syncManager.notifyProgress(++completedCount, totalCount);
        currentDate = DateUtils.addDays(currentDate, 1);
    }
}
