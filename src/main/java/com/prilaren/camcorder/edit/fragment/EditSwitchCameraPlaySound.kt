package com.prilaren.camcorder.edit.fragment

context(fragment: EditSwitchCameraFragment)
suspend fun EditSwitchCameraPlaySound() {
    // Starts binding.animView; call this only while the fragment's view exists.
    with(fragment) { binding.animView.play() }
}
