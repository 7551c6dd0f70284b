/*
 * Shows the auto-save success toast only when the save succeeded and canShowSuccess is set; a
 * failed save shows nothing.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.fragment.BaseFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.view.toast.ToastVM

class AutoSaveToastCallback(
    private val canShowSuccess: Boolean,
    private val fragment: EditExportFragment
) : (Boolean) -> Unit {
    override fun invoke(succeeded: Boolean) {
        // Any exception, such as requireContext throwing once the fragment is detached, is
        // swallowed.
        try {
            if (succeeded && canShowSuccess) {
                BaseFragment.showToast(fragment, fragment.requireContext().getString(R.string.auto_save_succeed))
            }
        } catch (e: Exception) {
        }
    }
}
