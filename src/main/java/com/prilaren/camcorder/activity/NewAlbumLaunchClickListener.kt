/*
 * Click handler that launches the activity's permission request with
 * StoragePermissions.STORAGE_PERMISSIONS.
 */
package com.prilaren.camcorder.activity

import android.view.View
import permission.StoragePermissions

class NewAlbumLaunchClickListener(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS)
    }
}
