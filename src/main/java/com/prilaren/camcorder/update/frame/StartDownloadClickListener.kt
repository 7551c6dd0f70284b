/*
 * Click handler that downloads the old dialog's frame at the current pager position.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.fragment.BaseFragment
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.launch
import app.refund.FileUtils

class StartDownloadClickListener(private val old: FrameUpdateDialogOld) : (View) -> Unit {
    override fun invoke(view: View) {
        val items = old.frameUpdates
        val info = items.get(old.binding.previewPager.currentItem)
        // The launch returns at once, so the toast appears before the download finishes;
        // lifecycleScope cancels the download when the fragment's lifecycle is destroyed.
        old.lifecycleScope.launch { DownloadFrameOldCoroutine(old, info)() }
        val string = old.requireContext().getString(R.string.dialog_frame_update_start_download)
        BaseFragment.showToast(old, string)
    }
}
