/*
 * Closes the album screen with a result. It logs an analytics event, returns RESULT_OK with the
 * project id under "show_project", finishes the activity, then applies a fade transition.
 */
package com.prilaren.camcorder.activity

import android.app.Activity
import android.content.Intent
import com.velnoza.oldreel.dv.cn.R

class ReturnProjectResultAction(
    private val activity: NewAlbumActivity,
    private val projectId: Long,
) : Function0<Unit> {

    override fun invoke() {
        com.bumptech.glide.Analytics.logProject("工程页_进入_渲染页")
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("show_project", projectId)
        })
        activity.finish()
        // This is called right after finish() so that the fade animations apply to this exit.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
