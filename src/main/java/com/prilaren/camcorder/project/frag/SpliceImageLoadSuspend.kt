/*
 * Decodes each captured image path off the main thread and adds the bitmaps to the fragment's
 * pictures list. It then builds a SpliceLayoutManager over the sv view, using the vertical span
 * between two guidelines, and stores it as picSwitchDisplayController.
 */
package com.prilaren.camcorder.project.frag

import android.graphics.Bitmap
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.camcorder.databinding.FragmentSpliceImageBinding
import com.prilaren.camcorder.project.splice.SpliceLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

private suspend fun SpliceImageFragment.spliceImageLoadSuspend() {
    val value: StateFlow<List<String>> = projectCaptureVmLazy.value.capturesFlow
    // Copies the current paths, so later emissions don't change this pass.
    val toList: List<String> = value.value.toList()
    for (path in toList) {
        // Paths are decoded one at a time, and null results are skipped, so pictures can hold
        // fewer items than there are paths.
        val result: Bitmap? = withContext(Dispatchers.IO) {
            imageBitmapLoaderCoroutine(path)
        }
        if (result != null) {
            pictures.add(result)
        }
    }
    val binding: FragmentSpliceImageBinding = this.binding
    val baseline: ConstraintLayout.LayoutParams = binding.baselineGuide.layoutParams as ConstraintLayout.LayoutParams
    val bottom: ConstraintLayout.LayoutParams = binding.bottomGuide.layoutParams as ConstraintLayout.LayoutParams
    val bottomBound = bottom.guidePercent
    val baselineBound = baseline.guidePercent
    // Example: a bottom guide at 0.9 and a baseline at 0.2 give a span of 0.7.
    picSwitchDisplayController = SpliceLayoutManager(
        binding.sv,
        pictures,
        bottomBound - baselineBound,
        pictureChangeListener
    )
}

/** Decodes the grabbed frames and lays them out (see spliceImageLoadSuspend). */
internal suspend fun SpliceImageFragment.loadSplicePictures() = spliceImageLoadSuspend()
