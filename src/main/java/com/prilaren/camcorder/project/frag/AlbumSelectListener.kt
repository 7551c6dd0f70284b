/*
 * Handles an album pick. It writes the chosen camera's id, or "all" when none is given, into the
 * view model's filterKey, and then navigates back one screen.
 */
package com.prilaren.camcorder.project.frag

import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.model.camera.AnalogCamera

// 选择相册
class AlbumSelectListener(val `this$0`: ProjectAlbumFragment) : (AnalogCamera?) -> Unit {
    override fun invoke(camera: AnalogCamera?) {
        // No camera stands for the "all" card.
        `this$0`.viewModel.filterKey.value = camera?.id ?: "all"
        `this$0`.findNavController().navigateUp()
    }
}
