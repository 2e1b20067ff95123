/*
 * Base for a BLE peripheral that sends connection, scan and GATT requests through the shared
 * BleManager, keyed by the stored device address, and reports results to registered listeners. As
 * a BluetoothGattCallback it receives the GATT events. Connection, discovery and RSSI events
 * become Runnables posted to mainHandler, which call every btEventListener. Characteristic and
 * descriptor events go straight to the GattOperation registered for that characteristic UUID.
 * Connect timeout, scan timeout, periodic RSSI and auto-connect retry are delayed messages 0 to 3
 * on mainHandler, handled by WeakHandler. Battery and device-information reads run one after
 * another on the short-task thread.
 */
package com.ixvanix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.util.Logger;
import com.ixvanix.bluetooth.dao.DeviceRepository;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract public class BasePeripheral extends BluetoothGattCallback implements PeripheralApi {

  /**
   * DeviceType.fromUuid maps each of these three UUIDs to its own type; any other UUID gives
   * UNKNOWN.
   */
  public static final UUID POWER_WATCH_1A2B_UUID =
      UUID.fromString("00001a2b-0000-1000-8000-00805f9b34fb");
  public static final UUID POWER_WATCH_3A4D_UUID =
      UUID.fromString("00003a4d-0000-1000-8000-00805f9b34fb");
  public static final UUID ENERGY_CAPSULE_4C2D_UUID =
      UUID.fromString("00004c2d-0000-1000-8000-00805f9b34fb");

  /**
   * One delay, 15 s, used both when the timer is armed and between retries.
   */
  private final int autoConnectDelayMs = 15000;

  /**
   * When true, connect() and each disconnect (except status 133) re-arm the retry timer.
   */
  private boolean autoConnect;
  /**
   * Retries since the timer was last armed; enableAutoConnectTimer resets it to 0.
   */
  private int autoConnectCount;
  /**
   * Cleared on every GATT connect and set only after a successful service discovery; isDeviceReady
   * also checks the live connection state.
   */
  private boolean deviceReady;
  
  /**
   * Holds the peripheral only through a weak reference, so pending timer messages do not keep it
   * alive.
   */
  protected Handler mainHandler;
  protected Handler shortTaskHandler;
  protected Handler longTaskHandler;

  private BleManager connectionManager;
  protected DeviceRepository deviceDao;

  public BasePeripheral(Context context) {

    mainHandler = new WeakHandler(this);

    // The application context is passed to the BleManager and DeviceRepository singletons.
    this.context = context.getApplicationContext();
    connectionManager = BleManager.getInstance(this.context);
    deviceDao = DeviceRepository.getInstance(this.context);
    
    // Each thread is started before getLooper is called; getLooper waits until the thread has
    // prepared its looper.
    HandlerThread shortTaskThread = new HandlerThread("MGPeripheralShortTaskThread");
    shortTaskThread.start();
    shortTaskHandler = new Handler(shortTaskThread.getLooper());

    HandlerThread longTaskThread = new HandlerThread("MGPeripheralLongTaskThread");
    longTaskThread.start();
    longTaskHandler = new Handler(longTaskThread.getLooper());
  }

  /**
   * GATT read, write, notify and descriptor-write callbacks look up their GattOperation here by
   * characteristic UUID; callers register operations through getCharacteristicHandlers.
   */
  private ConcurrentMap<UUID, GattOperation> characteristicHandlers = new ConcurrentHashMap<>();
  /**
   * Static, so every instance shares one array.
   */
  protected static UUID[] serviceUuids;

  private String deviceAddress;

  /**
   * Fair lock: waiting threads acquire it in arrival order.
   */
  private Lock connectLock = new ReentrantLock(true);

  void readRssi() {
    connectionManager.readRssi(deviceAddress);
  }

  void tryAutoConnect() {
    // Does nothing once connected or after disconnect() has cleared the address.
    if (!isConnected() && deviceAddress != null) {
      // Each attempt re-arms message 3, so up to 20 attempts run autoConnectDelayMs apart; later
      // calls use autoConnect=true and stop re-arming.
      if (autoConnectCount < 20) {
        // Worked count: the first retry raises autoConnectCount from 0 to 1. The 20th raises it to
        // 20, and from the 21st call onward the else branch runs.
        connectionManager.connect(deviceAddress, this, false);
        autoConnectCount++;

        Logger.debug("connect count: " + autoConnectCount);
        // message 3: auto connect retry
        mainHandler.sendEmptyMessageDelayed(3, autoConnectDelayMs);
      }
      else {
        connectionManager.connect(deviceAddress, this, true);

        Logger.debug("auto connect");
      }
    }
  }

  // PeripheralApi methods

  @Override
  public void disconnect() {
    Logger.debug("disconnect: " + deviceAddress);
    connectionManager.disconnect(deviceAddress);
    // Clearing the address makes tryAutoConnect return at once, so pending retries do nothing.
    deviceAddress = null;
  }

  @Override
  public void setAutoConnect(boolean autoConnect) {
    Logger.debug("setAutoConnect: " + autoConnect);
    this.autoConnect = autoConnect;

    // Enabling both arms the retry timer and registers with the manager; disabling undoes both.
    if (autoConnect) {
      enableAutoConnectTimer();
      connectionManager.addListener(this);
    }
    else {
      disableAutoConnectTimer();
      connectionManager.removeListener(this);
    }
  }

  @Override
  public void connect(String deviceAddress, int timeout) {
    if (deviceAddress != null) {
      // Same address and already connected: nothing is sent and no new timeout is armed.
      if (deviceAddress.equals(this.deviceAddress) && isConnected()) {
        Logger.debug("connect to the same address, skip");
      }
      else {
        // disconnect old device
        if (this.deviceAddress != null && !this.deviceAddress.equals(deviceAddress)) {
          disconnect();
        }

        Logger.debug("connect: " + deviceAddress);
        this.deviceAddress = deviceAddress;
        // An explicit connect always passes false; only tryAutoConnect past 20 retries passes
        // true.
        connectionManager.connect(deviceAddress, this, false);

        // An earlier attempt's connect timeout is dropped, so it cannot end this one early.
        mainHandler.removeMessages(0);
        // A timeout of 0 or less means no timeout message at all.
        if (timeout > 0) {
          // message 0: connect timeout
          mainHandler.sendEmptyMessageDelayed(0, timeout);
        }

        // setting auto connect timer
        if (autoConnect) {
          // Re-arming resets the retry count, so each explicit connect gets a fresh 20 retries.
          enableAutoConnectTimer();
        }
      }
    }
  }

  @Override
  public boolean isAdapterEnabled() {
    return connectionManager.isBluetoothEnabled();
  }

  /**
   * Listeners notified of connection and scan events
   */
  Set<DeviceListener> btEventListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

  private Context context;

  @Override
  public void addBtEventListener(DeviceListener listener) {
    Logger.debug("registerBTEventListener");
    btEventListeners.add(listener);
  }
  @Override
  public void removeBtEventListener(DeviceListener listener) {
    Logger.debug("unregisterBTEventListener");
    btEventListeners.remove(listener);
  }

  // repeat interval of the RSSI read in ms, 0 disables it
  int keepAliveInterval;

  /**
   * Callbacks that receive the dispatched characteristic data
   */
  Set<ResultCallback> dataListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

  @Override
  public void addDataListener(ResultCallback callback) {
    dataListeners.add(callback);
  }
  
  @Override
  public void removeDataListener(ResultCallback callback) {
    dataListeners.remove(callback);
  }

  @Override
  public boolean startScan(int timeout) {
    // The timeout is armed whenever timeout > 0, whether or not the scan started.
    boolean result = connectionManager.startScan(this);
    if (timeout > 0) {
      // message 1: scan timeout
      mainHandler.sendEmptyMessageDelayed(1, timeout);
    }
    return result;
  }

  @Override
  public void stopScan() {
    connectionManager.stopScan();
  }

  void onDeviceFound(BluetoothDevice device, ScannedDevice scannedDevice) {
    // The first device found cancels the scan timeout, so onScanTimeout is not fired for this
    // scan.
    mainHandler.removeMessages(1);
    
    mainHandler.post(new DeviceFoundNotifier(this, scannedDevice));
  }

  /**
   * notifies the event listeners that the services have been discovered
   */
  private void notifyServicesDiscovered() {
    mainHandler.post(new ServicesDiscoveredNotifier(this));
  }

  // operations

  boolean readCharacteristic(String deviceAddress, UUID serviceuuid, UUID characteristicUuid) {
    return connectionManager.readCharacteristic(deviceAddress, serviceuuid, characteristicUuid);
  }

  boolean enableNotification(String deviceAddress, UUID serviceuuid, UUID characteristicUuid) {
    return connectionManager.enableNotification(deviceAddress, serviceuuid, characteristicUuid);
  }

  boolean writeCharacteristic(String deviceAddress, UUID serviceuuid, UUID characteristicUuid,
      byte[] bytes) {
    return connectionManager.writeCharacteristic(deviceAddress, serviceuuid, characteristicUuid,
        bytes);
  }
  
  // tasks

  protected void onGattConnected(BluetoothGatt gatt) {
    Logger.debug(gatt.getDevice().getName() + " connected");

    // A connection has arrived, so the pending connect timeout is cancelled.
    mainHandler.removeMessages(0);

    gatt.discoverServices();
  
    // Discovery has only been requested; onServicesDiscovered sets the flag back to true.
    deviceReady = false;
    
    if (keepAliveInterval > 0) {
      // Starts the RSSI loop at once; WeakHandler re-posts message 2 every keepAliveInterval ms.
      mainHandler.sendEmptyMessage(2);
    }
    mainHandler.post(new ConnectedNotifier(this));
  }
  
  protected void onDeviceReady() {
    deviceReady = true;
    
    Logger.debug("deviceReady");
  }
  
  protected void onGattDisconnected(BluetoothGatt gatt, int oldState) {
    Logger.debug(gatt.getDevice().getName() + " disconnected");

    // The GATT is closed and the RSSI loop stopped before the disconnect is posted to listeners.
    connectionManager.closeGatt(gatt);
    mainHandler.removeMessages(2);
    mainHandler.post(new GattDisconnectedNotifier(this, gatt, oldState));
  }

  
  /**
   * posts the data to all registered data listeners
   * @param dataType
   * @param dataField
   */
  public void dispatchCharacteristicEvent(DataType dataType, DataField dataField) {
    // Data listeners are called on the main handler's thread, not on the GATT callback thread.
    mainHandler.post(new CharacteristicEventRunnable(this, dataType, dataField));
  }

  void enableAutoConnectTimer() {
    Logger.debug("enableAutoConnectTimer");

    // reset retry counter
    autoConnectCount = 0;
    // Removing first leaves at most one pending retry message.
    mainHandler.removeMessages(3);
    mainHandler.sendEmptyMessageDelayed(3, autoConnectDelayMs);
  }

  void disableAutoConnectTimer() {
    Logger.debug("disableAutoConnectTimer");
    mainHandler.removeMessages(3);
  }

  // Getters / Setters

  public String getDeviceAddress() {
    return deviceAddress;
  }

  UUID[] getServiceUuids() {
    return serviceUuids;
  }
  
  @Override
  public boolean isConnected() {
    // Asks the manager for the live state, so a stale local flag cannot report a dropped link as
    // connected.
    return connectionManager.getConnectionState(deviceAddress) == BluetoothProfile.STATE_CONNECTED;
  }

  @Override
  public boolean isDeviceReady() {
    // Connected but not yet discovered, or discovered but since disconnected, both count as not
    // ready.
    boolean ready = isConnected() && deviceReady;
    if (!ready) {
      Logger.debug("Device is not ready.");
    }
    return ready;
  }

  public Map<UUID, GattOperation> getCharacteristicHandlers() {
    return characteristicHandlers;
  }

  public Lock getConnectLock() {
    return connectLock;
  }

  void onConnectTimeout() {
    // The listener notification is queued, while the manager disconnect runs right away on this
    // thread.
    mainHandler.post(new DisconnectingNotifier(this));
    connectionManager.disconnect(deviceAddress);
  }
  
  void onScanTimeout() {
    stopScan();
    mainHandler.post(new DisconnectedNotifier(this));
  }
  
  public void readBatteryLevel() {
    // Each read posts one Runnable to the single short-task thread, so reads run one at a time in
    // call order.
    shortTaskHandler.post(new CancelConnectRunnable(this));
  }
  
  @Override
  public void readFirmwareRevision() {
    shortTaskHandler.post(new DiscoverRunnable(this));
  }
  
  @Override
  public void readHardwareRevision() {
    shortTaskHandler.post(new ReadRunnable(this));
  }
  
  @Override
  public void readModelNumber() {
    shortTaskHandler.post(new WriteRunnable(this));
  }
  
  @Override
  public void readSerialNumber() {
    shortTaskHandler.post(new NotifyRunnable(this));
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    // Notifications are routed by characteristic UUID to the registered operation.
    GattOperation gop = characteristicHandlers.get(characteristic.getUuid());
    gop.onNotify(gatt, characteristic);
  }

  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    GattOperation gop = characteristicHandlers.get(characteristic.getUuid());
    gop.onReadComplete(gatt, characteristic, status);
  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    GattOperation gop = characteristicHandlers.get(characteristic.getUuid());
    gop.onWriteComplete(gatt, characteristic, status);
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    // The first value logged as "old state" is the GATT status argument.
    Logger.debug(String.format("onConnectionStateChange old state: %d, newState: %d", status, newState));
    
    if (newState == BluetoothProfile.STATE_CONNECTED) {
      onGattConnected(gatt);
    }
    else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
      onGattDisconnected(gatt, status);

      Logger.debug("old state: " + status);
      // Only a disconnect with status 133 skips re-arming; any other status restarts the retry
      // timer with a count of 0.
      if (autoConnect && status != 133) {
        enableAutoConnectTimer();
      }
    }
  }

  @Override
  public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    super.onDescriptorRead(gatt, descriptor, status);

    Logger.debug("onDescriptorRead");
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    // Descriptor writes are routed by the UUID of the descriptor's characteristic.
    GattOperation gop = characteristicHandlers.get(descriptor.getCharacteristic().getUuid());
    gop.onDescriptorWriteComplete(gatt, descriptor, status);
  }

  @Override
  public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    Logger.debug("onMtuChanged");
  }

  @Override
  public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    // Failed RSSI reads are dropped without telling listeners.
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mainHandler.post(new RssiNotifier(this, rssi));
    }
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    if (status == BluetoothGatt.GATT_SUCCESS) {
      Logger.debug("onServicesDiscovered");

      // The flag is set before listeners are posted, so onReady handlers see isDeviceReady true
      // while the link is up.
      onDeviceReady();

      notifyServicesDiscovered();
      
    }
    else {
      Logger.error(String.format("onServicesDiscovered fail received status: %d, disconnect", status));
      // After a failed discovery deviceReady stays false and the link is dropped.
      connectionManager.disconnect(deviceAddress);
    }
  }

}
