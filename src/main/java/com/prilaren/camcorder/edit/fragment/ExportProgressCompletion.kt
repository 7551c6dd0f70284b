/*
 * Counts one finished export item, and after the last one shows the overall result, clears
 * exportStarted and drops the keep-screen-on flag.
 */
package com.prilaren.camcorder.edit.fragment

import android.view.WindowManager
import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlin.jvm.internal.Ref

internal fun completeExportProgress(
    currIndex: Ref.IntRef,
    metadataList: List<MediaMetadata>,
    failedList: List<MediaMetadata>,
    progressView: ImportProgressView,
    fragment: EditExportFragment
) {
    // The counter is shared through the Ref, so every completion advances one count.
    currIndex.element++
    if (currIndex.element != metadataList.size) {
        return
    }

    // With 3 items: 0 failed shows succeed, 3 failed shows error, 1 failed shows partial.
    when (failedList.size) {
        0 -> progressView.showSucceed()
        metadataList.size -> progressView.showError()
        else -> progressView.showPartialSucceed()
    }

    fragment.exportStarted = false
    fragment.requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
