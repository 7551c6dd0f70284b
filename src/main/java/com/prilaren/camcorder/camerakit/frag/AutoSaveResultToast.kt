/*
 * Shows a toast saying whether an auto-save on the slide export screen succeeded or failed, with
 * the message chosen by the boolean passed in.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.fragment.BaseFragment

import com.velnoza.oldreel.dv.cn.R

class AutoSaveResultToast(private val f: SlideCameraExportFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(saved: Boolean) {
        // Any exception thrown inside this block is dropped, so the callback never passes an error
        // on to its caller.
        try {
            if (saved) {
                BaseFragment.showToast(f, f.requireContext().getString(R.string.auto_save_succeed))
            } else {
                BaseFragment.showToast(f, f.requireContext().getString(R.string.auto_save_failed))
            }
        } catch (e: Exception) {
            // requireContext() throws once the fragment is detached
        }
    }
}
