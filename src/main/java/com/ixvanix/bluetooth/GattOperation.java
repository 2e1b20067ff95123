/*
 * Turns a single asynchronous GATT request into a blocking call. read, write and register each
 * take the device's connect lock, put this object in the device's characteristic handler map under
 * its characteristic UUID, create a fresh latch, start the request through the device and wait at
 * most 5 seconds. The matching completion method records the status and releases the latch. A call
 * returns true only when the request started, a completion arrived in time and its status was
 * GATT_SUCCESS; subclasses set the UUIDs and value and override onReadResult or onNotify.
 */
package com.ixvanix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.ixvanix.bluetooth.util.Logger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class GattOperation {

    /**
     * Copied from the device once at construction and passed to each request.
     */
    protected String address;
    protected UUID serviceUuid;
    protected UUID characteristicUuid;
    protected final BasePeripheral device;
    /**
     * Replaced before each request is sent, so a callback that arrives before the await counts
     * down the latch of its own request.
     */
    private CountDownLatch responseLatch;
    /**
     * Written by signalResult before the latch counts down, so the waiting thread sees the value
     * after await returns.
     */
    private boolean success;

    /**
     * Bytes that write sends; subclasses fill it before calling write.
     */
    protected byte[] value;

    public GattOperation(BasePeripheral device) {
        this.device = device;
        this.address = device.getDeviceAddress();
    }

    /**
     * The flag is stored before countDown because the waiter reads it as soon as the latch opens.
     */
    private void signalResult(boolean success) {
        this.success = success;
        responseLatch.countDown();
    }

    /**
     * Returns true only when the latch opened within 5000 ms. A timeout logs an error and an
     * interrupt is printed; both give false, and the caller then reports failure without reading
     * success.
     */
    private boolean awaitResponse() {
        boolean success = false;

        // wait for response but for 5 seconds only
        try {
            success = responseLatch.await(5000, TimeUnit.MILLISECONDS);
            if (!success) {
                Logger.error("System response time out");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Hook for notified values; the base class does nothing with them.
     */
    public void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * Counts the latch down on failure too, so the waiting call returns false at once rather than
     * after the timeout. onReadResult runs only for a successful read, and before the waiter is
     * released.
     */
    public void onReadComplete(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger.debug(String.format("success to read %s", this.getClass().getSimpleName()));
            onReadResult(gatt, characteristic, status);
        } else {
            Logger.error(String.format("fail to read %s", this.getClass().getSimpleName()));
        }

        signalResult(status == BluetoothGatt.GATT_SUCCESS);
    }

    /**
     * Completion for register's descriptor write; it releases the waiter with that write's status.
     */
    public void onDescriptorWriteComplete(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger.debug(String.format("success to register %s", this.getClass().getSimpleName()));
        } else {
            Logger.error(String.format("fail to register %s", this.getClass().getSimpleName()));
        }

        signalResult(status == BluetoothGatt.GATT_SUCCESS);
    }

    /**
     * Returns false at once when the read cannot be started; otherwise it returns the completion
     * status, or false if nothing arrives within 5 seconds. The lock is held through the wait, so
     * another call that takes the same lock waits until this one finishes.
     */
    public boolean read() {
        try {
            device.getConnectLock().lock();
            Logger.debug(String.format("====> read %s", this.getClass().getSimpleName()));

            // register listener
            device.getCharacteristicHandlers().put(characteristicUuid, this);
            // The handler entry and the new latch are in place before the request goes out, so a
            // completion that arrives immediately finds both.
            responseLatch = new CountDownLatch(1);

            // initiate read request
            if (!device.readCharacteristic(this.address, serviceUuid, characteristicUuid)) {
                Logger.error(this.getClass().getSimpleName() + " initiate fail.");
                return false;
            }

            if (awaitResponse()) {
                return success;
            } else {
                return false;
            }
        } finally {
            device.getConnectLock().unlock();
        }
    }

    /**
     * Completion for write; it releases the waiter with the write status, whether or not the write
     * succeeded.
     */
    public void onWriteComplete(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger.debug(String.format("success to write %s", this.getClass().getSimpleName()));
        } else {
            Logger.error(String.format("fail to write %s", this.getClass().getSimpleName()));
        }

        signalResult(status == BluetoothGatt.GATT_SUCCESS);
    }

    /**
     * Follows the same sequence as read but sends value; false means the write was not started,
     * timed out or ended with a non-success status.
     */
    public boolean write() {
        try {
            device.getConnectLock().lock();
            Logger.debug(String.format("====> write %s", this.getClass().getSimpleName()));

            // register listener
            device.getCharacteristicHandlers().put(characteristicUuid, this);
            responseLatch = new CountDownLatch(1);

            // initiate write request
            if (!device.writeCharacteristic(this.address, serviceUuid, characteristicUuid, value)) {
                Logger.error(this.getClass().getSimpleName() + " initiate fail.");
                return false;
            }

            if (awaitResponse()) {
                return success;
            } else {
                return false;
            }
        } finally {
            device.getConnectLock().unlock();
        }
    }

    /**
     * Hook for subclasses to take the read value; the base class does nothing.
     */
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    /**
     * Follows the same sequence to turn on notifications; a true result requires the descriptor
     * write to complete with GATT_SUCCESS.
     */
    public boolean register() {
        try {
            device.getConnectLock().lock();
            Logger.debug(String.format("====> register %s", this.getClass().getSimpleName()));

            // register listener
            device.getCharacteristicHandlers().put(characteristicUuid, this);
            responseLatch = new CountDownLatch(1);

            // initiate register request
            boolean result = device.enableNotification(this.address, serviceUuid, characteristicUuid);
            if (!result) {
                Logger.error(this.getClass().getSimpleName() + " initiate fail.");
                return false;
            }

            if (awaitResponse()) {
                return success;
            } else {
                return false;
            }
        } finally {
            device.getConnectLock().unlock();
        }
    }
}
