package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.sync.Counter;

import java.util.Calendar;
import java.util.Date;

/**
 * Packs the 20-byte alarm settings: an opcode byte, the alarm's time and days, three reminders as
 * packed dates with hour and minute, then the move alert's flag, start and end.
 */
public class SetWorkoutRecordCommand extends GattOperation {

  public SetWorkoutRecordCommand(BasePeripheral device, int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3, boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    this.value= new byte[20];
    this.value[0]= (byte) 0x06;
    // Each Counter contributes its first and second parts as one byte each, so any value above 255
    // in a part is truncated by the cast.
    this.value[1]= (byte) alarmTime.first;
    this.value[2]= (byte) alarmTime.second;
    this.value[3]= (byte) alarmDays;

    Calendar calendar= Calendar.getInstance();
    int year;
    int month;
    int day;
    int hour;
    int minute;

    calendar.setTime(reminder1);
    year= calendar.get(Calendar.YEAR);
    month= calendar.get(Calendar.MONTH);
    day= calendar.get(Calendar.DAY_OF_MONTH);
    hour= calendar.get(Calendar.HOUR_OF_DAY);
    minute= calendar.get(Calendar.MINUTE);
    // Calendar.MONTH is zero-based, so it is shifted to 1..12 before packing.
    month= month + 1;
    // The year offset from 2000 fills the upper seven bits and the month's high bit fills bit 0.
    // For March 2024, 24 << 1 = 0x30, 3 >> 3 = 0, giving 0x30.
    this.value[4]= (byte) (((year - 2000 << 1) & 0xfe) + ((month >> 3) & 0x01));
    // The month's low three bits go in bits 5..7 and the day goes in bits 0..4. For 15 March, (3
    // << 5) & 0xe0 = 0x60, plus 15 gives 0x6f.
    this.value[5]= (byte) (((month << 5) & 0xe0) + (day & 0x1f));
    this.value[6]= (byte) hour;
    this.value[7]= (byte) minute;

    calendar.setTime(reminder2);
    year= calendar.get(Calendar.YEAR);
    month= calendar.get(Calendar.MONTH);
    day= calendar.get(Calendar.DAY_OF_MONTH);
    hour= calendar.get(Calendar.HOUR_OF_DAY);
    minute= calendar.get(Calendar.MINUTE);
    month= month + 1;
    // This uses the same packing as reminder1. Years below 2000 or above 2127 do not fit the
    // seven-bit field.
    this.value[8]= (byte) (((year - 2000 << 1) & 0xfe) + ((month >> 3) & 0x01));
    this.value[9]= (byte) (((month << 5) & 0xe0) + (day & 0x1f));
    this.value[10]= (byte) hour;
    this.value[11]= (byte) minute;

    calendar.setTime(reminder3);
    year= calendar.get(Calendar.YEAR);
    month= calendar.get(Calendar.MONTH);
    day= calendar.get(Calendar.DAY_OF_MONTH);
    hour= calendar.get(Calendar.HOUR_OF_DAY);
    minute= calendar.get(Calendar.MINUTE);
    month= month + 1;
    // This uses the same packing as reminder1 and reminder2.
    this.value[12]= (byte) (((year - 2000 << 1) & 0xfe) + ((month >> 3) & 0x01));
    this.value[13]= (byte) (((month << 5) & 0xe0) + (day & 0x1f));
    this.value[14]= (byte) hour;
    this.value[15]= (byte) minute;

    int enabled= moveAlert ? 0x01 : 0x00;
    // The move alert flag takes bit 7, and only the low five bits of moveAlertStart.first are kept.
    this.value[16]= (byte) (((enabled << 7) & 0x80) + (moveAlertStart.first & 0x1f));
    this.value[17]= (byte) moveAlertStart.second;
    this.value[18]= (byte) moveAlertEnd.first;
    this.value[19]= (byte) moveAlertEnd.second;
  }
}
