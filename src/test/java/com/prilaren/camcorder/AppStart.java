package com.prilaren.camcorder;

import android.app.Activity;
import android.app.Application;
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
import com.prilaren.camcorder.data.AppDataPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
        Activity splash = launch();
        show(splash, "first-1-splash");
        settle(1500);
        show(splash, "first-2-privacy");
        click(splash, "agreeCheck");
        click(splash, "tvAgree");
        settle(500);
        Activity home = follow(splash);
        show(home, "first-3-home");
    }

    @Test
    public void laterRun() throws Exception {
        // The process starts again with consent given: the Application runs its start once more.
        Application app = ApplicationProvider.getApplicationContext();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        app.onCreate();
        Activity splash = launch();
        show(splash, "later-1-splash");
        settle(1500);
        Activity home = follow(splash);
        show(home, "later-2-home");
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

    public static void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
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
