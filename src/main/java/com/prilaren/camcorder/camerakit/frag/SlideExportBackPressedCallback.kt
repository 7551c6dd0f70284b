package com.prilaren.camcorder.camerakit.frag

import androidx.activity.OnBackPressedCallback

/** Holds back presses while the slideshow renders; the progress view offers its own cancel. */
class SlideExportBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {}
}
