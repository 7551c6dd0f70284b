/*
 * Start-download click handler. It takes the update on the current page, launches
 * ApplyFrameUpdateLambda for it in the dialog's lifecycleScope, and shows the start-download toast
 * at once, before the apply finishes.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

internal class StartDownloadClickLambda(
    private val dialog: FrameUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Indexing with brackets throws IndexOutOfBoundsException if currentIndex lies outside
        // items.
        val position = dialog.previewAdapter.items[dialog.frameViewModel.currentIndex.value]
        // The coroutine is tied to the dialog's lifecycle and is cancelled when the dialog is
        // destroyed.
        dialog.lifecycleScope.launch { ApplyFrameUpdateLambda(dialog, position)() }

        BaseFragment.showToast(dialog, dialog.requireContext().getString(R.string.dialog_frame_update_start_download))
    }
}
