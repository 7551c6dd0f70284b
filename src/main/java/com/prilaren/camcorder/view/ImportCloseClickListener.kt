/*
 * Logs a close event that depends on whether the import succeeded, then fades the view out and
 * calls onClose on the callback if one is set.
 */
package com.prilaren.camcorder.view

import android.view.View

class ImportCloseClickListener(private val view: ImportProgressView):(View)->Unit{
    override fun invoke(it: View) {
        if (view.succeeded) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_完成_×")
        } else {
            com.bumptech.glide.Analytics.logImport("导入_渲染_失败_×")
        }
        view.fadeOut()
        view.callback?.onClose()
    }

}
