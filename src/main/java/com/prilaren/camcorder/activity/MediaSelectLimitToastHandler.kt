/*
 * Handles a tap on album media. After validation it toggles the selection, and when the toggle is
 * refused it shows a toast stating the selection limits.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.view.toast.ToastVM
import java.util.Locale

class MediaSelectLimitToastHandler(private val activity: NewAlbumActivity) : (AlbumMedia) -> Unit {
    override fun invoke(media: AlbumMedia) {
        // Media that fails validation, checked without saving, is ignored and the selection stays
        // unchanged.
        if (!activity.validateMedia(media, needSave = false)) {
            return
        }

        if (!activity.albumViewModel.toggleSelection(media)) {
            // Slide imports show both the min and max counts, formatted with Locale.US; other
            // sources show only the max.
            val message = if (activity.albumViewModel.source == AlbumSource.FROM_SLIDE) {
                String.format(
                    Locale.US,
                    activity.getString(R.string.slide_import_valid_cnt_hint),
                    activity.albumViewModel.minSelectCount(),
                    activity.albumViewModel.maxSelectCount(),
                )
            } else {
                activity.getString(R.string.only_supports_selecting_x_simultaneously, activity.albumViewModel.maxSelectCount())
            }
            ToastVM.showMessage(activity.toastVM, message)
        }
    }
}
