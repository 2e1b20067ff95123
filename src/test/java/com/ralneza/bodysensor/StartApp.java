package com.ralneza.bodysensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInWatch;
import standin.WatchRadio;

/**
 * Starts the app under Robolectric, its host here, with a stand-in watch in range: MXWApp and
 * MainActivity go through their lifecycle, the texts on the screen are printed, and a screenshot
 * is written to target/screenshots/main.png. startGroup does the same for the group screens,
 * started through their action, into group.png. Run them with the README's start commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Built only to put a watch in range. The radio is not used again.
        new WatchRadio(new StandInWatch("AA:BB:CC:DD:EE:01", "Watch", 0x3A4D, null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        show(controller.get().getWindow().getDecorView(), "main");
        // Runs the rest of the lifecycle, so the teardown code runs too.
        controller.pause().stop().destroy();
    }

    /**
     * Starts the group screens as another app does: the action is resolved, and the activity that
     * it resolves to is built. With no extras it is the create page, a dialog over the activity.
     */
    @Test
    public void startGroup() throws Exception {
        Intent intent = new Intent("com.ralneza.group.action.GROUP");
        // A missing intent filter for the action makes resolveActivity return null, and the test
        // fails here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The create page is a dialog, so its window is drawn instead of the activity's.
        show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "group");
        controller.pause().stop().destroy();
    }

    private static void show(View screen, String name) throws Exception {
        printTexts(screen);
        // Measured and laid out at a fixed 1080x1920, so the views fill the bitmap drawn below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Gone and invisible views are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
