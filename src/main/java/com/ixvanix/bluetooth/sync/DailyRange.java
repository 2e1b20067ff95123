/*
 * A sync range counted in whole days and tagged daily; its count is the day difference between its
 * start and end.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.SyncInterval;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;

public class DailyRange extends SyncRange {

    public DailyRange(Date start, Date end) {
        super(start, end);
        rangeType = SyncInterval.DAILY;
    }

    @Override
    public int getCount() {
        return (int) DateUtils.daysUntil(startDate, endDate);
    }

}
