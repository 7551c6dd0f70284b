/*
 * Shows the auto-save success toast through the album activity's toast view model only when saving
 * succeeded and success toasts are allowed.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R

internal class AutoSaveToastHandler(
    private val canShowSuccessToast: Boolean,
    private val activity: AlbumActivity
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result && canShowSuccessToast) {
            activity.toastVM.showMessage(activity.getString(R.string.auto_save_succeed))
        }
    }
}
