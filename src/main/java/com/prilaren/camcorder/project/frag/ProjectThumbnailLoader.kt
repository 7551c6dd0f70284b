/*
 * Saves a project's media to the gallery according to project.type and returns the resulting Pair
 * of text and flag. Types 1 and 2 build their file path from the separate id field, not from
 * project.id. Any other type hands the whole project to saveProjectToGallery and suspends until
 * the continuation given to the DualCallback is resumed.
 */
package com.prilaren.camcorder.project.frag

import app.callback.DualCallback
import com.bumptech.glide.MediaHelpers
import com.prilaren.camcorder.model.Project
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

class ProjectThumbnailLoader(
    private val project: Project,
    private val id: Long,
) : suspend (CoroutineScope) -> Pair<String, Boolean> {
    // type 1 reads the video path, type 2 the image path
    override suspend fun invoke(scope: CoroutineScope): Pair<String, Boolean> = if (project.type == 1) {
        MediaHelpers.saveVideoToGallery(Project.getVideoPath(id))
    } else if (project.type == 2) {
        MediaHelpers.saveImageToGallery(Project.getImagePath(id))
    } else suspendCoroutine { cont ->
        MediaHelpers.saveProjectToGallery(project, DualCallback(cont, 1))
    }
}
