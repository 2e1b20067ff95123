/*
 * Wraps the platform Bluetooth adapter as one shared instance that scans for LE advertisements,
 * keeps one GATT connection per device address, and offers read, write, notify and RSSI requests
 * on those connections. startScan stores a single scan listener and empties the per-scan seen set.
 * onLeScan then parses each advertisement and, for a device advertising one of the listener's
 * service UUIDs, saves a record and reports the device once. connect fills the address-keyed GATT
 * map that findCharacteristic and the request methods read, and closeGatt removes entries from it.
 * Results of GATT requests come back through the callback given to connect; the request methods
 * only report whether a request was started.
 */
package com.ixvanix.bluetooth;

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
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.widget.Toast;

import com.ixvanix.bluetooth.util.Logger;
import com.ixvanix.bluetooth.dao.DeviceRecord;
import com.ixvanix.bluetooth.dao.DeviceRepository;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Receives its own scan results, so startScan and stopScan hand this instance to the adapter.
 */
class BleManager implements BluetoothAdapter.LeScanCallback {
    private static BleManager instance;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;

    /**
     * Peripherals whose auto-connect timers notifyListeners toggles; backed by a concurrent map so
     * adding or removing while iterating does not throw.
     */
    private Set<BasePeripheral> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Devices already reported in the current scan; startScan empties it so each scan reports a
     * device once.
     */
    private Set<BluetoothDevice> scannedDevices = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * The single listener for the running scan; each startScan replaces it, so only the latest
     * caller receives found devices.
     */
    private BasePeripheral scanListener;

    /**
     * Open GATT clients keyed by device address: connect adds them, closeGatt and a reconnect
     * remove them, and every request method looks its client up here.
     */
    private ConcurrentMap<String, BluetoothGatt> gattConnections = new ConcurrentHashMap<>();
    private DeviceRepository deviceDao;
    private Handler handler;

    private BleManager() {

    }

    /**
     * Walks the advertisement as a run of structures, each a length byte followed by that many
     * bytes starting with a type byte, collecting service UUIDs and manufacturer data. Example:
     * bytes 03 03 0D 18 give length 3, end 4, type 3, one 16-bit UUID 0x180D, and the walk resumes
     * at index 4.
     */
    private ScannedDevice parseAdvertisement(byte[] advData) {
        ScannedDevice result = new ScannedDevice();
        List<UUID> serviceUuids = new ArrayList<>();
        int i = 0;
        byte[] manufacturerData = null;

        // Continues only while at least three bytes remain from i.
        while (i < advData.length - 2) {
            int length = advData[i++] & 0xFF;
            // A zero length ends the significant data, so any bytes after it are ignored.
            if (length == 0) break;
            // A structure that claims more bytes than remain ends the walk rather than reading
            // past the array.
            if (i + length > advData.length) break;

            // end is counted from just after the length byte, so the span covers the type byte
            // plus its data.
            int end = i + length;
            // Read as a signed byte, so the manufacturer type 0xFF compares equal to -1 below.
            int type = advData[i++];
            switch (type) {
                case -1: // Manufacturer (0xFF)
                    // The length includes the type byte, so a value below 3 leaves no room for the
                    // two company id bytes.
                    if (length < 3) break;
                    byte[] manufacturer = new byte[] {advData[i++], advData[i++]};
                    // The two id bytes are written as hex in received order; for example, bytes
                    // 0x34 0x12 give "3412".
                    result.companyId = toHexString(manufacturer);

                    // Copies the bytes after the company id up to this structure's own end.
                    if (i < end) {
                        manufacturerData = new byte[end - i];
                        for (int j=i ; j < end ; j++) {
                            manufacturerData[j-i] = advData[j];
                        }

                        result.manufacturerData = manufacturerData;
                    }
                    break;

                case 0x02: case 0x03: // List of 16-bit UUIDs.
                    // Each entry takes two bytes, so an odd trailing byte is left unread and
                    // skipped by the jump to end.
                    while (i + 1 < end) {
                        int uuid16 = advData[i++] & 0xFF;
                        uuid16 += ((advData[i++] & 0xFF) << 8);
                        // The low byte comes first and the value is placed in the standard
                        // Bluetooth base UUID; for example, 0x0D 0x18 gives
                        // 0000180d-0000-1000-8000-00805f9b34fb.
                        serviceUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    break;

                case 0x06: case 0x07: // List of 128-bit UUIDs
                    while (i + 16 <= end) {
                        // A 128-bit UUID is sent least significant byte first, so the first eight
                        // bytes read little-endian become the UUID's low half and the next eight
                        // its high half, matching the constructor arguments below.
                        ByteBuffer buffer = ByteBuffer.wrap(advData, i, 16).order(ByteOrder.LITTLE_ENDIAN);
                        long mostSignificantBit = buffer.getLong();
                        long leastSignificantBit = buffer.getLong();
                        serviceUuids.add(new UUID(leastSignificantBit, mostSignificantBit));
                        i += 16;
                    }
                    break;

                default:
                    break;
            }
            // Jumps to the next structure whatever the case consumed, so unknown types and
            // leftover bytes are skipped.
            i = end;
        }

        result.serviceUuids = serviceUuids;
        return result;
    }

    /**
     * Builds the shared instance on the first call only: it gets the adapter, starts BTService,
     * opens the device repository and turns logging on only for a debuggable app. Later calls
     * return the same instance and ignore their context.
     */
    static BleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleManager();
            instance.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // getAdapter can return null on hardware without Bluetooth, which isBluetoothEnabled
            // checks before use.
            instance.bluetoothAdapter = instance.bluetoothManager.getAdapter();

            // start the BLE service
            Intent service = new Intent(context, BTService.class);
            context.startService(service);

            instance.context = context;
            instance.deviceDao = DeviceRepository.getInstance(context);
            // The no-argument Handler binds to the calling thread's Looper, so the first call must
            // come from a thread that has one.
            instance.handler = new Handler();

            ApplicationInfo appInfo = context.getApplicationInfo();

            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                Logger.enabled = true;
            else
                Logger.enabled = false;
        }

        return instance;
    }

    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Produces two uppercase hex digits per byte, high nibble first; for example, 0xA5 becomes
     * "A5".
     */
    private static String toHexString(byte[] data) {
        char[] result = new char[data.length * 2];
        for (int index = 0; index < data.length; index++) {
            int value = data[index] & 0xFF;
            result[index * 2] = HEX_DIGITS[value >>> 4];
            result[index * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }

        return new String(result);
    }

    void stopScan() {
        bluetoothAdapter.stopLeScan(this);
        Logger.debug("stopScan");
    }

    /**
     * Removes the map entry before closing, so later lookups by address find nothing rather than a
     * closed client.
     */
    void closeGatt(BluetoothGatt gatt) {
        gattConnections.remove(gatt.getDevice().getAddress());
        gatt.close();
    }

    void addListener(BasePeripheral listener) {
        listeners.add(listener);
    }

    /**
     * Only asks the client to disconnect; the client stays in the map until closeGatt runs. Does
     * nothing when Bluetooth is off, the address is null or no client exists.
     */
    void disconnect(String deviceAddress) {
        if (isBluetoothEnabled() == false) return;
        if (deviceAddress == null) return;
        if (gattConnections.get(deviceAddress) == null) {
            return;
        }

        gattConnections.get(deviceAddress).disconnect();
    }

    /**
     * Closes and drops any existing client for the address first, so the map holds at most one
     * client per address. auto is passed as connectGatt's autoConnect flag, and a null client
     * leaves no entry.
     */
    void connect(String deviceAddress, BluetoothGattCallback callback, boolean auto) {
        if (isBluetoothEnabled() == false) return;

        if (gattConnections.containsKey(deviceAddress)) {
            BluetoothGatt gatt = gattConnections.get(deviceAddress);
            gattConnections.remove(deviceAddress);
            gatt.close();
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        BluetoothGatt gatt = device.connectGatt(context, auto, callback);
        if (gatt != null) {
            gattConnections.put(deviceAddress, gatt);
        }
    }

    /**
     * Only listeners whose device reports STATE_DISCONNECTED have their auto-connect timer started
     * or stopped; connected or connecting ones are left as they are.
     */
    void notifyListeners(boolean enable) {
        for (BasePeripheral listener : listeners) {
            int state = getConnectionState(listener.getDeviceAddress());
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                if (enable) {
                    listener.enableAutoConnectTimer();
                } else {
                    listener.disableAutoConnectTimer();
                }
            }
        }
    }

    /**
     * Enables notifications in two steps: it turns them on locally, then writes the enable value
     * to the client configuration descriptor. A true result means only that the descriptor write
     * was started; its outcome arrives in the GATT callback.
     */
    boolean enableNotification(String deviceAddress, UUID serviceId, UUID characteristicId) {
        boolean success = false;

        BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceId, characteristicId);

        if (characteristic == null) {
            return false;
        }

        BluetoothGatt gatt = gattConnections.get(deviceAddress);
        if (gatt.setCharacteristicNotification(characteristic, true)) {
            // write the client characteristic configuration descriptor to enable notifications
            String CCCDUUID = "00002902-0000-1000-8000-00805f9b34fb";
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CCCDUUID));
            if (descriptor == null) {
                return false;
            }
            if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
                return false;
            if (!gatt.writeDescriptor(descriptor))
                return false;

            success = true;
        }

        return success;
    }

    /**
     * Sets the value on the cached characteristic, then starts the write; true means the request
     * was accepted, and the outcome arrives in the GATT callback.
     */
    boolean writeCharacteristic(String deviceAddress, UUID serviceId, UUID characteristicId, byte[] value) {
        boolean success = false;

        BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceId, characteristicId);

        if (characteristic == null) {
            return false;
        }

        characteristic.setValue(value);
        BluetoothGatt gatt = gattConnections.get(deviceAddress);

        if (gatt.writeCharacteristic(characteristic)) {
            success = true;
        }
        return success;
    }

    void removeListener(BasePeripheral listener) {
        listeners.remove(listener);
    }

    /**
     * The RSSI value is delivered to the connection's GATT callback, not returned from here.
     */
    void readRssi(String deviceAddress) {
        if (deviceAddress == null) return;
        if (gattConnections.containsKey(deviceAddress))
            gattConnections.get(deviceAddress).readRemoteRssi();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Starts a read; the value and status arrive in the GATT callback, so true only means the
     * request went out.
     */
    boolean readCharacteristic(String deviceAddress, UUID serviceId, UUID characteristicId) {
        boolean result = false;

        BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceId, characteristicId);
        if (characteristic == null) {
            return result;
        }

        BluetoothGatt gatt = gattConnections.get(deviceAddress);
        if (gatt.readCharacteristic(characteristic)) {
            result = true;
        }

        return result;
    }

    /**
     * Asks the system BluetoothManager for the GATT profile state, and returns STATE_DISCONNECTED
     * without asking when the address is null or Bluetooth is off.
     */
    int getConnectionState(String deviceAddress) {
        int connectionState = BluetoothProfile.STATE_DISCONNECTED;

        if (deviceAddress != null && isBluetoothEnabled()) {
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        }

        return connectionState;
    }

    /**
     * Returns null at the first missing link: no address, no open client, or no such service or
     * characteristic. getService finds nothing on a client whose services have not been
     * discovered.
     */
    BluetoothGattCharacteristic findCharacteristic(String deviceAddress, UUID serviceId, UUID characteristicId) {
        if (deviceAddress == null) {
            return null;
        }

        BluetoothGatt gatt = gattConnections.get(deviceAddress);
        if (gatt == null) {
            return null;
        }

        BluetoothGattService service = gatt.getService(serviceId);
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(characteristicId);
    }

    /**
     * Shows a toast and returns false when Bluetooth is off. Otherwise it stops any running scan,
     * empties the seen set so devices are reported again, sets the listener before scanning
     * starts, and returns whether the adapter began scanning.
     */
    boolean startScan(BasePeripheral listener) {
        if (isBluetoothEnabled() == false) {
            Toast.makeText(context, "Please turn on bluetooth", Toast.LENGTH_LONG).show();
            return false;
        }

        // stop leScan
        stopScan();

        // clear scan duplicate
        scannedDevices.clear();

        scanListener = listener;
        return bluetoothAdapter.startLeScan(this);
    }

    /**
     * Called by the adapter for each advertisement; it parses the advertisement and matches its
     * service UUIDs against the scan listener's targets.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        ScannedDevice scannedDevice = parseAdvertisement(scanRecord);
        scannedDevice.name = bluetoothDevice.getName();
        scannedDevice.address = bluetoothDevice.getAddress();

        // check if it is a registered device
        for (UUID serviceUuid : scannedDevice.serviceUuids) {
            // Depends on scanListener having been set by startScan before scanning began.
            for (UUID targetUuid : scanListener.getServiceUuids()) {
                if (serviceUuid.equals(targetUuid)) {
                    // An already-reported device ends the whole callback, so each device is saved
                    // and reported once per scan.
                    if (scannedDevices.contains(bluetoothDevice)) {
                        return;
                    }

                    // The type code that is logged and stored comes from the service UUID that
                    // matched.
                    Logger.debug(String.format("Add address: %s, model: %d to DB", bluetoothDevice.getAddress(), DeviceType.fromUuid(serviceUuid).getCode()));
                    // save to DB
                    deviceDao.saveIfAbsent(new DeviceRecord(bluetoothDevice.getAddress(), DeviceType.fromUuid(serviceUuid).getCode()));

                    scanListener.onDeviceFound(bluetoothDevice, scannedDevice);
                    // The device is marked as seen after being reported, so a second matching UUID
                    // in the same advertisement hits the check above and returns.
                    scannedDevices.add(bluetoothDevice);
                }
            }
        }
    }

}
