package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

/**
 * The radio between the library and a stand-in watch, over Robolectric's Bluetooth shadows: it
 * delivers the watch's advertisement to running scans, and on each connect attempt gives the
 * shadowed GATT the watch's services and links the two while the watch is in range.
 */
public class WatchRadio {
    private final StandInWatch watch;
    private final BluetoothManager manager;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private boolean inRange = true;
    private BluetoothGatt gatt;

    public WatchRadio(StandInWatch watch) {
        this.watch = watch;
        manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(watch.getAddress());
        shadowOf(device).setName(watch.getName());
        shadowOf(device).setGattConnectionInterceptor(this::onConnectAttempt);
    }

    /**
     * Runs the main looper until the condition holds, while the library's worker threads go on;
     * fails after ten seconds.
     */
    public static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, watch.getScanRecord());
        }
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    /**
     * The watch drops the link, as when it goes out of range.
     */
    public void dropLink() {
        setInRange(false);
        shadowOf(gatt).notifyDisconnection(watch.getAddress());
    }

    private void onConnectAttempt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : watch.getServices()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        BluetoothGattCallback central = shadow.getGattCallback();
        shadow.setGattCallback(new Link(central));
        watch.attach(newGatt, central);
        if (inRange) {
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(watch.getAddress()));
        }
    }

    /**
     * Passes the GATT events on to the library: the connection state also goes to the Bluetooth
     * manager, discovery answers later, as a real radio does, and a write reaches the watch once
     * the watch acknowledges it.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback central;

        Link(BluetoothGattCallback central) {
            this.central = central;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            } else {
                ShadowBluetoothManager.reset();
            }
            central.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            new Handler(Looper.getMainLooper()).post(() -> central.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            central.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            boolean accepted = watch.accepts(characteristic);
            central.onCharacteristicWrite(gatt, characteristic, accepted ? status : BluetoothGatt.GATT_FAILURE);
            if (accepted) {
                watch.receive(characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            central.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            central.onReadRemoteRssi(gatt, rssi, status);
        }
    }
}
