/*
 * Implements ImportCallback for a render-progress dialog that is shared by two flows chosen by
 * kind. In kind 0, the mediaList items are cast to AlbumMedia and target to NewAlbumActivity; in
 * any other kind, the items are MediaMetadata and target is EditExportFragment. The
 * before-confirm, cancel and confirm hooks log an analytics event banded by the duration of the
 * item at currIndex: over 15 minutes, over 5 minutes, or shorter. currIndex, cancelFlag and
 * resultList are held by reference, so each hook reads whatever the caller has written into them
 * by then. onDone, onClose and onFadeOutEnd decide the next navigation step and the result handed
 * back to EditActivity.
 */
package com.prilaren.camcorder.activity

import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.edit.fragment.EditExportFragment
import com.prilaren.camcorder.view.ImportCallback
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlin.jvm.internal.Ref

// kind 0: album import from NewAlbumActivity, otherwise export from EditExportFragment
class ExportRenderTask(
    private val mediaList: List<Any>,
    private val currIndex: Ref.IntRef,
    private val cancelFlag: java.util.concurrent.atomic.AtomicBoolean,
    private val target: Any,
    private val extra: java.io.Serializable,
    private val resultList: ArrayList<Any>,
    private val kind: Int,
) : ImportCallback {

    override fun onBeforeConfirm() {
        if (kind == 0) {
            // In the album flow only videos are logged; an image item produces no event here.
            if (isCurrentVideo()) {
                // The thresholds are 900000 and 300000. For example, a duration of 600000 is over
                // 300000 but not over 900000, so it logs the middle band.
                if (getCurrentDuration() > 15 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_长")
                } else if (getCurrentDuration() > 5 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_中")
                } else {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_短")
                }
            }
        } else {
            // durationS is in microseconds, so the limit is 15 * 60 * 1000_000L = 900000000 µs.
            // That gives the same 15 and 5 minute bands as the album branch.
            if ((mediaList[currIndex.element] as MediaMetadata).durationS > 15 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_长")
            } else if ((mediaList[currIndex.element] as MediaMetadata).durationS > 5 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_中")
            } else {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_短")
            }
        }
    }

    /**
     * Uses the same banding as onBeforeConfirm but with its own event names, and cancelFlag is
     * left untouched.
     */
    override fun onDialogCancel() {
        if (kind == 0) {
            if (isCurrentVideo()) {
                if (getCurrentDuration() > 15 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_长")
                } else if (getCurrentDuration() > 5 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_中")
                } else {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_短")
                }
            }
        } else {
            if ((mediaList[currIndex.element] as MediaMetadata).durationS > 15 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_长")
            } else if ((mediaList[currIndex.element] as MediaMetadata).durationS > 5 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_中")
            } else {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_短")
            }
        }
    }

    override fun onClose() {
        // The album flow does nothing when the dialog closes.
        if (kind == 0) {

        } else {
            (target as EditExportFragment).findNavController().navigateUp()
            // navigateUp has already run before this block. Any exception from the cast, from
            // requireActivity on a detached fragment, or from finishing is swallowed.
            try {
                val activity = (target as EditExportFragment).requireActivity() as EditActivity
                val data = Intent().apply {
                    // onClose sends -2L under this key, where onDone sends the value held in the
                    // LongRef extra.
                    putExtra("go_to_preview_page_on_export_finished", -2L)
                }
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } catch (ignore: Exception) {

            }
        }
    }

    override fun onDone() {
        // In the album flow, extra must be an AtomicLong and the cast sits outside any try, so a
        // wrong type throws. The export branch expects a Ref.LongRef inside its try.
        if (kind == 0) {
            (target as NewAlbumActivity).finishRender(
                (extra as java.util.concurrent.atomic.AtomicLong).get(),
                true,
            )
            if (resultList.size == 0) {
                com.bumptech.glide.Analytics.logRender("渲染_多选_完成_跳转")
            } else {
                com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_跳转")
            }
        } else {
            (target as EditExportFragment).findNavController().navigateUp()
            try {
                com.bumptech.glide.Analytics.logImport("导入_渲染_完成_跳转")
                val activity = (target as EditExportFragment).requireActivity() as EditActivity
                val data = Intent().apply {
                    putExtra(
                        "go_to_preview_page_on_export_finished",
                        (extra as Ref.LongRef).element,
                    )
                }
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } catch (ignore: Exception) {

            }
        }
    }

    override fun onFadeOutEnd() {
        if (kind == 0) {
            // The unchecked cast assumes that every collected result is an AlbumMedia. Wrapping it
            // in a new ArrayList gives returnToCamera its own list, apart from this task's
            // resultList.
            @Suppress("UNCHECKED_CAST")
            (target as NewAlbumActivity).returnToCamera(
                ArrayList(resultList as List<AlbumMedia>)
            )
            // The retry event fires only when some but not all items are in resultList. For
            // example, 2 of 5 logs it, while 0 or 5 logs nothing.
            if (resultList.size > 0 && resultList.size < mediaList.size) {
                com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_重试")
            }
        } else {
            // In the export flow, an empty result just navigates back; otherwise the collected
            // results are passed to startExport.
            if (resultList.isEmpty()) {
                (target as EditExportFragment).findNavController().navigateUp()
            } else {
                (target as EditExportFragment).startExport(
                    resultList
                )
            }
        }
    }

    override fun onDialogConfirm() {
        if (kind == 0) {
            if (isCurrentVideo()) {
                if (getCurrentDuration() > 15 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_长")
                } else if (getCurrentDuration() > 5 * 60 * 1000) {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_中")
                } else {
                    com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_短")
                }
            }
            // The flag is set whether or not the item is a video, so image imports are cancelled
            // too even though they log no event.
            cancelFlag.set(true)
        } else {
            if ((mediaList[currIndex.element] as MediaMetadata).durationS > 15 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_长")
            } else if ((mediaList[currIndex.element] as MediaMetadata).durationS > 5 * 60 * 1000_000L) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_中")
            } else {
                com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_短")
            }
            cancelFlag.set(true)
            // The window's keep-screen-on flag is cleared only while the fragment still has an
            // activity.
            if ((target as EditExportFragment).activity != null) {
                (target as EditExportFragment).activity?.window?.run {
                    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    /**
     * Valid only in kind 0, since other kinds hold MediaMetadata and the cast would fail.
     * currIndex must lie inside mediaList, as it must for isCurrentVideo below.
     */
    fun getCurrentDuration() = (mediaList[currIndex.element] as AlbumMedia).duration

    fun isCurrentVideo() = (mediaList[currIndex.element] as AlbumMedia).isVideo()
}
