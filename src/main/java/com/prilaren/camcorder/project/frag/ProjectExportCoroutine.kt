package com.prilaren.camcorder.project.frag

import com.bumptech.glide.MediaHelpers
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the export on the IO dispatcher and returns its result pair: the saved path and whether the
 * save worked. Videos save their video file, every other project its image.
 */
suspend fun projectExportCoroutine(project: Project, id: Long): Pair<String, Boolean> {
    return withContext(Dispatchers.IO) {
        if (project.type == Project.TYPE_VIDEO) MediaHelpers.saveVideoToGallery(Project.getVideoPath(id)) else MediaHelpers.saveImageToGallery(Project.getImagePath(id))
    }
}
