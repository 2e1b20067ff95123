/*
 * Shows and edits the paired device's settings, mirrors its connection, sync and battery state,
 * and pushes changed settings to it through the session from GattSession. onCreateView binds every
 * view and takes the shared singletons (DBHelper, Settings, the session and DeviceStore). It
 * registers this fragment with DeviceStore, the activity and a broadcast receiver, then builds the
 * first screen state through refreshDeviceUi; onDestroyView removes the DeviceStore and broadcast
 * registrations. Connection and sync callbacks redraw the status area, while dialogs opened from
 * onClick report edits back through the listener interfaces, which redraw the matching rows and
 * send data to the device only when it is ready. onResume loads toggle states from Settings before
 * it attaches their listeners, and onPause detaches those listeners again.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralneza.bodysensor.CameraActivity;
import com.ralneza.bodysensor.MXWApp;
import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.SyncHelper;
import com.ralneza.bodysensor.BleSyncHelper;
import com.ralneza.bodysensor.alerts.AboutDialog;
import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.alerts.CapsuleBinder;
import com.ralneza.bodysensor.alerts.DeviceAlarmDialog;
import com.ralneza.bodysensor.alerts.DeviceListDialog;
import com.ralneza.bodysensor.alerts.MoveAlertDialog;
import com.ralneza.bodysensor.alerts.OutOfRangeAlertFragment;
import com.ralneza.bodysensor.alerts.PhoneNotifyFragment;
import com.ralneza.bodysensor.alerts.SettingsChangedCallback;
import com.ralneza.bodysensor.alerts.SmartKeyDialog;
import com.ralneza.bodysensor.alerts.SosHistoryFragment;
import com.ralneza.bodysensor.alerts.TaskAlertFragment;
import com.ralneza.bodysensor.alerts.TutorialFragment;
import com.ralneza.bodysensor.alerts.WeekDay;
import com.ralneza.bodysensor.screens.dialog.PairCodeDialog;
import com.ralneza.bodysensor.listener.BleConnectionListener;
import com.ralneza.bodysensor.listener.SettingsChangeListener;
import com.ralneza.bodysensor.listener.SyncStateListener;
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.DeviceTypeResolver;
import com.ralneza.bodysensor.util.HmeInstallChecker;
import com.ralneza.bodysensor.util.Logger;
import com.ralneza.bodysensor.util.TimeConverter;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.DataCallback;
import com.ralneza.bodysensor.data.DeviceBase;
import com.ralneza.bodysensor.data.database.DeviceStore;
import com.ralneza.bodysensor.ui.DialogHelper;
import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.sync.Counter;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.Language;
import com.ixvanix.bluetooth.sync.UnitSystem;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.yuplaygod.YUFIT.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Screen with the paired device's settings, smart keys and connection state.
 */
public class DeviceConfigFragment
        extends Fragment
        implements View.OnClickListener
        , SettingsChangedCallback
        , SyncStateListener
        , BleConnectionListener
        , SettingsChangeListener
        , DataCallback {
    /**
     * Shared objects assigned in onCreateView; the methods below read them without null checks, so
     * they assume onCreateView has already run.
     */
    MainActivity activity;
    DBHelper database;
    Settings deviceSettings;
    WatchCallbacks session;
    private Button findDeviceButton;
    private Button launchCameraButton;
    private Button launchVideoButton;
    private Button goToHmeButton;
    private ToggleButton phoneNotifyToggle;
    private ToggleButton outOfRangeToggle;
    private ToggleButton findPhoneToggle;
    private ToggleButton moveAlertToggle;
    private ToggleButton sosToggle;
    private ToggleButton vibrationToggle;
    private ToggleButton alarmToggle;
    private TextView noDisturbingTimeText;
    private TextView outOfRangeNoDisturbingTimeText;
    private TextView deviceAlarmDetailText;
    private TextView moveAlertDurationText;
    private TextView connStatusText;
    private TextView batteryLevelText;
    private ImageButton syncButton;
    private ImageButton closeBannerButton;
    private SyncHelper syncHelper;
    private ProgressBar syncProgress;
    /**
     * Each toggle listener is built once with this fragment passed in, and the same object is
     * attached in onResume and detached in onPause on every cycle.
     */
    private CompoundButton.OnCheckedChangeListener alarmToggleListener = new FirstOptionListener(this);
    private CompoundButton.OnCheckedChangeListener findPhoneToggleListener = new SecondOptionListener(this);
    private CompoundButton.OnCheckedChangeListener outOfRangeToggleListener = new ScanToggleListener(this);
    private CompoundButton.OnCheckedChangeListener phoneNotifyToggleListener = new ThirdOptionListener(this);
    /**
     * This is the listener that onResume and setSettingsEnabled attach to outOfRangeToggle.
     */
    private CompoundButton.OnCheckedChangeListener outOfRangeCheckListener = new FourthOptionListener(this);
    private CompoundButton.OnCheckedChangeListener moveAlertToggleListener = new FifthOptionListener(this);
    private CompoundButton.OnCheckedChangeListener sosToggleListener = new NameRequiredListener(this);
    private CompoundButton.OnCheckedChangeListener vibrationToggleListener = new vibrationToggleListenerImpl(this);
    private LinearLayout batteryLayout;
    private RelativeLayout hmeBannerLayout;
    private LinearLayout hmeRedirectionLayout;
    private View healthifyMeSleepButton;
    private View healthifyMeActivityButton;
    private View healthifyMeNutritionButton;
    private View hmeOptionsWrapper;

    private View advancedFunctionsView;
    private View generalFunctionsView;
    private View addDeviceView, deviceListView;

    private View aboutView;
    private View tutorialView;
    private View phoneNotifyView;
    private View outOfRangeView;
    private View findDeviceView;
    private View smartKeyView;
    private View cameraRemoteView;
    private View videoRemoteView;
    private View findPhoneView;
    private View deviceAlarmView;
    private View taskAlertView;
    private View moveAlertView;
    private View resetDeviceView, emergencyContactView, sosHistoryView;
    /**
     * DeviceStore instance that this fragment registers with in onCreateView; onDestroyView
     * unregisters through this same reference.
     */
    private DeviceBase eventRegistry;

    /**
     * Used by every device action in onClick that needs a ready device, in place of running the
     * action.
     */
    private void showDisconnectedDialog() {
        DialogHelper.showMessage(getActivity(), 0, R.string.dlg_device_disconnectd_content);
    }

    /**
     * Syncs the alarm toggle with the stored flag, then builds the detail line from the stored
     * minute-of-day time and the weekday bitmask. While alarmToggle has a listener attached, a
     * change in its checked state here invokes that listener.
     */
    private void updateAlarmDetailText() {
        alarmToggle.setChecked(deviceSettings.isAlarmEnabled());
        int days = deviceSettings.getAlarmDays();
        // getAlarmTime is a minute of the day; it is turned into milliseconds so DateFormatter can
        // print it as a time.
        long time = TimeConverter.minuteOfDayToMillis(deviceSettings.getAlarmTime());
        String t = DateFormatter.format(new Date(time), DateFormat.HMa);
        StringBuilder builder = new StringBuilder()
                .append(t);
        String detailDay = "";
        // Each weekday whose full bit value is set in days adds a space and its short label, in
        // order from Sunday to Saturday. With days 0, detailDay stays empty and only the time is
        // shown.
        if ((WeekDay.SUNDAY.getValue() & days) == WeekDay.SUNDAY.getValue())
            detailDay += " " + getString(R.string.strShortSunday);
        if ((WeekDay.MONDAY.getValue() & days) == WeekDay.MONDAY.getValue())
            detailDay += " " + getString(R.string.strShortMonday);
        if ((WeekDay.TUESDAY.getValue() & days) == WeekDay.TUESDAY.getValue())
            detailDay += " " + getString(R.string.strShortTuesday);
        if ((WeekDay.WEDNESDAY.getValue() & days) == WeekDay.WEDNESDAY.getValue())
            detailDay += " " + getString(R.string.strShortWednesday);
        if ((WeekDay.THURSDAY.getValue() & days) == WeekDay.THURSDAY.getValue())
            detailDay += " " + getString(R.string.strShortThursday);
        if ((WeekDay.FRIDAY.getValue() & days) == WeekDay.FRIDAY.getValue())
            detailDay += " " + getString(R.string.strShortFriday);
        if ((WeekDay.SATURDAY.getValue() & days) == WeekDay.SATURDAY.getValue())
            detailDay += " " + getString(R.string.strShortSaturday);

        // The comma is added only when at least one day matched, so the text is the time, a comma,
        // then the labels, each led by a space.
        if (detailDay.length() > 0)
            builder.append(",").append(detailDay);

        deviceAlarmDetailText.setText(builder);
    }

    /**
     * Syncs the move-alert toggle with the stored flag and shows the stored start and end minutes
     * as a time range.
     */
    private void updateMoveAlertText() {
        moveAlertToggle.setChecked(deviceSettings.isMoveAlertEnabled());
        int start = deviceSettings.getMoveAlertStart();
        int end = deviceSettings.getMoveAlertEnd();
        this.setTimeRangeText(moveAlertDurationText, start, end);
    }


    /**
     * Sends units, language and vibration together in one call; when the device is not ready
     * nothing is sent and nothing is queued.
     */
    final void sendDeviceSettings() {
        if (this.session.isDeviceReady()) {
            UnitSystem unit = deviceSettings.getUnitSystem();
            Language language = deviceSettings.getLanguage();
            boolean vibration = deviceSettings.isVibrationEnabled();
            session.sendSettings(unit, language, vibration);
        }
    }

    final void sendAlerts() {


        if (this.session.isDeviceReady()) {
            // A disabled alarm is sent as a repeat mask of 0 rather than as a separate flag, so
            // the stored days survive the alarm being switched off.
            int alarmRepeat = deviceSettings.isAlarmEnabled() ? deviceSettings.getAlarmDays() : 0;
            // The stored minute of day is split into hour and minute, for example 450 becomes 7
            // and 30.
            Counter alarmDate = minutesToTimeOfDay(deviceSettings.getAlarmTime());
            // The three task alerts go to the device as its three reminders.
            Date reminder1 = new Date(deviceSettings.getTaskTime(0));
            Date reminder2 = new Date(deviceSettings.getTaskTime(1));
            Date reminder3 = new Date(deviceSettings.getTaskTime(2));
            boolean moveAlertSwitch = deviceSettings.isMoveAlertEnabled();
            Counter moveAlertStartTime = minutesToTimeOfDay(deviceSettings.getMoveAlertStart());
            Counter moveAlertEndTime = minutesToTimeOfDay(deviceSettings.getMoveAlertEnd());

            session.sendAlerts(alarmRepeat, alarmDate, reminder1, reminder2, reminder3, moveAlertSwitch, moveAlertStartTime, moveAlertEndTime);
        }

    }

    /**
     * Opens the external app when HmeInstallChecker finds it installed; otherwise it opens the
     * app's store listing.
     */
    private void openHealthifyMe() {
        if (HmeInstallChecker.isInstalled(getActivity())) {
            startActivity(new Intent("com.healthifyme.basic.MAIN_ACTIVITY"));
        } else {
            // The store URI is tried first; when no installed activity handles it, startActivity
            // throws ActivityNotFoundException and the web listing is opened instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.healthifyme.basic")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.healthifyme.basic")));

            }
        }
    }

    /**
     * Replaces the sync helper with a new BleSyncHelper so each sync starts from a fresh instance.
     */
    private void reloadSyncHelper() {
        // With no stored device address this returns without touching syncHelper, which then keeps
        // its previous value or null.
        if (database.getDeviceAddress().equals(""))
            return;
        // The old helper is stopped before the reference is dropped, so two helpers never run at
        // once.
        if (syncHelper != null) {
            syncHelper.stop();
            syncHelper = null;
        }
        syncHelper = new BleSyncHelper(this.activity);
    }

    /**
     * Formats two minute-of-day values as times joined by " - "; for example 540 and 1020 print as
     * the 9 o'clock and 17 o'clock times in the HMa format.
     */
    private void setTimeRangeText(TextView view, int start, int end) {
        long st = TimeConverter.minuteOfDayToMillis(start);
        long et = TimeConverter.minuteOfDayToMillis(end);
        String text = DateFormatter.format(new Date(st), DateFormat.HMa) +
                " - " + DateFormatter.format(new Date(et), DateFormat.HMa);
        view.setText(text);
    }

    /**
     * Turns the phone-notify, out-of-range, find-phone and smart-key rows on or off as a group,
     * along with the find-device, camera and video buttons.
     */
    private void setSettingsEnabled(boolean enabled) {
        phoneNotifyView.setEnabled(enabled);
        outOfRangeView.setEnabled(enabled);
        findDeviceView.setEnabled(enabled);
        smartKeyView.setEnabled(enabled);
        phoneNotifyToggle.setClickable(enabled);
        outOfRangeToggle.setClickable(enabled);
        findPhoneToggle.setClickable(enabled);
        findDeviceView.setClickable(enabled);
        // When enabling, each toggle gets its stored state before its listener is attached, so
        // restoring the state does not fire the listener.
        if (enabled) {
            phoneNotifyToggle.setChecked(deviceSettings.isPhoneNotifyEnabled());
            phoneNotifyToggle.setOnCheckedChangeListener(phoneNotifyToggleListener);
            outOfRangeToggle.setChecked(deviceSettings.isOutOfRangeEnabled());
            outOfRangeToggle.setOnCheckedChangeListener(outOfRangeCheckListener);
            findPhoneToggle.setChecked(deviceSettings.isFindPhoneEnabled());
            findPhoneToggle.setOnCheckedChangeListener(findPhoneToggleListener);
            findDeviceButton.setOnClickListener(this);
            launchCameraButton.setOnClickListener(this);
            launchVideoButton.setOnClickListener(this);
        } else {
            phoneNotifyToggle.setOnCheckedChangeListener(null);
            phoneNotifyToggle.setChecked(false);
            outOfRangeToggle.setOnCheckedChangeListener(null);
            outOfRangeToggle.setChecked(false);
            findPhoneToggle.setOnCheckedChangeListener(null);
            findPhoneToggle.setChecked(false);
            findDeviceButton.setOnClickListener(null);
            launchCameraButton.setOnClickListener(null);
            launchVideoButton.setOnClickListener(null);
        }
    }


    /**
     * Pushes the do-not-disturb flag to the device only when it is ready. If the out-of-range
     * quiet window is enabled, the flag is sent only while the current minute of the day is
     * outside the open interval between start and end. With start 60 and end 360, the flag is
     * skipped at 120 but sent at 60 or at 360; with start 1380 and end 420 the window runs past
     * midnight, and the flag is skipped at 0.
     */
    private void applyDoNotDisturb(boolean enable) {
        // Nothing is sent while the device is not ready, whichever way the quiet window is set.
        if (this.session.isDeviceReady()) {
            boolean ndRangeEnable = deviceSettings.isOutOfRangeNoDisturbing();
            int ndStart = deviceSettings.getOutOfRangeNoDisturbingStart();
            int ndEnd = deviceSettings.getOutOfRangeNoDisturbingEnd();

            // Current local time as a minute of the day; for example 14:25 gives 14 * 60 + 25 =
            // 865.
            int minutes = 0;
            Calendar calendar = Calendar.getInstance();
            int h = calendar.getTime().getHours();
            int m = calendar.getTime().getMinutes();
            minutes = h * 60 + m;

            if (ndRangeEnable) {
                // if current time is not in ND time range
                if (!TimeConverter.isWithin(minutes, ndStart, ndEnd))
                    session.setOutOfRangeAlert(enable);
            } else {
                // With no quiet window configured, the flag is always sent to the ready device.
                session.setOutOfRangeAlert(enable);
            }
        }
    }

    /**
     * Splits a minute-of-day count into hour (first) and minute (second), for example 605 into 10
     * and 5. No wrap is applied, so 1500 gives 25 and 0.
     */
    private Counter minutesToTimeOfDay(int time) {
        Counter pair = new Counter();
        pair.first = time / 60;
        pair.second = time % 60;
        return pair;
    }

    /**
     * Called when the out-of-range quiet window changes. The range text is redrawn only when the
     * window is enabled, and then the current out-of-range flag is pushed through
     * applyDoNotDisturb.
     */
    @Override
    public void onNoDisturbingChanged() {
        boolean ndRangeEnable = deviceSettings.isOutOfRangeNoDisturbing();
        if (ndRangeEnable) {
            int ndStart = deviceSettings.getOutOfRangeNoDisturbingStart();
            int ndEnd = deviceSettings.getOutOfRangeNoDisturbingEnd();
            setTimeRangeText(outOfRangeNoDisturbingTimeText, ndStart, ndEnd);
        }

        applyDoNotDisturb(deviceSettings.isOutOfRangeEnabled());
    }

    /**
     * Called after alarm, task or move-alert edits: it redraws both alert rows and then sends the
     * whole alert set, which goes to the device only if it is ready.
     */
    @Override
    public void refreshDeviceSettings() {
        updateAlarmDetailText();
        updateMoveAlertText();
        sendAlerts();
    }

    /**
     * The synced flag is set before refreshDeviceUi so the redraw reads the new state.
     */
    @Override
    public void onSyncSucceeded() {
        syncProgress.setVisibility(View.INVISIBLE);
        deviceSettings.setSynced(true);
        refreshDeviceUi();
    }

    /**
     * The progress bar is hidden and the status text and a toast report the failure; the synced
     * flag is left unchanged.
     */
    @Override
    public void onSyncFailed() {
        syncProgress.setVisibility(View.INVISIBLE);
        connStatusText.setText("Sync Failed");
        DialogHelper.showToastRes(getActivity(), R.string.device_connection_failed);
    }

    /**
     * Binds all views, wires click handling and registrations, and draws the first state. The
     * order matters because refreshDeviceUi reads many of the fields assigned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.init();
        View view = inflater.inflate(R.layout.fragment_conf, container, false);

        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        database = DBHelper.getInstance();
        deviceSettings = Settings.getInstance();
        session = GattSession.getInstance(activity);
        eventRegistry = DeviceStore.getInstance();
        // Registers for data-change callbacks (onDataChanged); onDestroyView unregisters, so these
        // two calls must stay paired.
        eventRegistry.register(this);
        // Makes this fragment the activity's settings-change listener, which is what calls
        // onChanged.
        activity.setSettingsChangeListener(this);
        advancedFunctionsView = view.findViewById(R.id.view_device_advanced_functions);
        generalFunctionsView = view.findViewById(R.id.view_device_general_functions);
        addDeviceView = view.findViewById(R.id.add_a_device);
        deviceListView = view.findViewById(R.id.view_device_list);
        tutorialView = view.findViewById(R.id.view_tutirial);

        tutorialView = view.findViewById(R.id.view_tutirial);
        aboutView = view.findViewById(R.id.view_about);

        phoneNotifyView = view.findViewById(R.id.view_phone_notify);
        outOfRangeView = view.findViewById(R.id.view_out_of_range);
        findDeviceView = view.findViewById(R.id.view_find_device);
        smartKeyView = view.findViewById(R.id.view_smart_key);
        cameraRemoteView = view.findViewById(R.id.view_camera_remote);
        videoRemoteView = view.findViewById(R.id.view_video_remote);
        findPhoneView = view.findViewById(R.id.view_find_phone);
        deviceAlarmView = view.findViewById(R.id.view_device_alarm);
        taskAlertView = view.findViewById(R.id.view_task_alert);
        moveAlertView = view.findViewById(R.id.view_move_alert);
        resetDeviceView = view.findViewById(R.id.view_reset_device);

        emergencyContactView = view.findViewById(R.id.view_emergency_contact);
        sosHistoryView = view.findViewById(R.id.view_sos_history);
        findDeviceButton = (Button) view.findViewById(R.id.btn_find_device);
        launchCameraButton = (Button) view.findViewById(R.id.btn_launch_camera);
        launchVideoButton = (Button) view.findViewById(R.id.btn_launch_video);

        vibrationToggle = (ToggleButton) view.findViewById(R.id.toggle_vibration);
        phoneNotifyToggle = (ToggleButton) view.findViewById(R.id.toggle_phone_notify);
        findPhoneToggle = (ToggleButton) view.findViewById(R.id.toggle_find_phone);
        outOfRangeToggle = (ToggleButton) view.findViewById(R.id.toggle_out_of_range);

        moveAlertToggle = (ToggleButton) view.findViewById(R.id.toggle_move_alert);
        sosToggle = (ToggleButton) view.findViewById(R.id.toggle_sos);

        alarmToggle = (ToggleButton) view.findViewById(R.id.toggle_alarm);
        noDisturbingTimeText = (TextView) view.findViewById(R.id.text_no_disturbing_time);
        outOfRangeNoDisturbingTimeText = (TextView) view.findViewById(R.id.text_out_of_range_no_disturbing_time);
        deviceAlarmDetailText = (TextView) view.findViewById(R.id.text_device_alarm_detail);
        moveAlertDurationText = (TextView) view.findViewById(R.id.text_move_alert_duration);
        connStatusText = (TextView) view.findViewById(R.id.tv_conn_status);
        batteryLevelText = (TextView) view.findViewById(R.id.text_battery_level);
        syncButton = (ImageButton) view.findViewById(R.id.ib_sync);
        syncProgress = (ProgressBar) view.findViewById(R.id.progress_Sync);
        batteryLayout = (LinearLayout) view.findViewById(R.id.ll_battery);
        hmeRedirectionLayout = (LinearLayout) view.findViewById(R.id.view_hme_redirection);
        healthifyMeActivityButton = view.findViewById(R.id.btn_healthifyme_activity);
        healthifyMeSleepButton = view.findViewById(R.id.btn_healthifyme_sleep);
        healthifyMeNutritionButton = view.findViewById(R.id.btn_healthifyme_nutrition);
        hmeBannerLayout = (RelativeLayout) view.findViewById(R.id.rl_hme_banner);
        hmeOptionsWrapper = view.findViewById(R.id.ll_hme_options_wrapper);

        goToHmeButton = (Button) view.findViewById(R.id.btn_go_to_hme);
        goToHmeButton.setOnClickListener(this);
        closeBannerButton = (ImageButton) view.findViewById(R.id.ib_close_banner);
        closeBannerButton.setOnClickListener(this);

        addDeviceView.setOnClickListener(this);
        deviceListView.setOnClickListener(this);
        tutorialView.setOnClickListener(this);
        aboutView.setOnClickListener(this);

        phoneNotifyView.setOnClickListener(this);
        outOfRangeView.setOnClickListener(this);
        findDeviceView.setOnClickListener(this);
        cameraRemoteView.setOnClickListener(this);
        videoRemoteView.setOnClickListener(this);
        findPhoneView.setOnClickListener(this);
        deviceAlarmView.setOnClickListener(this);
        taskAlertView.setOnClickListener(this);
        moveAlertView.setOnClickListener(this);
        resetDeviceView.setOnClickListener(this);

        emergencyContactView.setOnClickListener(this);
        sosHistoryView.setOnClickListener(this);

        findDeviceButton.setOnClickListener(this);
        launchCameraButton.setOnClickListener(this);
        launchVideoButton.setOnClickListener(this);

        syncButton.setOnClickListener(this);
        healthifyMeActivityButton.setOnClickListener(this);
        healthifyMeSleepButton.setOnClickListener(this);
        healthifyMeNutritionButton.setOnClickListener(this);

        // Runs only after every view field above is assigned, since refreshDeviceUi reads them
        // without null checks.
        refreshDeviceUi();

        // Listens for the device-removed broadcast action. The receiver is unregistered in
        // onDestroyView, and registering it twice without that would leave a duplicate
        // registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.healthifyme.mmx.ACTION_DEVICE_REMOVED");
        getActivity().registerReceiver(deviceRemovedReceiver, filter);

        return view;
    }


    /**
     * The data callback may arrive off the main thread, so the refresh task is posted with
     * runOnUiThread before any view is touched.
     */
    @Override
    public void onDataChanged() {
        activity.runOnUiThread(new ControllerRefreshTask(this));
    }

    /**
     * The battery row is shown only when Settings allows it; refreshDeviceUi then sets the status
     * text and may change that visibility again.
     */
    @Override
    public void onDeviceConnected(BasePeripheral device) {
        if (deviceSettings.isBatteryLayoutVisible())
            batteryLayout.setVisibility(View.VISIBLE);

        refreshDeviceUi();
    }

    /**
     * Called through the activity's settings-change listener. It redraws the phone-notify
     * quiet-window text only when that window is enabled and otherwise leaves the text as it was.
     */
    @Override
    public void onChanged() {
        if (deviceSettings.isPhoneNotifyNoDisturbing()) {
            int ndStart = deviceSettings.getPhoneNotifyNoDisturbingStart();
            int ndEnd = deviceSettings.getPhoneNotifyNoDisturbingEnd();
            setTimeRangeText(noDisturbingTimeText, ndStart, ndEnd);
        }
    }

    /**
     * Progress values go straight to the bar, which is switched from indeterminate to determinate.
     * The null guard skips the update before onCreateView has assigned the views.
     */
    @Override
    public void onSyncProgress(final int i) {
        if (syncProgress != null) {
            syncProgress.setVisibility(View.VISIBLE);
            syncProgress.setIndeterminate(false);
            syncProgress.setProgress(i);
            connStatusText.setText("Syncing");
        }
    }

    /**
     * Hides the battery row and shows the disconnected status. It does not call refreshDeviceUi,
     * so the rest of the screen keeps its last state.
     */
    @Override
    public void onDeviceDisconnected(BasePeripheral device) {
        batteryLayout.setVisibility(View.GONE);
        connStatusText.setText("Disconnected");
    }

    /**
     * Redraws the whole status area from stored data and the live session. It chooses which
     * function groups to show, the sync progress, the battery text, the connection text and the
     * add-device row.
     */
    public void refreshDeviceUi() {

        // The paired device's address identifies it throughout this screen. An empty string
        // means no device has been added.
        String deviceAddress = this.database.getDeviceAddress();
        // The device rows are shown only when the stored address resolves to type 2 and the
        // database also holds a record for it. An empty address still goes through both checks.
        boolean watchAdded = DeviceTypeResolver.resolveType(deviceAddress) == 2 && database.getDevice(deviceAddress) != null;
        Bundle bundle = getActivity().getIntent().getExtras();

        Boolean isFromHme = false;

        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so the redirection layout
            // stays visible unless the launching intent sets the flag to true.
            isFromHme = bundle.getBoolean("is_from_hme");
        }
        if (isFromHme) {
            hmeRedirectionLayout.setVisibility(View.GONE);
        } else {
            hmeRedirectionLayout.setVisibility(View.VISIBLE);
        }

        generalFunctionsView.setVisibility(watchAdded ? View.VISIBLE : View.GONE);
        if (watchAdded)
            advancedFunctionsView.setVisibility(View.VISIBLE);
        else
            advancedFunctionsView.setVisibility(View.GONE);


        // A progress of 100 or more hides the bar; any lower value is copied into it without
        // changing its visibility.
        if (activity.getSyncProgress() >= 100 && syncProgress != null)
            syncProgress.setVisibility(View.INVISIBLE);
        else
            syncProgress.setProgress(activity.getSyncProgress());

        if (watchAdded) {

            int batteryLevel = deviceSettings.getBatteryLevel();
            String batteryLevelStr = null;
            // Two special battery values replace the percentage: 101 shows the charging string and
            // 102 shows the fully charged string.
            if (batteryLevel == 101) {
                batteryLevelStr = getString(R.string.bt_device_battery_charging);
            } else if (batteryLevel == 102) {
                batteryLevelStr = getString(R.string.bt_device_battery_fully_charged);
            } else {
                // Other levels are rounded down to a multiple of ten by integer division, for
                // example 87 / 10 * 10 = 80, which prints as "80%".
                batteryLevelStr = Integer.toString(batteryLevel / 10 * 10) + "%";
            }

            batteryLevelText.setText(batteryLevelStr);
        }

        // Status precedence: connected and not syncing shows Connected, any running sync shows
        // Syncing with the battery row forced visible, and anything else shows Disconnected with
        // the battery row hidden.
        if (session.isConnected() && !activity.isSyncing()) {
            connStatusText.setText("Connected");
            if (deviceSettings.isBatteryLayoutVisible())
                batteryLayout.setVisibility(View.VISIBLE);
        } else if (activity.isSyncing()) {
            connStatusText.setText("Syncing");
            batteryLayout.setVisibility(View.VISIBLE);
        } else if (!session.isConnected()) {
            connStatusText.setText("Disconnected");
            batteryLayout.setVisibility(View.GONE);
        }
        // The add-device row appears only when no device address is stored.
        if (database.getDeviceAddress().equals(""))
            addDeviceView.setVisibility(View.VISIBLE);
        else
            addDeviceView.setVisibility(View.GONE);
    }

    /**
     * Changes only the status text; the battery row and device rows keep their current state while
     * the connection is retried.
     */
    @Override
    public void onDeviceRetrying(BasePeripheral device) {
        connStatusText.setText("Retrying..");
    }

    /**
     * Handled the same way as a first connection: the battery row follows the Settings flag and
     * then the full UI is redrawn.
     */
    @Override
    public void onDeviceReconnected(BasePeripheral device) {
        if (deviceSettings.isBatteryLayoutVisible())
            batteryLayout.setVisibility(View.VISIBLE);

        refreshDeviceUi();
    }

    /**
     * Removes both registrations made in onCreateView. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so this relies on
     * onCreateView having completed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.eventRegistry.unregister(this);
        getActivity().unregisterReceiver(deviceRemovedReceiver);
    }

    /**
     * Dispatches taps by comparing the view reference with each stored view. Rows that open a
     * dialog set fragment and show it at the end, while direct actions run in place.
     */
    @Override
    public void onClick(View v) {

        // Taps that MXWApp.isFastClick rejects are dropped before any branch runs.
        if (MXWApp.isFastClick(v)) {
            return;
        }

        // Stays null for the branches that act directly (sync, external app, banner, camera,
        // video), so those fall through to the debug log at the end unless they return first.
        BaseFragment fragment = null;

        if (v == null) {
            // nothing to open; reported below
        } else if (v == goToHmeButton) {
            openHealthifyMe();
        } else if (v == closeBannerButton) {
            // Closing the banner swaps it for the wrapper that holds the external-app option
            // buttons.
            hmeBannerLayout.setVisibility(View.GONE);
            hmeOptionsWrapper.setVisibility(View.VISIBLE);
        } else if (v == healthifyMeSleepButton) {
            openHealthifyMe();
        } else if (v == healthifyMeNutritionButton) {
            openHealthifyMe();
        } else if (v == healthifyMeActivityButton) {
            openHealthifyMe();
        } else if (v == syncButton) {
            // The helper is rebuilt on every tap while no sync runs, so each sync uses a new
            // instance. If a sync is already running, the tap does nothing.
            if (!activity.isSyncing()) {
                reloadSyncHelper();
                // A sync starts only when a helper exists and the session is connected. Otherwise
                // auto-connect is switched on and a connection to the stored address is requested,
                // or a toast is shown when no address is stored.
                if (syncHelper != null && session.isConnected()) {
                    syncHelper.startSync();
                } else {
                    session.setAutoConnect(true);
                    if (!database.getDeviceAddress().equals("")) {
                        this.session.connect(database.getDeviceAddress(), 0);
                    } else {
                        DialogHelper.showToastRes(activity, R.string.profile_device_no_conn);
                    }
                }
            }
        } else if (v == addDeviceView) {
            fragment = new AddNewDeviceFragment();
        } else if (v == deviceListView) {
            fragment = new DeviceListDialog();
        } else if (v == phoneNotifyView) {
            // Dialogs that edit settings get this fragment as their listener so that it can redraw
            // and resend once the user saves.
            fragment = new PhoneNotifyFragment();
            ((PhoneNotifyFragment) fragment).setListener(this);
        } else if (v == outOfRangeView) {
            fragment = new OutOfRangeAlertFragment();
            ((OutOfRangeAlertFragment) fragment).setListener(this);
        } else if (v == findDeviceView) {
            // The four smart-key rows share SmartKeyDialog and differ only in title, description
            // and icon.
            fragment = new SmartKeyDialog();
            ((SmartKeyDialog) fragment).setTitleRes(R.string.df_smart_keys_find_device);
            ((SmartKeyDialog) fragment).setDescription(getString(R.string.find_device_des));
            ((SmartKeyDialog) fragment).setIconRes(R.drawable.ic_finddevice);
        } else if (v == cameraRemoteView) {
            fragment = new SmartKeyDialog();
            ((SmartKeyDialog) fragment).setTitleRes(R.string.df_smart_keys_camera_remote);
            ((SmartKeyDialog) fragment).setDescription(getString(R.string.tutorial3_instruction_1));
            ((SmartKeyDialog) fragment).setIconRes(R.drawable.ic_camera);
        } else if (v == videoRemoteView) {
            fragment = new SmartKeyDialog();
            ((SmartKeyDialog) fragment).setTitleRes(R.string.df_smart_keys_video_remote);
            ((SmartKeyDialog) fragment).setDescription(getString(R.string.tutorial3_instruction_2));
            ((SmartKeyDialog) fragment).setIconRes(R.drawable.ic_video);
        } else if (v == findPhoneView) {
            fragment = new SmartKeyDialog();
            ((SmartKeyDialog) fragment).setTitleRes(R.string.df_smart_keys_find_phone);
            ((SmartKeyDialog) fragment).setDescription(getString(R.string.tutorial4_instruction));
            ((SmartKeyDialog) fragment).setIconRes(R.drawable.ic_finddevice);
        } else if (v == deviceAlarmView) {
            fragment = new DeviceAlarmDialog();
            ((DeviceAlarmDialog) fragment).setListener(this);
        } else if (v == taskAlertView) {
            fragment = new TaskAlertFragment();
            ((TaskAlertFragment) fragment).setListener(this);
        } else if (v == moveAlertView) {
            fragment = new MoveAlertDialog();
            ((MoveAlertDialog) fragment).setListener(this);
        } else if (v == emergencyContactView) {
            fragment = new CapsuleBinder();
        } else if (v == sosHistoryView) {
            fragment = new SosHistoryFragment();
        } else if (v == resetDeviceView) {
            // Reset needs a ready device; without one the disconnected dialog is shown and no
            // dialog opens.
            if (!session.isDeviceReady()) {
                showDisconnectedDialog();
                return;
            }
            fragment = new PairCodeDialog();
            ((PairCodeDialog) fragment)
                    .setTitle(getString(R.string.fcResetDevice))
                    .setMessage(getString(R.string.ynResetDeviceDes))
                    .setPositiveButton(null, new resetConfirmListener(this));
        } else if (v == findDeviceButton) {
            // Find-device acts at once and returns, so it never reaches the dialog or log step.
            if (session.isDeviceReady())
                session.findDevice();
            else
                showDisconnectedDialog();
            return;
        } else if (v == launchCameraButton) {
            if (!session.isDeviceReady()) {
                showDisconnectedDialog();
                return;
            } else {
                // The explicit action string tells CameraActivity which mode to open in; the video
                // branch below uses the other action with the same activity.
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.setAction("com.ralneza.camera.action.TAKE_PICTURE");
                this.startActivity(intent);
            }
        } else if (v == launchVideoButton) {
            if (!session.isDeviceReady()) {
                showDisconnectedDialog();
                return;
            } else {
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.setAction("com.ralneza.camera.action.VIDEO_RECORDER");
                this.startActivity(intent);
            }
        } else if (v == tutorialView) {
            fragment = new TutorialFragment();
        } else if (v == aboutView) {
            fragment = new AboutDialog();
        }

        // Any dialog chosen above is shown on the host activity; a tap that matched no dialog ends
        // in the debug log.
        if (fragment != null) {
            fragment.show(getActivity());
        } else {
            Logger.debug("FConf, onclick, unexpected, no action");
        }
    }

    /**
     * Redraws the quiet-window texts and alert rows, then for each toggle sets the stored state
     * before attaching its listener. Because onPause detached the listeners, setting the state
     * here does not fire them.
     */
    @Override
    public void onResume() {
        super.onResume();

        onChanged();
        onNoDisturbingChanged();
        updateAlarmDetailText();
        updateMoveAlertText();

        phoneNotifyToggle.setChecked(deviceSettings.isPhoneNotifyEnabled());
        phoneNotifyToggle.setOnCheckedChangeListener(phoneNotifyToggleListener);
        outOfRangeToggle.setChecked(deviceSettings.isOutOfRangeEnabled());
        outOfRangeToggle.setOnCheckedChangeListener(outOfRangeCheckListener);
        moveAlertToggle.setChecked(deviceSettings.isMoveAlertEnabled());
        moveAlertToggle.setOnCheckedChangeListener(moveAlertToggleListener);
        sosToggle.setChecked(deviceSettings.isSosEnabled());
        sosToggle.setOnCheckedChangeListener(sosToggleListener);
        vibrationToggle.setChecked(deviceSettings.isVibrationEnabled());
        vibrationToggle.setOnCheckedChangeListener(vibrationToggleListener);
        findPhoneToggle.setChecked(deviceSettings.isFindPhoneEnabled());
        findPhoneToggle.setOnCheckedChangeListener(findPhoneToggleListener);
        alarmToggle.setChecked(deviceSettings.isAlarmEnabled());
        alarmToggle.setOnCheckedChangeListener(alarmToggleListener);

        // Runs last so a disabled state overrides the states and listeners just set on the
        // phone-notify, out-of-range and find-phone toggles.
        setSettingsEnabled(deviceSettings.isSettingsEnabled());
    }

    /**
     * Detaches every toggle listener so that state changes while paused, such as those from
     * refresh callbacks, do not reach them; onResume attaches them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        phoneNotifyToggle.setOnCheckedChangeListener(null);
        outOfRangeToggle.setOnCheckedChangeListener(null);
        moveAlertToggle.setOnCheckedChangeListener(null);
        sosToggle.setOnCheckedChangeListener(null);
        vibrationToggle.setOnCheckedChangeListener(null);
        findPhoneToggle.setOnCheckedChangeListener(null);
        alarmToggle.setOnCheckedChangeListener(null);
    }

    /**
     * Created during construction, so it exists before onCreateView registers it; the same
     * instance has to be passed to unregisterReceiver.
     */
    private BroadcastReceiver deviceRemovedReceiver = new DeviceRemovedReceiver(this);
}
