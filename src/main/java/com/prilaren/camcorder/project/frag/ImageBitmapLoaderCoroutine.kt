/*
 * Decodes the bitmap at a file path via AppHelpers.decodeUpright, possibly returning null.
 */
package com.prilaren.camcorder.project.frag

import android.graphics.Bitmap

import com.google.common.collect.AppHelpers

suspend fun imageBitmapLoaderCoroutine(path: String): Bitmap? = AppHelpers.decodeUpright(path, 0f)
