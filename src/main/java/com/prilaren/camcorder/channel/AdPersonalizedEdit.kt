/*
 * Writes the ad-personalization flag into a preferences editor when invoked; the editor is not
 * committed here.
 */
package com.prilaren.camcorder.channel

import android.content.SharedPreferences

class AdPersonalizedEdit(
    private val value: Boolean
) : Function1<SharedPreferences.Editor, Unit> {

    override fun invoke(p1: SharedPreferences.Editor) {
        p1.putBoolean("key_app_ad_personalized", value)
    }
}
