/*
 * Saves a stitched bitmap for a project: once as a JPEG thumbnail at quality 30 and once as the
 * full image at quality 100. It then stores a rebuilt Project with the bitmap's size, and either
 * saves to the gallery or asks the fragment for storage permission. It returns true after these
 * steps and false if any of them throws an Exception.
 */
package com.prilaren.camcorder.project.frag

import android.graphics.Bitmap
import app.callback.DualCallback
import com.bumptech.glide.MediaHelpers
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import kotlinx.coroutines.CoroutineScope
import app.refund.FileUtils

class StitchedBitmapSaver(
    private val fragment: SpliceImageFragment,
    private val project: Project,
    private val stitchedBitmap: Bitmap,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val p = project
        val sb = stitchedBitmap
        try {
            FileUtils.saveBitmap(sb, p.thumbPath, Bitmap.CompressFormat.JPEG, 30)
            FileUtils.saveBitmap(sb, Project.getImagePath(p.id), Bitmap.CompressFormat.JPEG, 100)
            // Keeps the original fields, except that the fifth and sixth arguments become an empty
            // string and 0, and width and height come from the stitched bitmap.
            val project = Project(
                p.id,
                p.createTime,
                p.thumbPath,
                p.type,
                "",
                0,
                sb.width,
                sb.height,
                p.frame,
                p.specialEffect,
            )
            ProjectRepository.saveProject(project)
            if (permission.PermissionChecks.hasStorageAccess()) {
                MediaHelpers.saveProjectToGallery(p, DualCallback(BooleanNoOpLambda, 0))
            } else {
                fragment.requestStoragePermission()
            }
            // Also true when only the permission request was made.
            return true
        } catch (ignored: Exception) {
            return false
        }
    }
}
