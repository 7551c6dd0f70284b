/*
 * Handles a crash JSON object: when it is non-null and non-empty, it passes the object with a
 * CrashLogJava file under a directory from the context to l_2.y, tags it with upload_scene=direct
 * and sends its text to a crash collection URL through l_2.v. The path string from l_2.y is
 * deleted depending on the response. Any Throwable along the way is swallowed, and the companion
 * holds one volatile, nullable instance.
 */
package com.bytedance.u.nr.x

import android.content.Context
import android.text.TextUtils
import java.io.File
import kotlin.jvm.internal.l_2
import org.json.JSONObject
import app.refund.AppCache

class e_2(@Volatile @JvmField var a: Context) {

    fun a(crash: JSONObject?) {
        if (crash != null && crash.length() > 0) {
            try {
                AppCache.registerStatusCallback.prepare()
                val context = a
                val f = l_2.h(context)
                val file: File = File(f, "CrashLogJava")
                // The nanoTime suffix keeps file names from colliding between calls.
                val s = l_2.y(file, "anr_${System.nanoTime()}.npth", crash)

                crash.put("upload_scene", "direct")
                val response = l_2.v("https://apmplus.volces.com/apm/collect/crash", crash.toString(), true)

                // The saved log is only removed once the upload succeeded
                if (response.a == 0 && !TextUtils.isEmpty(s)) {
                    val file1 = File(s)
                    if (file1.exists()) {
                        file1.delete()
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    companion object {

        @JvmField
        @Volatile
        var b: e_2? = null
    }
}
