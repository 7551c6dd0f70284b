package com.prilaren.camcorder.edit.fragment

suspend fun EditSwitchCameraFragment.EditSwitchCameraPlaySound() {
    // Starts the animation; call this only while the fragment's view exists.
    binding.pag.play()
}
