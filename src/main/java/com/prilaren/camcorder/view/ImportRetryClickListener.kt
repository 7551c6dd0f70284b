/*
 * Logs a retry event, fades the import progress view out, and runs ImportProgressRunnable with
 * token 2 after 200 ms.
 */
package com.prilaren.camcorder.view

import android.view.View

class ImportRetryClickListener(private val view: ImportProgressView):(View)->Unit{
    override fun invoke(p1: View) {
        com.bumptech.glide.Analytics.logImport("导入_渲染_失败_重试")
        view.fadeOut()
        view.postDelayed(ImportProgressRunnable(view,2), 200)
    }

}
