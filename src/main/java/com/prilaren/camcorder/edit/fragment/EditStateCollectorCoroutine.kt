package com.prilaren.camcorder.edit.fragment

internal suspend fun EditStateFragment.collectEditState() {

    // The grid flag holds the save format: true saves a live photo, false a video.
    editViewModel.gridFlow.collect {
        binding.clSaveFormatVideo.isSelected = !it
        binding.clSaveFormatLivePhoto.isSelected = it
        binding.ivToggleFormat.isSelected = it
    }
}
