/*
 * Returns the first frame whose id matches, or the none frame when no match exists. It logs the
 * chosen id at error level.
 */
package com.prilaren.camcorder.edit.vm

import android.util.Log
import com.prilaren.camcorder.model.frame.CameraFrame

suspend fun updateFrame(frameId: String, frameList: List<CameraFrame>): CameraFrame {
    val frame = frameList.find { it.id == frameId } ?: CameraFrame.noneFrame
    Log.e("cinktest", "updateFrame: " + frame.id)
    return frame
}
