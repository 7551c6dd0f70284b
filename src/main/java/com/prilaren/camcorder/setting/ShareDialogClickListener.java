/*
 * Handles the share dialog's buttons: a share image behind a storage-permission check, a
 * plain-text share intent, and closing. For the image it renders at once when storage is already
 * accessible. Otherwise it runs a toggle callback with TRUE when the storage permission group is
 * already granted. If the group is not granted, it stores that callback on the dialog and launches
 * the dialog's permission launcher with the group's permissions.
 */
package com.prilaren.camcorder.setting;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Analytics;
import com.velnoza.oldreel.dv.cn.R;

import kotlin.jvm.internal.Intrinsics;
import permission.PermissionUtils;
import permission.PermissionType;

public final class ShareDialogClickListener implements View.OnClickListener {
    /**
     * 0 is the image button, 1 the text link, and 2 or any other value closes the dialog.
     */
    public final int mode;

    public final ShareDialog dialog;

    public ShareDialogClickListener(ShareDialog shareDialog, int i) {
        this.mode = i;
        this.dialog = shareDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ShareDialog shareDialog = this.dialog;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                PermissionType permissionType = PermissionType.READ_AND_WRITE_STORAGE;
                // When PermissionChecks.hasStorageAccess() returns true, the image is rendered
                // without any permission step.
                if (permission.PermissionChecks.hasStorageAccess()) {
                    shareDialog.renderShareImage();
                    return;
                }
                ShareDialogToggleCallback shareDialogToggleCallback = new ShareDialogToggleCallback(shareDialog);
                Intrinsics.checkNotNullParameter(permissionType, "permissionType");
                PermissionType.Companion.getClass();
                // Resolved before the group check, though only the launch path uses the array.
                String[] strArrPermissionsOf = PermissionUtils.permissionsOf(permissionType);
                if (permission.PermissionChecks.isGroupGranted(permissionType)) {
                    shareDialogToggleCallback.invoke(Boolean.TRUE);
                    return;
                }
                // The callback is stored before launching, so it is already on the dialog when the
                // request starts; a missing launcher throws instead of requesting.
                shareDialog.callback = shareDialogToggleCallback;
                ActivityResultLauncher activityResultLauncher = shareDialog.permissionLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(strArrPermissionsOf);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionLauncher");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                Analytics.logSetting("设置页_分享应用_链接");
                FragmentActivity activityRequireActivity = shareDialog.requireActivity();
                try {
                    String string = activityRequireActivity.getResources().getString(R.string.app_name_full);
                    // Builds a SEND intent whose text is the full app name, a newline and a store
                    // link, wrapped in a chooser titled with the short app name.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", string + "\nhttp://app.xiaomi.com/details?id=YOUR_APP_ID");
                    activityRequireActivity.startActivity(Intent.createChooser(intent, activityRequireActivity.getString(R.string.app_name)));
                    return;
                } catch (Exception e) {
                    // Any exception while building or starting the intent is printed and
                    // swallowed, and this branch does not close the dialog.
                    e.printStackTrace();
                    return;
                }
            case 2:
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                shareDialog.slideOut();
                return;
            default:
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                shareDialog.slideOut();
                return;
        }
    }
}
