/*
 * Drives the Kotlin suspend function chooseFileUri from Java by starting it with BuildersKt.async
 * on the main dispatcher's immediate form. The Java lambda hands the coroutine's continuation
 * straight to chooseFileUri. The shadow activity then takes the picker request that was started
 * for a result and feeds a result back. AppStart.settle between steps lets the main looper run
 * queued work, since the coroutine resumes there. The tests check the Uri that comes back, that
 * the fragment back stack ends empty, and that a recreated screen starts no second request.
 */
package com.prilaren.camcorder.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.dialog.ChooseFileUriCoroutineKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 4.10: chooseFileUri opens the system image picker over the home and hands back the Uri picked. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFileUriTest {
    @Test
    public void pickedImageComesBack() throws Exception {
        // A full app start: the splash is given 1500 ms to move on, then the activity it started
        // is followed to the home.
        Activity splash = AppStart.laterLaunch();
        AppStart.settle(1500);
        AppCompatActivity home = (AppCompatActivity) AppStart.follow(splash);
        // The returned Deferred carries the picked Uri; CoroutineStart.DEFAULT with the immediate
        // main dispatcher starts the function right away on the test's main thread.
        Deferred<?> choice = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ChooseFileUriCoroutineKt.chooseFileUri(home, continuation));
        // Lets the coroutine run far enough to start the picker before the request is read.
        AppStart.settle(200);
        // Takes the request off the shadow's list of started activities, so a second call would
        // see only later requests.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The request asks for content of any image type.
        assertEquals("image/*", request.intent.getType());

        // Any content Uri serves; it is only compared with the value that comes back.
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivers the result to the activity as though the picker returned it, matched to the
        // request by its intent.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        AppStart.settle(200);
        // getCompleted throws on a Deferred that is not done, so completion is asserted first.
        assertTrue(choice.isCompleted());
        assertEquals(image, choice.getCompleted());
    }

    /** Once the picked image is back, the picker's stand-in fragment is off the back stack: one back press leaves the screen. */
    @Test
    public void aFinishedPickLeavesNothingOnTheBackStack() throws Exception {
        // A bare AppCompatActivity with no app start: chooseFileUri needs only an
        // AppCompatActivity.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Deferred is not kept; this test checks only what the pick leaves behind on the
        // screen.
        BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ChooseFileUriCoroutineKt.chooseFileUri(screen, continuation));
        AppStart.settle(200);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppStart.settle(200);
        // No entries means a single back press leaves the screen.
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The screen is recreated (the phone turned) while the picker is open: it comes back without a second picker. */
    @Test
    public void screenRecreatedWhileThePickerIsOpenComesBack() throws Exception {
        // The controller is kept so that the same screen can be recreated later.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity screen = controller.get();
        BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ChooseFileUriCoroutineKt.chooseFileUri(screen, continuation));
        AppStart.settle(200);
        // Confirms the picker request started on the first instance before recreation.
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        // recreate destroys the first instance and returns the new one through get().
        AppCompatActivity again = controller.recreate().get();
        AppStart.settle(200);
        // The new instance's shadow has its own list of started activities; null there means the
        // recreated screen started no second picker.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }
}
