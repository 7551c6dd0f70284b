/*
 * Resets the import progress bar for the next item and labels it with its position out of the
 * total count.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

public final class ImportProgressUpdater(
    private val progressView: ImportProgressView,
    private val currIndex: Ref.IntRef,
    private val metadataList: List<MediaMetadata>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        progressView.setProgress(0.0f)
        // currIndex is zero-based and read when this runs, so index 2 of 5 items shows "3/5".
        progressView.setProjectIndex((currIndex.element + 1).toString() + "/" + metadataList.size)
    }
}
