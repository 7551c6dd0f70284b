package com.prilaren.camcorder.project.frag

import androidx.navigation.fragment.findNavController

// 选择相册
class AlbumSelectListener(val `this$0`: ProjectAlbumFragment) : (String) -> Unit {
    /**
     * Records the filter key first, then returns to the previous destination.
     */
    override fun invoke(key: String) {
        `this$0`.viewModel.filterKey.set((key))
        `this$0`.findNavController().navigateUp()
    }
}
