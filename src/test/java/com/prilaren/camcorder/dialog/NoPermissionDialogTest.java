/*
 * Starts the app through a later launch, follows the splash to the camera home, grants only the
 * camera permission, refuses every permission then requested, and checks both the dialog that
 * appears and the Intent its settings button starts. Robolectric shadows grant the permission,
 * read back the last permission request, hand the refusal to the activity's own result callback,
 * and capture each activity started from the application.
 */
package com.prilaren.camcorder.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1.14: a refused permission leads to NoPermissionDialog, whose button opens the app's system settings page. With the
 * camera granted and the microphone refused, the dialog names the microphone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class NoPermissionDialogTest {
    @Test
    public void refusedMicrophoneIsNamedAndOpensTheAppSettings() throws Exception {
        Activity splash = AppStart.laterLaunch();
        AppStart.settle(1500);
        CameraActivity home = (CameraActivity) AppStart.follow(splash);
        // Takes the activity already started from the application off the queue, so the later read
        // returns the Intent started by tvSetting and not an earlier one.
        shadowOf(home.getApplication()).getNextStartedActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera already granted, the request that follows holds only RECORD_AUDIO, as
        // the next assert checks.
        assertTrue(home.tryRequestPermissions());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(java.util.List.of(Manifest.permission.RECORD_AUDIO), java.util.Arrays.asList(request.requestedPermissions));
        // One PERMISSION_DENIED for each requested permission, so the result array always matches
        // the request's length.
        int[] refused = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Passes the request's own code, so the activity treats this as the answer to its request.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AppStart.settle(200);

        NoPermissionDialog dialog = (NoPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String microphone = home.getString(R.string.permission_audio);
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains(microphone));
        AppStart.click(home, "tvSetting");
        Intent settings = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }
}
