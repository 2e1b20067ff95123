/*
 * Runs request-and-answer exchanges with the peripheral over the control characteristic. Each
 * request is a 20-byte packet holding a role byte, an operation type, a length or count byte and a
 * payload. After writing it, the caller blocks up to 5 s on a semaphore for an acknowledgement;
 * read and query requests then block on a latch until data arrives or a timer fires. The
 * notification handlers release these waits through onPeripheralResponse, onAttributeValue and
 * onDataChunk. queryData, writeAttributes, readAttributes and performActions hold the device's
 * connect lock for the whole exchange.
 */
package com.ixvanix.bluetooth.transfer;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.BleRole;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.OperationType;
import com.ixvanix.bluetooth.sync.SyncRange;
import com.ixvanix.bluetooth.model.BitFieldParser;
import com.ixvanix.bluetooth.model.CounterField;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.protocol.types.CommandType;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ixvanix.bluetooth.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TransferController extends GattOperation {

    /**
     * Starts with no permits and gains one per acknowledgement; it is fair, so waiting threads
     * acquire in the order they arrived.
     */
    private Semaphore responseSemaphore;
    /**
     * Replaced by expectDataTransfer for each read or query, and counted down once by the data, by
     * the final chunk or by the timeout.
     */
    private CountDownLatch dataLatch;
    private boolean peripheralResponded;
    private boolean dataTransferred;
    private BitFieldParser pendingSink;
    private int remainingChunks;
    private Timer timeoutTimer;

    public TransferController(BasePeripheral device) {
        super(device);

        responseSemaphore = new Semaphore(0, true);
        serviceUuid = Uuids.serviceC;
        characteristicUuid = Uuids.controlCharacteristic;
    }

    /**
     * Packs one batch into a WRITE packet and sends it. Returns false if write() fails, if the
     * acknowledgement times out or if the peripheral reports a non-zero status. Every type in the
     * batch must be a key of attributes.
     */
    private boolean writeBatch(Map<DataType, DataField> attributes, List<DataType> batchSet) {
        ByteBuffer buffer = ByteBuffer.allocate(20);

        buffer.put((byte) BleRole.CENTRAL.getValue());
        buffer.put((byte) OperationType.WRITE.getValue());

        // dummy byte for length
        buffer.put((byte) 0x00);

        int sizeSum = 0;
        for (DataType type : batchSet) {
            Logger.debug("write " + type);
            buffer.put((byte) type.getCode());

            byte[] value = attributes.get(type).getBytes();
            buffer.put((byte) value.length);
            buffer.put(value);

            // Each field costs a code byte, a length byte and its value: fields of 4 and 1 bytes
            // give sizeSum = 6 + 3 = 9, which overwrites the placeholder at index 2.
            sizeSum += value.length + 2;
        }

        // Put total write size
        Logger.debug("total size: " + (sizeSum + 2));
        buffer.put(2, (byte) sizeSum);

        // The whole 20-byte backing array is stored in the inherited value field just before
        // write(), so the bytes after the last field stay zero.
        value = buffer.array();

        for (int i = 0; i < value.length; i += 1)
            Logger.debug(String.format("b[%d]: %x", i, value[i]));

        // An answer that came after an earlier request timed out does not count for this one.
        responseSemaphore.drainPermits();
        if (!write()) return false;

        return waitForPeripheralResponse();
    }

    /**
     * Uses the same packet layout as writeBatch, but with the ACTION operation type and command
     * codes, each followed by its counter's bytes. It returns only after an acknowledgement
     * arrives or 5 s pass.
     */
    private boolean performActionBatch(Map<CommandType, CounterField> attributes, List<CommandType> batchSet) {
        ByteBuffer buffer = ByteBuffer.allocate(20);

        buffer.put((byte) BleRole.CENTRAL.getValue());
        buffer.put((byte) OperationType.ACTION.getValue());

        // dummy byte for length
        buffer.put((byte) 0x00);

        int sizeSum = 0;
        for (CommandType type : batchSet) {
            Logger.debug("perform " + type);
            buffer.put((byte) type.getCode());

            byte[] value = attributes.get(type).getBytes();
            buffer.put((byte) value.length);
            buffer.put(value);

            sizeSum += value.length + 2;
        }

        // Put total write size
        Logger.debug("total size: " + (sizeSum + 2));
        buffer.put(2, (byte) sizeSum);

        value = buffer.array();

        for (int i = 0; i < value.length; i += 1)
            Logger.debug(String.format("b[%d]: %x", i, value[i]));

        responseSemaphore.drainPermits();
        if (!write()) return false;

        return waitForPeripheralResponse();
    }

    private boolean waitForPeripheralResponse() {
        Logger.debug("waitForPeripheralResponse");
        try {
            // Returns false after 5 s with no onPeripheralResponse; otherwise it returns the
            // status that response stored.
            if (!responseSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                Logger.error("Peripheral response time out");
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the thread is interrupted, the stack trace is printed and the last stored status is
        // returned.
        return peripheralResponded;
    }

    /**
     * A new latch and timeout per request, made before the request is sent, so data that arrives
     * before the wait counts for this request, and a late answer to an earlier request does not.
     */
    private void expectDataTransfer() {
        responseSemaphore.drainPermits();
        dataTransferred = false;
        dataLatch = new CountDownLatch(1);
        startTransferTimer();
    }

    /**
     * Blocks until data arrives, all chunks are received or the timeout task fires.
     */
    private boolean waitForDataTransfer() {
        Logger.debug("waitForDataTransfer");
        try {
            dataLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only onAttributeValue and the last onDataChunk set this to true, after
        // expectDataTransfer cleared it, so a wake-up by the timeout alone returns false.
        return dataTransferred;
    }

    /**
     * Runs on the timer's thread through TransferTimeoutTask and releases the waiter without
     * setting dataTransferred.
     */
    final void onDataTransferTimeOut() {
        Logger.debug("dataTransferTimeOut");
        dataLatch.countDown();
    }

    private void startTransferTimer() {
        // Each start makes a new daemon Timer, because a cancelled Timer cannot schedule again and
        // a daemon thread does not keep the process alive. onDataChunk restarts the timer after
        // each chunk, so the 5 s limit applies to each gap between chunks, not to the whole
        // transfer.
        timeoutTimer = new Timer(true);
        timeoutTimer.schedule(new TransferTimeoutTask(this), 5000L);
    }

    /**
     * One attribute notification releases the wait and cancels its timeout, even if a read batch
     * asked for several types.
     */
    public void onAttributeValue(DataType type, DataField value) {
        // dispatch
        device.dispatchCharacteristicEvent(type, value);
        // Cancelling first keeps the timeout task from also firing for this request.
        // dataTransferred is set before countDown, which makes it visible to the thread returning
        // from await.
        timeoutTimer.cancel();
        dataTransferred = true;
        dataLatch.countDown();
    }

    public void onPeripheralResponse(BleRole role, OperationType operationType, boolean result) {
        Logger.debug("Get peripheral response: " + result);
        // The status is stored before release, and release happens-before the matching tryAcquire,
        // so the waiter reads this value.
        peripheralResponded = result;
        responseSemaphore.release();
    }

    public void onDataChunk(byte[] value) {
        Logger.debug("onQueryDataTransfer: " + value.length);
        timeoutTimer.cancel();

        // queryData sets pendingSink and remainingChunks before its write, so even the first chunk
        // has a sink and a count.
        pendingSink.feed(value);
        remainingChunks -= 1;

        if (remainingChunks == 0) {
            dataTransferred = true;
            dataLatch.countDown();
        } else {
            startTransferTimer();
        }
    }

    /**
     * Sends one QUERY for a range and a channel mask, waits for the acknowledgement, then waits
     * for every chunk the range should produce and feeds each one into sink. Returns false on a
     * failed write, a non-zero status, an acknowledgement timeout or a 5 s gap between chunks.
     */
    public boolean queryData(SyncRange range, BitFieldParser sink) {
        Logger.debug("queryData");
        try {
            device.getConnectLock().lock();
            int channelCount = Integer.bitCount(sink.getChannelMask());
            // The total bytes are counted in 20-byte chunks, rounded up. Mask 0b101 gives 2
            // channels; with word size 2 and count 31 that is 124 bytes, so 7 chunks.
            remainingChunks = (int)Math.ceil((double) channelCount * sink.getWordSize() * range.getCount() / 20.0);
            Logger.debug("TotalDataTransferCount: " + remainingChunks);

            pendingSink = sink;

            ByteBuffer buffer = ByteBuffer.allocate(20);

            buffer.put((byte) BleRole.CENTRAL.getValue());
            buffer.put((byte) OperationType.QUERY.getValue());

            buffer.put((byte) 0x0c);

            // After the fixed byte 0x0c come the start and end dates from DateUtils.encodeDate,
            // the range type, and then the channel mask as a big-endian int, which is the
            // ByteBuffer default.
            buffer.put(DateUtils.encodeDate(range.getStartDate(), 5));
            buffer.put(DateUtils.encodeDate(range.getEndDate(), 5));
            buffer.put((byte) range.getRangeType().getValue());
            buffer.putInt(sink.getChannelMask());

            value = buffer.array();

            for (int i = 0; i < value.length; i += 1)
                Logger.debug(String.format("b[%d]: %x", i, value[i]));

            expectDataTransfer();
            if (!write()) return false;

            if (!waitForPeripheralResponse()) return false;

            return waitForDataTransfer();
        } finally {
            device.getConnectLock().unlock();
        }
    }

    /**
     * Sends one READ for the listed types: byte 2 is the number of types, not a byte count,
     * followed by one code byte per type. It takes no lock of its own; readAttributes calls it
     * while holding the connect lock. It returns true once any one attribute value arrives.
     */
    public boolean sendReadRequest(List<DataType> batchSet) {
        ByteBuffer buffer = ByteBuffer.allocate(20);

        buffer.put((byte) BleRole.CENTRAL.getValue());
        buffer.put((byte) OperationType.READ.getValue());

        // total length
        buffer.put((byte) batchSet.size());

        // put fields
        for (DataType type : batchSet) {
            buffer.put((byte) type.getCode());
        }

        value = buffer.array();

        for (int i = 0; i < value.length; i += 1)
            Logger.debug(String.format("b[%d]: %x", i, value[i]));

        expectDataTransfer();
        if (!write()) return false;

        if (!waitForPeripheralResponse()) return false;

        return waitForDataTransfer();
    }

    /**
     * Sends every attribute as WRITE batches in turn and stops at the first batch that fails. An
     * empty map returns true, since no batch is sent.
     */
    public boolean writeAttributes(Map<DataType, DataField> attributes) {
        Logger.debug("writeAttribute");
        try {
            device.getConnectLock().lock();
            Set<DataType> pendingSet = new HashSet<>();
            pendingSet.addAll(attributes.keySet());

            List<DataType> batchSet;

            while (pendingSet.size() > 0) {
                batchSet = new ArrayList<>();

                // 20-byte packet minus the 3 header bytes
                int size = 17;
                // HashSet order is unspecified, so which types share a batch can differ between
                // runs.
                Iterator<DataType> iterator = pendingSet.iterator();

                while (iterator.hasNext()) {
                    DataType type = iterator.next();
                    DataField attr = attributes.get(type);
                    size -= 2 + attr.getBytes().length;

                    // The type that overflowed stays in pendingSet and opens the next batch.
                    // Values of 4, 4 and 4 bytes cost 6 each, so size goes 17, 11, 5, -1 and the
                    // third value waits for the next batch.
                    if (size < 0) {
                        Logger.debug("size < 0");
                        break;
                    }

                    iterator.remove();
                    Logger.debug("add " + type);
                    batchSet.add(type);
                }

                if (!writeBatch(attributes, batchSet)) return false;
            }

            return true;
        } finally {
            device.getConnectLock().unlock();
        }
    }

    public boolean readAttributes(DataType[] types) {
        Logger.debug("readAttribute");
        try {
            device.getConnectLock().lock();
            Set<DataType> pendingSet = new HashSet<>();
            // Duplicate types collapse in the set, so each type is requested once.
            pendingSet.addAll(Arrays.asList(types));

            List<DataType> batchSet;

            while (pendingSet.size() > 0) {
                batchSet = new ArrayList<>();

                // 20-byte packet minus the 3 header bytes
                int size = 17;
                Iterator<DataType> iterator = pendingSet.iterator();

                while (iterator.hasNext()) {
                    DataType type = iterator.next();
                    // A read costs only a code byte per type, so a batch holds up to 17 types: 20
                    // types go out as 17 and then 3.
                    size -= 1;
                    if (size < 0) {
                        Logger.debug("size < 0");
                        break;
                    }

                    iterator.remove();
                    Logger.debug("add " + type);
                    batchSet.add(type);
                }

                if (!sendReadRequest(batchSet)) return false;
            }

            return true;
        } finally {
            device.getConnectLock().unlock();
        }
    }

    /**
     * Uses the same batching as writeAttributes, sizing each command's counter as a code byte, a
     * length byte and its value, and sends the batches as ACTION packets.
     */
    public boolean performActions(Map<CommandType, CounterField> attributes) {
        Logger.debug("performActions");
        try {
            device.getConnectLock().lock();
            Set<CommandType> pendingSet = new HashSet<>();
            pendingSet.addAll(attributes.keySet());

            List<CommandType> batchSet;

            while (pendingSet.size() > 0) {
                batchSet = new ArrayList<>();

                // 20-byte packet minus the 3 header bytes
                int size = 17;
                Iterator<CommandType> iterator = pendingSet.iterator();

                while (iterator.hasNext()) {
                    CommandType type = iterator.next();
                    CounterField attr = attributes.get(type);
                    size -= 2 + attr.getBytes().length;

                    if (size < 0) {
                        Logger.debug("size < 0");
                        break;
                    }

                    iterator.remove();
                    Logger.debug("add " + type);
                    batchSet.add(type);
                }

                if (!performActionBatch(attributes, batchSet)) return false;
            }

            return true;
        } finally {
            device.getConnectLock().unlock();
        }
    }
}
