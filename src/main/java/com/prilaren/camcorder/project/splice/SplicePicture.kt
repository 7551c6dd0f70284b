/*
 * An image view for one picture in the splice. It keeps the bitmap's pixel size, its laid-out size
 * and its top yOffset; centerY adds viewHeight / 2 using integer division, so a height of 301 adds
 * 150.
 */
package com.prilaren.camcorder.project.splice

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView

class SplicePicture(context: Context) : AppCompatImageView(context) {

    var bitmap: Bitmap? = null
    var bitmapWidth = 0
    var bitmapHeight = 0

    var viewWidth = 0
    var viewHeight = 0

    var yOffset: Float = 0f // y top
    val centerY get() = yOffset + viewHeight / 2

}
