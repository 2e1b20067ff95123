/*
 * Parses hourly records: each onWords call is one hour, whose first two words are energy and steps
 * and whose third word packs four quarter-hour movement bytes. The values go to the data store
 * when one is set, then progress is reported and the hour advances, so consecutive records fill
 * consecutive hours. The progress count starts from what the caller passes in, so it continues the
 * overall sync total.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.BitFieldParser;
import com.ixvanix.bluetooth.util.ByteUtils;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ixvanix.bluetooth.util.Logger;

import java.util.Date;

public class HourlyDataReader extends BitFieldParser {
    private Date currentDate;
    private GattSession syncManager;
    private int completedCount;
    private int totalCount;

    public HourlyDataReader(GattSession manager, Date date, int completed, int total) {
        syncManager = manager;
        name = manager.getDeviceAddress();
        channelMask = 0xe0000000;
        completedCount = completed;
        totalCount = total;
        currentDate = date;
    }

    @Override
    protected void onWords(int[] words) {
        int energy = words[0];
        int step = words[1];
        int move = words[2];
        Logger.debug(String.format("onHourlyDataRead, energy: %d, step: %d, date: %s", words[0], words[1], currentDate));
        DataStore listener = syncManager.getDataStore();
        if (listener != null) {
            listener.saveHourly(name, currentDate, energy, step);
            // one byte of movement per quarter hour
            byte[] dataArray = ByteUtils.intToBytes(move);
            // Byte i is saved at the hour plus i*15 minutes; e.g. for an hour at 10:00, i=2 is
            // saved at 10:30. Which byte is first follows ByteUtils.intToBytes.
            for (int i = 0; i < 4; i++) {
                // Read as unsigned, so a byte of 0xC8 is saved as 200 rather than -56.
                int value = ByteUtils.toUnsigned(dataArray[i]);
                listener.saveEnergy(name, DateUtils.addMinutes(currentDate, i * 15), value);
                Logger.debug(String.format("move[%d]: %d", i, dataArray[i]));
            }
            // The hour is marked only after its total and all four quarters are saved.
            listener.saveHourDate(name, currentDate);
        }
        syncManager.notifyProgress(++completedCount, totalCount);
        currentDate = DateUtils.addHours(currentDate, 1);
    }
}
