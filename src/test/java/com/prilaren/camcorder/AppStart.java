package com.prilaren.camcorder;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.activity.SplashActivity;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.camcorder.model.camera.AnalogCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import startup.AppLaunchHolder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user opens it: the manifest's Application, then the launcher
 * Activity, once as a first run (privacy consent, then the camera home) and once as a later run. It
 * prints the texts of each screen it passes and writes a PNG of each under target/app-start/.
 * Not a test: run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AppStart {
    private static final File OUT = new File("target/app-start");

    @Test
    public void firstRun() throws Exception {
        Activity splash = firstLaunch();
        show(splash, "first-1-splash");
        settle(1500);
        show(splash, "first-2-privacy");
        click(splash, "agreeCheck");
        click(splash, "tvAgree");
        settle(1500);
        Activity home = follow(splash);
        show(home, "first-3-home");
    }

    @Test
    public void laterRun() throws Exception {
        Activity splash = laterLaunch();
        show(splash, "later-1-splash");
        settle(1500);
        Activity home = follow(splash);
        show(home, "later-2-home");
    }

    /**
     * Forgets what an earlier test in this JVM left in the app's static state (Robolectric keeps it
     * between tests): the app's prefs and the start handshake.
     */
    public static void reset() {
        for (PrefsStore store : new PrefsStore[] {AppDataPrefs.INSTANCE, AppDataPrefs2.instance, PopDataPrefs.INSTANCE}) {
            store.getPrefs().edit().clear().commit();
        }
        CamApp.debugEnabled = false;
        AppLaunchHolder.launcher = null;
        AppLaunchHolder.pendingTask = null;
    }

    /** A first run: no consent yet; the process starts (CamApp.onCreate), then the launcher. */
    public static Activity firstLaunch() {
        reset();
        ((Application) ApplicationProvider.getApplicationContext()).onCreate();
        return launch();
    }

    /**
     * A later run: an earlier run gave consent and passed the default camera's intro (the flags its
     * SplashNavigationJob writes); the process starts again, then the launcher.
     */
    public static Activity laterLaunch() {
        reset();
        return relaunch();
    }

    /** A later run on the state the app holds now: the flags an earlier run wrote, the process, the launcher. */
    public static Activity relaunch() {
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        AppDataPrefs.INSTANCE.putInt("launch_time", 1);
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + AnalogCamera.Companion.getDefaultCamera().getId(), true);
        ((Application) ApplicationProvider.getApplicationContext()).onCreate();
        return launch();
    }

    /** A later run (relaunch) up to the camera home: the launcher, then the Activity it starts. */
    public static CameraActivity home() throws InterruptedException {
        Activity splash = relaunch();
        settle(1500);
        return (CameraActivity) follow(splash);
    }

    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velnoza.oldreel.dv.cn", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    /** Runs the main looper and lets background init threads work, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The Activity the given one started, created and resumed. */
    public static Activity follow(Activity from) throws InterruptedException {
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no Activity");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            settle(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the view of that id name, in the Activity or else in the latest dialog. The click comes
     * 350 ms after the last one (wall and looper clock), as a user's would, so the app's 300 ms
     * click debouncer (retrofit2.ClickGuard, on the wall clock) lets it pass.
     */
    public static void click(Activity activity, String idName) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        texts(root);
        OUT.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + " " + r.toShortString() + ": "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }
}
