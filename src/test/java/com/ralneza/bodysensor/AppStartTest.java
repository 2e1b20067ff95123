/*
 * Starts MainActivity under Robolectric and checks its first screen, that every settings row opens
 * its own dialog, and which runtime permissions a start requests. setUp resets the app's
 * singletons and runs the main looper, so posted startup work has finished before any check.
 */
package com.ralneza.bodysensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.ralneza.bodysensor.deviceconfig.DeviceConfigFragment;
import com.yuplaygod.YUFIT.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsToTheDeviceSettingsScreen() {
        // With nothing paired, the settings fragment fills the main area, the header reads
        // Disconnected and only the add-device row is offered.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof DeviceConfigFragment);
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.tv_conn_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_a_device).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_device_general_functions).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Each pair holds a row's view id and the tag of the dialog fragment it must show. Four
        // remote rows share df_smart_key, and the reset row opens the yes/no dialog.
        Object[][] rows = {{R.id.add_a_device, "df_add_new_device"}, {R.id.view_device_list, "df_device_list"},
                {R.id.view_phone_notify, "df_phone_notify"}, {R.id.view_out_of_range, "df_out_of_range_alert"},
                {R.id.view_find_device, "df_smart_key"}, {R.id.view_camera_remote, "df_smart_key"},
                {R.id.view_video_remote, "df_smart_key"}, {R.id.view_find_phone, "df_smart_key"},
                {R.id.view_device_alarm, "df_device_alarm"}, {R.id.view_task_alert, "df_task_alert"},
                {R.id.view_move_alert, "df_move_alert"}, {R.id.view_emergency_contact, "df_emergency_contact"},
                {R.id.view_sos_history, "df_sos_history"}, {R.id.view_tutirial, "df_tutorial"},
                {R.id.view_about, "df_about"}, {R.id.view_reset_device, "dlg_yes_no"}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            // The looper has to run after the click, because showing a dialog fragment commits a
            // fragment transaction that runs later on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag((String) row[1]);
            assertNotNull((String) row[1], dialog.getView());
            assertTrue((String) row[1], dialog.getDialog().isShowing());
            // Dismissing and idling before the next row keeps a shared tag from finding the
            // previous row's dialog.
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aStartAsksForTheDangerousPermissionsNotGranted() {
        String[] dangerous = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
        // List equality checks the order as well as the set of the seven permissions.
        assertEquals(Arrays.asList(dangerous),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(dangerous);
        // Once all seven are granted, a fresh activity makes no permission request at all.
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }
}
