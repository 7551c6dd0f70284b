/*
 * Turns a view click into the activity's back-press handling and ignores the clicked view.
 */
package com.prilaren.camcorder.activity

import android.view.View

class BackPressClickHandler(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}
