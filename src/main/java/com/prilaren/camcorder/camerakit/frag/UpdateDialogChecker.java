/*
 * Decides whether EmptyFragment should show one of several startup prompts and, when it should,
 * records that it was shown and navigates to the matching dialog. Kind 0 only asks the view model
 * about camera media visibility; kind 1 handles the skin switch update dialog, kind 2 the camera
 * update dialog, and other kinds the frame update dialog. The static AppDataPrefs flags chain the
 * kinds: a prompt shown by kind 1 sets firstRun, which blocks kind 2 and the default, and one
 * shown by kind 2 sets permissionGranted, which blocks the default.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.content.Context;

import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.helper.NetworkStateMonitor;
import com.prilaren.camcorder.update.photo_mode.SkinSwitchUpdateLoader;
import com.prilaren.camcorder.util.ktx.NavExt;

import java.io.File;

import app.check.SupportChecker;
import permission.PermissionType;
import app.permission.PermissionRequest;

public final class UpdateDialogChecker implements SupportChecker {
    public final int kind;
    public final EmptyFragment fragment;

    public UpdateDialogChecker(EmptyFragment emptyFragment, int i) {
        this.kind = i;
        this.fragment = emptyFragment;
    }

    @Override
    public final boolean isSupported(Context context) {
        boolean show = false;
        EmptyFragment emptyFragment = this.fragment;
        switch (kind) {
            case 0: {
                // The result comes straight from the view model, with no prefs write or
                // navigation.
                return emptyFragment.viewModel.getValue()
                        .isMediaVisible(new PermissionRequest(0, PermissionType.CAMERA, null, null, 25));
            }
            case 1: {
                if (NetworkStateMonitor.isNetworkConnected()) {
                    AppDataPrefs prefs = AppDataPrefs.INSTANCE;
                    if (!prefs.getBoolean2("has_show_skin_switch_update_dialog", false)) {
                        // getLaunchTime() must exceed 1, so a value of 0 or 1 leaves show false.
                        if (SkinSwitchUpdateLoader.loaded && prefs.getLaunchTime() > 1) {
                            show = true;
                        }
                    }
                }
                if (show) {
                    AppDataPrefs.INSTANCE.putBoolean("has_show_skin_switch_update_dialog", true);
                    // firstRun is set so that kind 2 and the default, which both need it false,
                    // return false afterwards.
                    AppDataPrefs.firstRun = true;
                    NavExt.navigateToId(FragmentKt.findNavController(emptyFragment),
                            R.id.action_global_photoModeUpdateDialog);
                }
                return show;
            }
            case 2: {
                // A pending skin switch dialog takes precedence over this one.
                cameraCheck: {
                    if (NetworkStateMonitor.isNetworkConnected()) {
                        AppDataPrefs prefs = AppDataPrefs.INSTANCE;
                        if (!prefs.getBoolean2("has_show_skin_switch_update_dialog", false)) {
                            if (SkinSwitchUpdateLoader.loaded) {
                                // Breaking out leaves show false: while the skin switch flag is
                                // unset and its loader is ready, that dialog is still due.
                                break cameraCheck;
                            }
                        }
                        // Reached when the skin switch dialog was already shown or its loader is
                        // not ready; it also needs the camera dialog not yet shown and a launch
                        // count above 1.
                        if (!AppDataPrefs.firstRun && !prefs.getBoolean2("has_show_update_dialog", false)
                                && prefs.getLaunchTime() > 1) {
                            show = true;
                        }
                    }
                }
                File file = emptyFragment.getBackgroundImageFile();
                // The return value reflects only the checks above; the file must also exist before
                // the flag is written and navigation happens.
                if (show && file.exists()) {
                    AppDataPrefs.INSTANCE.putBoolean("has_show_update_dialog", true);
                    // permissionGranted makes the frame dialog check return false for as long as
                    // this static flag stays set.
                    AppDataPrefs.permissionGranted = true;
                    NavExt.navigateToId(FragmentKt.findNavController(emptyFragment),
                            R.id.action_global_cameraUpdateDialog);
                }
                return show;
            }
            default: {
                // A pending skin switch dialog takes precedence over this one.
                frameCheck: {
                    if (NetworkStateMonitor.isNetworkConnected()) {
                        AppDataPrefs prefs = AppDataPrefs.INSTANCE;
                        if (!prefs.getBoolean2("has_show_skin_switch_update_dialog", false)) {
                            if (SkinSwitchUpdateLoader.loaded) {
                                break frameCheck;
                            }
                        }
                        // The frame dialog needs the camera dialog's stored flag set earlier, yet
                        // neither kind 2 (permissionGranted) nor kind 1 (firstRun) showing its
                        // dialog since these flags were set.
                        if (!AppDataPrefs.firstRun && prefs.getBoolean2("has_show_update_dialog", false)
                                && !AppDataPrefs.permissionGranted
                                && !prefs.getBoolean2("has_show_frame_update_dialog", false)
                                && prefs.getLaunchTime() > 1) {
                            show = true;
                        }
                    }
                }
                File file = emptyFragment.getBackgroundImageFile();
                // As in kind 2, a missing file stops the write and navigation but not a true
                // return.
                if (show && file.exists()) {
                    AppDataPrefs.INSTANCE.putBoolean("has_show_frame_update_dialog", true);
                    NavExt.navigateToId(FragmentKt.findNavController(emptyFragment),
                            R.id.action_global_frameUpdateDialog);
                }
                return show;
            }
        }
    }
}
