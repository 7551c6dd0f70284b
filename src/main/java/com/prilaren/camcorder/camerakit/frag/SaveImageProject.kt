/*
 * Saves a captured bitmap as a new image project: it writes a thumbnail and a full image, builds a
 * Project from the current camera, frame and effect, stores it, and then hands the bitmap to
 * recycleBitmap.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import app.refund.FileUtils
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.project.ProjectRepository

internal suspend fun ImageVideoCameraFragment.saveImageProject(result: Bitmap): Project {
    // The current time in milliseconds serves as both id fields and as the key for both file
    // paths.
    val id = System.currentTimeMillis()
    // Quality 30 keeps the thumbnail small, while the full image below uses quality 100.
    FileUtils.saveBitmap(result, Project.getThumbPath(id), Bitmap.CompressFormat.JPEG, 30)
    FileUtils.saveBitmap(result, Project.getImagePath(id), Bitmap.CompressFormat.JPEG, 100)
    // Each cast throws if the current camera, frame or effect is null or of another type.
    val proj = Project(
        id,
        id,
        Project.getThumbPath(id),
        2,
        (cameraVM.currentCamera.value as AnalogCamera).id,
        0L,
        result.width,
        result.height,
        (cameraVM.selectedFrame.value as CameraFrame).id,
        (cameraVM.selectedEffect.value as SpecialEffect).id
    )
    ProjectRepository.saveProject(proj)
    // The bitmap is released last, after both files are written and the record is saved.
    AppHelpers.recycleBitmap(result)
    return proj
}
