package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import app.refund.FileUtils
import kotlinx.coroutines.launch

internal class StartDownloadClickLambda(
    private val dialog: FrameUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The current page index must point at a FrameUpdateInfo item, or the cast throws.
        val position = dialog.previewAdapter.items[dialog.frameViewModel.currentPage.value] as FrameUpdateInfo
        dialog.lifecycleScope.launch { ApplyFrameUpdateLambda(dialog, position)() }

        // The toast shows at once, before the launched support check finishes.
        FileUtils.showToast(dialog.requireContext().getString(R.string.dialog_frame_update_start_download))
    }
}
