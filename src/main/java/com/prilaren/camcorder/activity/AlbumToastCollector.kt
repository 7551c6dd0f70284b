/*
 * Shows one repeat toast for each item of the toast view model's events, passing its text, start
 * and end drawables and duration.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.view.toast.RepeatToastView

class AlbumToastCollector(private val activity: AlbumActivity) {
    suspend fun run() {
        for (item in activity.toastVM.eventFlow) {
            RepeatToastView.showToast(activity, item.content, item.drawableStartId, item.drawableEndId, item.duration)
        }
    }
}
