/*
 * A sync range counted in hours and tagged hourly; Math.ceil rounds a partial hour up, so a
 * difference of 2.5 counts as 3.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.SyncInterval;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;

public class HourlyRange extends SyncRange {

    public HourlyRange(Date start, Date end) {
        super(start, end);
        rangeType = SyncInterval.HOURLY;
    }

    @Override
    public int getCount() {
        return (int) Math.ceil(DateUtils.hoursUntil(startDate, endDate));
    }

}
