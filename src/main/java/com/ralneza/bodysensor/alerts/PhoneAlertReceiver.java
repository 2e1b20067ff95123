package com.ralneza.bodysensor.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.util.TimeConverter;

import java.util.Calendar;

/**
 * Passes an incoming call, or the number of messages in an incoming SMS, on to the watch while
 * phone notify is on and its quiet time does not cover the current minute.
 */
public class PhoneAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Settings settings = Settings.getInstance();
        Calendar now = Calendar.getInstance();
        // The minute of the day: 23:15 gives 23 * 60 + 15 = 1395.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // && binds tighter than ||, so this returns when notify is off, or when quiet time is on
        // and covers this minute.
        if (!settings.isPhoneNotifyEnabled() || settings.isPhoneNotifyNoDisturbing() && TimeConverter.isWithin(minute,
                settings.getPhoneNotifyNoDisturbingStart(), settings.getPhoneNotifyNoDisturbingEnd())) {
            return;
        }
        WatchCallbacks watch = GattSession.getInstance(context);
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            // The count passed on is the number of PDUs in the SMS broadcast.
            watch.notifyMessages(((Object[]) intent.getExtras().get("pdus")).length, settings.isVibrationEnabled());
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            watch.notifyIncomingCall();
        }
    }
}
