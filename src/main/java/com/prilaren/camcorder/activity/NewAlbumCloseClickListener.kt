/*
 * Closes the new-album screen, first setting an OK result with show_project set to -1L when the
 * album came from a project.
 */
package com.prilaren.camcorder.activity

import android.app.Activity
import android.content.Intent
import android.view.View

class NewAlbumCloseClickListener(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        if (activity.albumViewModel.source == AlbumSource.FROM_PROJECT) {
            val data = Intent().apply {
                putExtra("show_project", -1L)
            }
            activity.setResult(Activity.RESULT_OK, data)
        }
        // Other sources finish with no result set.
        activity.finish()
    }
}
