/*
 * Robolectric tests of MainActivity's device settings screen, driven as a user would drive it.
 * Taps open dialog fragments that are found by tag, filled in and confirmed with btnOK, and the
 * test then checks the screen text, the Settings singleton and the byte records the app writes to
 * the watch. setUp resets the app singletons, builds a WatchRadio around the watch and starts the
 * activity; tests that need the watch call connect first, which waits until the battery layout
 * shows. Writes are observed through written, which waits on the watch's list for one
 * characteristic, so each count given to it is the running total of writes to that characteristic
 * in the test.
 */
package com.ralneza.bodysensor.deviceconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixvanix.bluetooth.sync.GattSession;
import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.TimeConverter;
import com.yuplaygod.YUFIT.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:05";
    /**
     * JUnit makes a new instance for each test method, so every test gets a new watch whose write
     * lists start empty.
     */
    private final StandInWatch watch = new StandInWatch(ADDRESS, "Watch", 0x1A2B, null);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Settings settings;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
        // The WatchRadio is not kept; only what its constructor does with the watch is needed.
        new WatchRadio(watch);
        settings = Settings.getInstance();
        // setup() runs create, start and resume, so the screen is laid out before any test taps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void connect() {
        // Connects to the watch's address, then blocks until the screen shows the battery layout,
        // which is taken as the sign that commands can go out.
        GattSession.getInstance(activity).connect(ADDRESS, 0);
        WatchRadio.runUntil(() -> settings.isBatteryLayoutVisible());
    }

    private static void idle() {
        // Runs the main looper's pending tasks without advancing the clock, unlike the one-second
        // idle in click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * A tap, a second after the last one, as a person taps.
     */
    private void click(int id) {
        view(id).performClick();
        // Advancing a full second also runs delayed main-thread work, so a dialog opened by the
        // tap is attached before inDialog looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private DialogFragment dialog(String tag) {
        // Returns null if no fragment has that tag, so callers must have opened the dialog first.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends View> T inDialog(String tag, int id) {
        // Needs the dialog's view to exist; calling it for a closed dialog throws.
        return dialog(tag).getView().findViewById(id);
    }

    private void confirm(String tag) {
        inDialog(tag, R.id.btnOK).performClick();
        // The idle after the tap lets the dialog's result reach the screen and Settings before the
        // test asserts.
        idle();
    }

    private byte[] written(UUID characteristic, int count) {
        // Waits until the characteristic has at least count writes, then returns the newest one,
        // which is the count-th only if no later write has arrived.
        WatchRadio.runUntil(() -> watch.getWritten(characteristic).size() >= count);
        List<byte[]> values = watch.getWritten(characteristic);
        return values.get(values.size() - 1);
    }

    private static int minuteNow(int offset) {
        Calendar now = Calendar.getInstance();
        // Adding 1440 keeps a negative offset in range before the modulo; at 00:30 with offset
        // -60, 30 - 60 + 1440 = 1410, which is 23:30.
        return (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + offset + 1440) % 1440;
    }

    @Test
    public void theAlarmDialogAndToggleShowAndSendTheAlarm() {
        connect();
        // Sets 7:30 and taps Monday and Wednesday in the alarm dialog; the detail line lists the
        // chosen days in week order after the time.
        click(R.id.view_device_alarm);
        TimePicker time = inDialog("df_device_alarm", R.id.time_alarm);
        time.setHour(7);
        time.setMinute(30);
        inDialog("df_device_alarm", R.id.toggle_monday).performClick();
        inDialog("df_device_alarm", R.id.toggle_wednesday).performClick();
        confirm("df_device_alarm");
        assertEquals("7:30 AM, Mon Wed", ((TextView) view(R.id.text_device_alarm_detail)).getText().toString());

        // The toggle sends the alarm record as the second SETTINGS write; its bytes 1 and 2 are
        // the 7 and 30 chosen above.
        click(R.id.toggle_alarm);
        byte[] record = written(StandInWatch.SETTINGS, 2);
        assertArrayEquals(new byte[] {0x06, 7, 30, 0x0a}, Arrays.copyOf(record, 4));

        // The toggle is still checked in a newly built activity, so its state does not live only
        // in the destroyed views.
        controller.pause().stop().destroy();
        activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((CompoundButton) view(R.id.toggle_alarm)).isChecked());
    }

    @Test
    public void theAlarmTextNamesEveryDayOfTheMask() {
        // 0x7f sets the seven low bits, so every day is named, Sunday first; pause and resume make
        // the screen read Settings again.
        settings.setAlarmDays(0x7f);
        controller.pause().resume();
        assertEquals("7:00 AM, Sun Mon Tue Wed Thu Fri Sat", ((TextView) view(R.id.text_device_alarm_detail)).getText().toString());
        // With no days set, only the time shows, with no trailing comma.
        settings.setAlarmDays(0);
        controller.pause().resume();
        assertEquals("7:00 AM", ((TextView) view(R.id.text_device_alarm_detail)).getText().toString());
    }

    @Test
    public void theMoveAlertDialogAndToggleShowAndSendTheHours() {
        connect();
        // Only the end time changes; the start keeps its 9:00 AM default, as the duration text
        // shows.
        click(R.id.view_move_alert);
        TimePicker end = inDialog("df_move_alert", R.id.time_move_end);
        end.setHour(18);
        end.setMinute(30);
        confirm("df_move_alert");
        assertEquals("9:00 AM - 6:30 PM", ((TextView) view(R.id.text_move_alert_duration)).getText().toString());

        click(R.id.toggle_move_alert);
        // Bytes 18 and 19 of the second SETTINGS record carry the 18:30 end time.
        byte[] record = written(StandInWatch.SETTINGS, 2);
        assertArrayEquals(new byte[] {(byte) 0x89, 0, 18, 30}, Arrays.copyOfRange(record, 16, 20));
    }

    @Test
    public void aTaskKeepsATitleTypedAfterItsDateAndGoesOutAsAReminder() {
        connect();
        click(R.id.view_task_alert);
        // The date button opens a second dialog, df_date_picker, on top of the task dialog.
        inDialog("df_task_alert", R.id.btnSetTask1DateAndTime).performClick();
        idle();
        ((DatePicker) inDialog("df_date_picker", R.id.picker_date)).updateDate(2030, 0, 15);
        ((TimePicker) inDialog("df_date_picker", R.id.picker_time)).setHour(8);
        ((TimePicker) inDialog("df_date_picker", R.id.picker_time)).setMinute(5);
        // In DatePicker.updateDate the month argument counts from 0, so 0 above is the first
        // month.
        confirm("df_date_picker");
        ((EditText) inDialog("df_task_alert", R.id.edtTask1Title)).setText("Gym");
        // The title is typed after the date dialog has closed; the assertion shows that applying
        // the date does not lose it.
        confirm("df_task_alert");

        assertEquals("Gym", settings.getTaskTitle(0));
        // Waits for one SETTINGS write; bytes 6 and 7 of the record hold the 8 and 5 picked as
        // hour and minute.
        byte[] record = written(StandInWatch.SETTINGS, 1);
        assertArrayEquals(new byte[] {0x3c, 0x2f, 8, 5}, Arrays.copyOfRange(record, 4, 8));
    }

    @Test
    public void phoneNotifyPassesCallsAndMessagesOutsideItsQuietTime() {
        connect();
        click(R.id.toggle_phone_notify);
        click(R.id.view_phone_notify);
        // Turning quiet time on without editing it shows the default window, which runs past
        // midnight.
        inDialog("df_phone_notify", R.id.swtNoDisturbing).performClick();
        confirm("df_phone_notify");
        assertEquals("10:00 PM - 7:00 AM", ((TextView) view(R.id.text_no_disturbing_time)).getText().toString());

        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // A window from an hour ago to an hour ahead covers now; minuteNow wraps these values near
        // midnight, and isWithin accepts a window that wraps.
        settings.setPhoneNotifyNoDisturbingStart(minuteNow(-60));
        settings.setPhoneNotifyNoDisturbingEnd(minuteNow(60));
        activity.sendBroadcast(call);
        idle();
        // Moved to start an hour ahead, the window no longer covers now, so the next call and the
        // two-PDU message fall outside it.
        settings.setPhoneNotifyNoDisturbingStart(minuteNow(60));
        settings.setPhoneNotifyNoDisturbingEnd(minuteNow(120));
        activity.sendBroadcast(call);
        activity.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {new byte[0], new byte[0]}));
        idle();
        // written waits for two PHONE_ALERT writes and returns the latest; the next line checks
        // the first recorded write separately.
        assertArrayEquals(new byte[] {0x02, 0x07, 2}, written(StandInWatch.PHONE_ALERT, 2));
        assertArrayEquals(new byte[] {0x02, 0x01, (byte) 0xff}, watch.getWritten(StandInWatch.PHONE_ALERT).get(0));
    }

    @Test
    public void outOfRangeSendsItsAlertOnlyOutsideAQuietTimePastMidnight() {
        connect();
        click(R.id.toggle_out_of_range);
        // Turning the alert on writes the single byte 0x01 to ALERT_LEVEL.
        assertArrayEquals(new byte[] {0x01}, written(StandInWatch.ALERT_LEVEL, 1));

        // from two minutes ahead round to one minute ahead: the quiet time covers now
        click(R.id.view_out_of_range);
        inDialog("df_out_of_range_alert", R.id.swtNoDisturbing).performClick();
        // A start one minute after the end makes a window that runs past midnight; at 10:00 it is
        // 602 to 601, which with both ends excluded still contains 600.
        int[] window = {minuteNow(2), minuteNow(1)};
        int[] buttons = {R.id.btnNoDisturbingTimeStart, R.id.btnNoDisturbingTimeEnd};
        for (int i = 0; i < 2; i++) {
            // Each button opens the time picker, and the minute of day is split into hour and
            // minute: 602 gives 10 and 2.
            inDialog("df_out_of_range_alert", buttons[i]).performClick();
            idle();
            ((TimePicker) inDialog("df_date_picker", R.id.picker_time)).setHour(window[i] / 60);
            ((TimePicker) inDialog("df_date_picker", R.id.picker_time)).setMinute(window[i] % 60);
            confirm("df_date_picker");
        }
        confirm("df_out_of_range_alert");
        // label builds the expected text with the same formatter pattern the screen's label is
        // expected to use.
        assertEquals(label(window[0]) + " - " + label(window[1]),
                ((TextView) view(R.id.text_out_of_range_no_disturbing_time)).getText().toString());

        // Waiting for the find-device write lets queued writes land before counting; the count
        // stays at the toggle's one write because now is inside the quiet time.
        click(R.id.btn_find_device);
        written(StandInWatch.SETTINGS, 1);
        assertEquals(1, watch.getWritten(StandInWatch.ALERT_LEVEL).size());
    }

    private static String label(int minute) {
        // minuteOfDayToMillis turns the minute of day into a time the formatter prints with the
        // HMa pattern.
        return DateFormatter.format(new Date(TimeConverter.minuteOfDayToMillis(minute)), DateFormat.HMa);
    }

    @Test
    public void quietTimesExcludeTheirEndsAndMayRunPastMidnight() {
        // isWithin(minute, start, end) excludes both ends, so 60 and 360 are outside. When start
        // is after end the window wraps past midnight: 0 and 1400 fall inside 1380 to 420, and 720
        // does not.
        assertTrue(TimeConverter.isWithin(120, 60, 360));
        assertFalse(TimeConverter.isWithin(60, 60, 360));
        assertFalse(TimeConverter.isWithin(360, 60, 360));
        assertTrue(TimeConverter.isWithin(0, 1380, 420));
        assertTrue(TimeConverter.isWithin(1400, 1380, 420));
        assertFalse(TimeConverter.isWithin(720, 1380, 420));
    }

    @Test
    public void deviceCommandsGoOutOnlyWhileTheWatchIsReady() {
        // Before connecting, a command only brings up the disconnected dialog; it is dismissed so
        // that the later dlg_yes_no lookup finds the reset confirmation.
        click(R.id.btn_find_device);
        assertEquals(activity.getString(R.string.dlg_device_disconnectd_content),
                ((TextView) inDialog("dlg_yes_no", R.id.ynDescription)).getText().toString());
        dialog("dlg_yes_no").dismiss();

        connect();
        click(R.id.btn_find_device);
        assertArrayEquals(new byte[] {0x08, 0x02}, written(StandInWatch.SETTINGS, 1));
        click(R.id.toggle_vibration);
        // Counts are cumulative per characteristic: the vibration record is the second SETTINGS
        // write, after find-device.
        assertArrayEquals(new byte[] {0x02, 0x00, 0x3f, 1, 0, 0}, written(StandInWatch.SETTINGS, 2));
        // The reset asks for confirmation first, and only after OK does DEVICE_CONTROL get its
        // write.
        click(R.id.view_reset_device);
        confirm("dlg_yes_no");
        assertArrayEquals(new byte[] {0x55}, written(StandInWatch.DEVICE_CONTROL, 1));
        click(R.id.toggle_find_phone);
        // Find-phone changes only the stored setting; no write is awaited.
        assertTrue(settings.isFindPhoneEnabled());
    }

    @Test
    public void sosTellsTheWatchAndAsksForTheEmergencyContact() {
        connect();
        // Turning SOS on writes to the watch and opens the emergency contact dialog, which the
        // next lines fill in.
        click(R.id.toggle_sos);
        assertArrayEquals(new byte[] {0x0e, 0x01}, written(StandInWatch.SETTINGS, 1));
        ((EditText) inDialog("df_emergency_contact", R.id.edit_contact_name)).setText("Ann");
        ((EditText) inDialog("df_emergency_contact", R.id.edit_contact_number)).setText("+1555");
        confirm("df_emergency_contact");
        assertEquals("Ann", settings.getContactName());
        assertEquals("+1555", settings.getPhoneNumber());
    }

    @Test
    public void theListsAndGuidesShowWhatTheyHold() throws Exception {
        // A point saved straight through DBHelper becomes the first row the history dialog lists.
        PointRecord point = new PointRecord();
        point.timestamp = 1700000000;
        point.sentTo = "+1555";
        point.latitude = 1.5;
        point.longitude = 2.5;
        DBHelper.getInstance().savePoints(point);
        click(R.id.view_sos_history);
        ListView list = inDialog("df_sos_history", R.id.list_sos_history);
        // The row is built straight from the adapter, so the ListView needs no layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sent to +1555", ((TextView) row.findViewById(R.id.text_sos_description)).getText().toString());
        assertEquals("Location: 1.5, 2.5", ((TextView) row.findViewById(R.id.text_sos_location)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.text_sos_link)).getText().toString().contains("Google Map"));

        // The camera remote opens the shared df_smart_key dialog, set up with the camera title and
        // icon.
        click(R.id.view_camera_remote);
        assertEquals("Camera remote", ((TextView) inDialog("df_smart_key", R.id.text_title_bar)).getText().toString());
        assertEquals(R.drawable.ic_camera, shadowOf(((ImageView) inDialog("df_smart_key", R.id.img_smart_key))
                .getDrawable()).getCreatedFromResId());

        click(R.id.view_tutirial);
        ViewPager pager = inDialog("df_tutorial", R.id.pager_tutorial);
        // There are five pages; moving to page 2 has to move the dot indicator as well.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // iOnIndex is private, so it is read by reflection; renaming that field breaks this test.
        java.lang.reflect.Field dot = Class.forName("com.ralneza.bodysensor.ui.ViewDotProgress").getDeclaredField("iOnIndex");
        dot.setAccessible(true);
        assertEquals(2, dot.get(inDialog("df_tutorial", R.id.progress_tutorial)));
    }

    @Test
    public void theCompanionButtonsOpenTheAppTheStoreOrTheWebPage() {
        // By default the shadow does not check that an intent resolves, so the store link starts
        // even though nothing handles it.
        click(R.id.btn_go_to_hme);
        assertEquals(Uri.parse("market://details?id=com.healthifyme.basic"),
                shadowOf(activity).getNextStartedActivity().getData());

        // With checks on, only intents with a registered resolver can start; the web page intent
        // gets one, so the sleep button falls back to it instead of the store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.healthifyme.basic"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(R.id.btn_healthifyme_sleep);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.healthifyme.basic";
        // Once the package is installed and checks are off again, the activity button starts the
        // companion's own action instead of a link.
        shadowOf(activity.getPackageManager()).installPackage(companion);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(R.id.btn_healthifyme_activity);
        assertEquals("com.healthifyme.basic.MAIN_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());

        // Closing the banner hides it and reveals the option buttons.
        click(R.id.ib_close_banner);
        assertEquals(View.GONE, view(R.id.rl_hme_banner).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_hme_options_wrapper).getVisibility());
    }

    @Test
    public void theSettingsLockDisablesThePhoneRowsAndRestoresThem() {
        settings.setPhoneNotifyEnabled(true);
        // Writes the lock flag straight into the settings preferences; pause and resume make the
        // screen apply it.
        activity.getSharedPreferences("settings", 0).edit().putBoolean("settings_enabled", false).apply();
        controller.pause().resume();
        assertFalse(view(R.id.view_phone_notify).isEnabled());
        assertFalse(((CompoundButton) view(R.id.toggle_phone_notify)).isChecked());
        assertFalse(view(R.id.toggle_phone_notify).isClickable());
        // The lock shows the toggle as off but leaves the stored phone-notify setting on, which is
        // why turning the lock off brings the check back.
        assertTrue(settings.isPhoneNotifyEnabled());

        activity.getSharedPreferences("settings", 0).edit().putBoolean("settings_enabled", true).apply();
        controller.pause().resume();
        assertTrue(view(R.id.view_phone_notify).isEnabled());
        assertTrue(((CompoundButton) view(R.id.toggle_phone_notify)).isChecked());
    }

    @Test
    public void theDeviceRemovedBroadcastRefreshesTheScreen() {
        connect();
        ((TextView) view(R.id.tv_conn_status)).setText("");
        activity.sendBroadcast(new Intent("com.healthifyme.mmx.ACTION_DEVICE_REMOVED"));
        idle();
        assertEquals("Connected", ((TextView) view(R.id.tv_conn_status)).getText().toString());
    }
}
