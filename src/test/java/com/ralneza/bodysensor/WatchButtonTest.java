package com.ralneza.bodysensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvanix.bluetooth.sync.GattSession;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.ui.SurfaceViewCamera;
import com.yuplaygod.YUFIT.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class WatchButtonTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:09";
    private final StandInWatch watch = new StandInWatch(ADDRESS, "Watch", 0x1A2B, null);
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private Settings settings;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
        new WatchRadio(watch);
        settings = Settings.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's shadow player can only load a source with registered media info, so the
        // default ringtone is given a one-second length here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every player the app creates is collected, so tests can check whether a ring started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        GattSession.getInstance(context).connect(ADDRESS, 0);
        // The battery layout turns visible after the first reading, which marks the connection as
        // usable.
        WatchRadio.runUntil(() -> settings.isBatteryLayoutVisible());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPressRingsThePhoneWhenFindPhoneIsOn() {
        watch.pressButton();
        idle();
        // With find-phone off, a press creates no player.
        assertTrue(players.isEmpty());

        settings.setFindPhoneEnabled(true);
        watch.pressButton();
        WatchRadio.runUntil(() -> !players.isEmpty());
        assertTrue(players.get(0).isPlaying());
    }

    private CameraActivity openCamera(String action) {
        // Pausing the main activity leaves the camera activity in front to receive presses.
        main.pause();
        // The intent action chooses whether the camera screen takes pictures or records video.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(action).setClass(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
                (SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the fake holder's callbacks are called by hand
        // to start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    @Test
    public void inTheCameraAPressTakesAPicture() {
        settings.setFindPhoneEnabled(true);
        CameraActivity camera = openCamera("com.ralneza.camera.action.TAKE_PICTURE");
        watch.pressButton();
        // One file in the pictures folder shows that the press took a photo.
        WatchRadio.runUntil(() -> camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length == 1);
        // Find-phone is on, yet no ring starts while the camera is open.
        assertTrue(players.isEmpty());
    }

    @Test
    public void inTheVideoCameraPressesStartAndStopARecording() throws Exception {
        CameraActivity camera = openCamera("com.ralneza.camera.action.VIDEO_RECORDER");
        // The recorder field is read by reflection; it is set while recording and null otherwise.
        Field recorder = SurfaceViewCamera.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        SurfaceViewCamera preview = camera.findViewById(R.id.camera_preview);
        watch.pressButton();
        WatchRadio.runUntil(() -> getQuietly(recorder, preview) != null);
        ShadowMediaRecorder recording = shadowOf((MediaRecorder) recorder.get(preview));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.getState());
        // The recording goes to the app's movies folder.
        assertTrue(recording.getOutputPath().startsWith(camera.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath()));

        watch.pressButton();
        WatchRadio.runUntil(() -> getQuietly(recorder, preview) == null);
        // The second press stops and releases the same recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
    }

    private static Object getQuietly(Field field, Object owner) {
        // Wraps the checked exception so the lookup can run inside a runUntil condition.
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLongPressSendsTheSosToTheContactWithTheLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.5);
        location.setLongitude(2.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        settings.setSosEnabled(true);
        watch.longPressButton();
        idle();
        // With SOS on but no contact stored, a long press sends nothing.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        settings.setContact("Ann", "+1555");
        watch.longPressButton();
        WatchRadio.runUntil(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("+1555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The text carries the latitude and longitude joined by a plus sign.
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("1.5+2.5"));
        // The sent SOS is also logged as a point record holding the location and the number it
        // went to.
        PointRecord point = (PointRecord) DBHelper.getInstance().getRecords().get(0);
        assertEquals(2.5, point.longitude, 0);
        assertEquals("+1555", point.sentTo);
    }
}
