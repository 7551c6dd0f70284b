package com.prilaren.camcorder.project.frag

import android.graphics.Bitmap

import com.google.common.collect.y9

/**
 * The result is nullable, so callers must handle no bitmap.
 */
suspend fun imageBitmapLoaderCoroutine(path: String): Bitmap? = y9.i(path, 0f)
