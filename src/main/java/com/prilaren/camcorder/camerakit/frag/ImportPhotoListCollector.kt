/*
 * Applies each emitted list of strings to both the camera page adapter and the import page
 * adapter. It then switches the import screen between its empty and filled layouts. For each
 * adapter it snapshots the old list, replaces the contents in place, diffs the snapshot against
 * the new list and dispatches the changes. The two adapters always receive the same list.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.flow.FlowCollector

class ImportPhotoListCollector(private val fragment: ImportPhotoCameraFragment) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        val cameraAdapter = fragment.cameraPageAdapter
        // The copy is needed because photos is cleared and refilled in place; without it the diff
        // would compare the list with itself and report no changes.
        val oldPhotoList = ArrayList(cameraAdapter.photos)

        cameraAdapter.photos.run {
            clear()
            addAll(value)
        }
        
        val diffResult = DiffUtil.calculateDiff(
            cameraAdapter.DiffCallback(
                oldPhotoList,
                cameraAdapter.photos
            )
        )
        diffResult.dispatchUpdatesTo(cameraAdapter)
        val importAdapter = fragment.importPageAdapter
        // Same snapshot step as above, for the import adapter's own list.
        val oldProjectList = ArrayList(importAdapter.photos)
        importAdapter.photos.run {
            clear()
            addAll(value)
        }
        val importDiffResult = DiffUtil.calculateDiff(
            importAdapter.DiffCallback(
                oldProjectList,
                importAdapter.photos
            )
        )
        importDiffResult.dispatchUpdatesTo(importAdapter)
        // An empty list shows the camera, album and hint views; any photo shows the list,
        // delete-all and count views instead.
        fragment.binding.ivToCamera.isVisible = value.isEmpty()
        fragment.binding.ivToAlbum.isVisible = value.isEmpty()
        fragment.binding.tvImportEmptyHint.isVisible = value.isEmpty()
        fragment.binding.rvImportImportedPhoto.isVisible = value.isNotEmpty()
        fragment.binding.tvDeleteAll.isVisible = value.isNotEmpty()
        fragment.binding.tvImportImportedCount.isVisible = value.isNotEmpty()
        fragment.binding.clImportContent.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The bias is picked by case: an empty list gives 0.30952382, and a non-empty list
            // gives 0.13095239 on short screens or 0.10704961 otherwise.
            verticalBias = if (value.isNotEmpty()) {
                if (ScreenUtils.isShortScreen()) 0.13095239f else 0.10704961f
            } else {
                0.30952382f
            }
        }
    }
}
