/*
 * Takes an auto-save result and, only when the save succeeded and success toasts are enabled,
 * posts the localized success message through the activity's toast view model; a failure shows
 * nothing.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.view.toast.ToastVM

class AutoSaveToastCallback(
    private val canShowSuccessToast: Boolean,
    private val activity: NewAlbumActivity
) : (Boolean) -> Unit {
    override fun invoke(succeed: Boolean) {
        if (succeed) {
            if (canShowSuccessToast) {
                ToastVM.showMessage(
                    activity.toastVM,
                    activity.getString(R.string.auto_save_succeed)
                )
            }
        }
    }
}
