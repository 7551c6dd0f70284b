package com.prilaren.camcorder.camerakit.view

import android.graphics.Bitmap
import kotlinx.coroutines.withContext

/** A blurred snapshot of the current preview frame, taken on the preview's GL thread. */
suspend fun CustomPreview.runOnGl(): Bitmap? =
    withContext(CustomPreview.glComponentOf(this).dispatcher) { FboBitmapCapture(this@runOnGl).capture() }
