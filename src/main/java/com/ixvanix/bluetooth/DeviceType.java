/*
 * Device categories with integer codes; fromUuid maps the three peripheral UUIDs to their types
 * and anything else to UNKNOWN.
 */
package com.ixvanix.bluetooth;

import java.util.UUID;

public enum DeviceType {
  UNKNOWN(0),
  ENERGY_CAPSULE_4C2D(1),
  HEART_RATE(2),
  CYCLE_SPEED_CADENCE(3),
  BIKE_COMPUTER(4),
  CYCLE_POWER(5),
  POWER_WATCH_1A2B(6),
  POWER_WATCH_3A4D(7),
  ;
  
  final private int code;
  
  private DeviceType(int k) {
    this.code = k;
  }
  
  public static DeviceType fromCode(int k) {
    // Indexes values() by the code, which works only because each code equals its ordinal:
    // fromCode(6) gives POWER_WATCH_1A2B; a negative code or one above 7 throws
    // ArrayIndexOutOfBoundsException.
    return DeviceType.values()[k];
  }
  
  public static DeviceType fromUuid(UUID uuid) {
    if (uuid.equals(BasePeripheral.POWER_WATCH_1A2B_UUID)) {
      return
          DeviceType.POWER_WATCH_1A2B
          ;
    }
    else if (uuid.equals(BasePeripheral.POWER_WATCH_3A4D_UUID)) {
      return
          DeviceType.POWER_WATCH_3A4D
          ;
    }
    else if (uuid.equals(BasePeripheral.ENERGY_CAPSULE_4C2D_UUID)) {
      return
          DeviceType.ENERGY_CAPSULE_4C2D
          ;
    }
    return UNKNOWN;
  }
  
  public int getCode() {
    return code;
  }
}
