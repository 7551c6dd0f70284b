/*
 * Pairs a bitmap, which may be null, with a rotation value.
 */
package com.prilaren.camcorder.model.camera

import android.graphics.Bitmap

data class PhotoResult(val bitmap: Bitmap?, val rotation: Int)
