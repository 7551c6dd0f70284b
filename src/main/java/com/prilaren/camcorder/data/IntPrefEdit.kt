/*
 * Writes one int under the given key into a preferences editor when invoked; nothing is committed
 * here.
 */
package com.prilaren.camcorder.data

import android.content.SharedPreferences

class IntPrefEdit(
    private val key: String,
    private val value: Int,
) : Function1<SharedPreferences.Editor, Unit> {

    override fun invoke(p1: SharedPreferences.Editor) {
        p1.putInt(key, value)
    }
}
