package com.prilaren.camcorder.helper

import android.content.SharedPreferences
import com.prilaren.camcorder.data.PrefsStore
import com.prilaren.utils.AppUtils

/**
 * Edits a preference store in one applied batch.
 */
object PreferenceHelper {

    @JvmStatic
    fun editPreferences(store: PrefsStore, block: (SharedPreferences.Editor) -> Unit) {
        AppUtils.editPreferences(store.prefs, block)
    }
}
