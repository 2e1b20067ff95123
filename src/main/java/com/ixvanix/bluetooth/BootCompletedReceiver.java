/*
 * Starts BTService on every broadcast this receiver gets; the intent's action is never checked.
 */
package com.ixvanix.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, BTService.class);
        context.startService(service);
    }
}
