/*
 * Suspends while looping over the toast events of the fragment's view model, showing each through
 * RepeatToastView with its text, icons and duration.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.view.toast.RepeatToastView

class ToastObserver(
    private val fragment: BaseDialogFragment,
) {

    suspend fun observe() {
        for (t in fragment.toastViewModel.eventFlow) {
            RepeatToastView.showToast(
                fragment.requireContext(),
                t.content,
                t.drawableStartId,
                t.drawableEndId,
                t.duration
            )
        }
    }

}
