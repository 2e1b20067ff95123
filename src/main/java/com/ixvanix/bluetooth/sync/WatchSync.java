/*
 * Sync variant that moves data through TransferController instead of one command per record. Dates
 * and attributes go out as typed fields, each of the hourly and daily ranges is fetched in one
 * query parsed by the matching reader, and device actions are sent as command maps. It registers
 * itself with the session as a data listener, so onResult can deliver the earliest stored date
 * that getDefaultDate waits for with a latch. The hourly pass skips hours older than six days
 * before the end day, counting them as progress only, and hands its progress count on to the daily
 * pass.
 */
package com.ixvanix.bluetooth.sync;

import com.ixvanix.bluetooth.ResultCallback;
import com.ixvanix.bluetooth.model.CounterField;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.transfer.DataResponseHandler;
import com.ixvanix.bluetooth.transfer.DataTransferHandler;
import com.ixvanix.bluetooth.transfer.ResponseHandler;
import com.ixvanix.bluetooth.transfer.TransferController;
import com.ixvanix.bluetooth.protocol.types.CommandType;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WatchSync extends SyncBase implements ResultCallback {
    private Date earliestDate;
    /**
     * Replaced on each getDefaultDate call; onResult counts down whichever latch is current at
     * that moment.
     */
    private CountDownLatch earliestDateLatch = new CountDownLatch(1);

    public WatchSync(GattSession syncManager) {
        super(syncManager);
        // Lets onResult receive the attribute results read through this session.
        syncManager.addDataListener(this);
    }

    @Override
    protected void startSync() {
        // The three handlers are registered before the shared start steps, and so ahead of the
        // first date write.
        new ResponseHandler(manager).register();
        new DataTransferHandler(manager).register();
        new DataResponseHandler(manager).register();
        super.startSync();
    }

    @Override
    protected void onSyncDate(Date date) {
        // The date goes out as a single TIME attribute.
        Map<DataType, DataField> dataMap = new HashMap<>();
        dataMap.put(DataType.TIME, new DataField(date));
        new TransferController(manager).writeAttributes(dataMap);
    }

    @Override
    public void onResult(DataType dataType, DataField data) {
        // Only EARLIEST_DATE is handled; results of any other type are ignored.
        switch (dataType) {
            case EARLIEST_DATE:
                earliestDate = data.getDate();
                earliestDateLatch.countDown();
                break;
        }
    }

    @Override
    protected Date getDefaultDate() {
        // The value reaches onResult through the main thread after the read returns, so it is
        // awaited for at most five seconds; without it this returns the previous value, or null.
        earliestDateLatch = new CountDownLatch(1);
        if (new TransferController(manager).readAttributes(new DataType[]{DataType.EARLIEST_DATE})) {
            try {
                earliestDateLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return earliestDate;
    }

    @Override
    protected boolean syncDailyRange(Date startDate, Date endDate) {
        // Unlike the base loop, the whole span goes out as one query, and the reader's dates
        // advance from startDate as passed rather than truncated to the day.
        DailyRange range = new DailyRange(startDate, endDate);
        return new TransferController(manager).queryData(range, new DailyDataReader(manager, startDate, syncedTaskCount, totalTaskCount));
    }

    @Override
    protected boolean syncHourlyRange(Date startDate, Date endDate) {
        Date currentDate = startDate;
        Date targetDate = DateUtils.truncateToDay(endDate);
        // hours older than six days before the end day are only counted as progress, not transferred
        Date rangeStartDate = DateUtils.addDays(targetDate, -6);
        // e.g. with the end day at midnight D and a start at midnight D−8, 48 hours are only
        // counted and the query starts at D−6. A start that is not on the hour keeps its minutes.
        while (currentDate.before(rangeStartDate)) {
            manager.notifyProgress(++syncedTaskCount, totalTaskCount);
            currentDate = DateUtils.addHours(currentDate, 1);
        }
        HourlyRange range = new HourlyRange(currentDate, endDate);
        boolean result = new TransferController(manager).queryData(range, new HourlyDataReader(manager, currentDate, syncedTaskCount, totalTaskCount));
        // The reader counts its own progress; the daily reader goes on from the hours it read.
        syncedTaskCount += range.getCount();
        return result;
    }

    @Override
    protected void requestStatus() {
        // One RESET_DEVICE action with a default counter field is sent through performActions.
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        actionMap.put(CommandType.RESET_DEVICE, new CounterField());
        new TransferController(manager).performActions(actionMap);
    }

    @Override
    protected void findDevice() {
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        actionMap.put(CommandType.SHOW_FIND_DEVICE, new CounterField());
        new TransferController(manager).performActions(actionMap);
    }

    @Override
    protected void showSyncLabel() {
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        actionMap.put(CommandType.SHOW_SYNC_LABEL, new CounterField());
        new TransferController(manager).performActions(actionMap);
    }

    @Override
    protected void notifyIncomingCall() {
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        actionMap.put(CommandType.SHOW_INCOMING_CALL, new CounterField());
        new TransferController(manager).performActions(actionMap);
    }

    @Override
    protected void notifyMessages(int count, boolean vibrate) {
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        actionMap.put(CommandType.SHOW_UNREAD_MESSAGE_NUMBER, new CounterField());
        // Vibration is added only when asked for; the count is not sent.
        if (vibrate) {
            actionMap.put(CommandType.VIBRATE, new CounterField(1));
        }
        new TransferController(manager).performActions(actionMap);
    }

    @Override
    protected void notifyMissedCalls(int count, boolean vibrate) {
        Map<CommandType, CounterField> actionMap = new HashMap<>();
        // Like notifyMessages: the missed-call display action, plus VIBRATE with counter 1 when
        // asked for, while count is not sent.
        actionMap.put(CommandType.SHOW_MISSING_CALL_NUMBER, new CounterField());
        if (vibrate) {
            actionMap.put(CommandType.VIBRATE, new CounterField(1));
        }
        new TransferController(manager).performActions(actionMap);
    }

}
