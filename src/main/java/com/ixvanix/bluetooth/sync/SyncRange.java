/*
 * Base for a start–end date span with an interval type; subclasses set rangeType in their
 * constructors and override getCount, which returns 0 here.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.model.SyncInterval;

import java.util.Date;

public abstract class SyncRange {
    protected Date startDate;
    protected Date endDate;
    protected SyncInterval rangeType;

    public SyncRange(Date start, Date end) {
        startDate = start;
        endDate = end;
    }

    public int getCount() {
        return 0;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public SyncInterval getRangeType() {
        return rangeType;
    }
}
