/*
 * Opens the preference store named by the given PrefsStore. It tries an MMKV instance cast to
 * SharedPreferences first, and if that throws it falls back to the app's private SharedPreferences
 * file of the same name.
 */
package com.prilaren.camcorder.data

import android.content.Context
import android.content.SharedPreferences
import com.prilaren.camcorder.CamApp
import com.tencent.mmkv.MMKV

class PrefsProvider(
    private val store: PrefsStore
) : Function0<SharedPreferences> {

    override fun invoke(): SharedPreferences {
        return try {
            MMKV.mmkvWithID(store.prefName) as SharedPreferences
        } catch (ex: Exception) {
            CamApp.appContext.getSharedPreferences(
                store.prefName,
                Context.MODE_PRIVATE
            )
        }
    }
}
