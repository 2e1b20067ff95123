/*
 * Main-thread timer dispatcher for a peripheral: delayed messages 0 to 3 from BasePeripheral
 * arrive here and call back into it. The peripheral is held only weakly, so after it is collected
 * pending messages are dropped. The RSSI case re-posts itself every keepAliveInterval ms while
 * that stays above 0.
 */
package com.ixvanix.bluetooth;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {

  private final WeakReference<BasePeripheral> peripheralRef;
  
  public WeakHandler(BasePeripheral peripheral) {
    peripheralRef = new WeakReference<>(peripheral);
  }
  
  @Override
  public void handleMessage(Message message) {
    BasePeripheral peripheral = peripheralRef.get();
    if (peripheral == null) { 
      return;
    }
    
    switch (message.what) {
    case 0: // connect timeout
      peripheral.onConnectTimeout();
      break;

    case 1: // scan timeout
      peripheral.onScanTimeout();
      break;

    case 2: // periodic RSSI read
      peripheral.readRssi();
      if (peripheral.keepAliveInterval > 0) {
        peripheral.mainHandler.sendEmptyMessageDelayed(2, peripheral.keepAliveInterval);
      }
      // falls through
    case 3: // auto connect retry
      peripheral.tryAutoConnect();
      break;
    }
  }
}
