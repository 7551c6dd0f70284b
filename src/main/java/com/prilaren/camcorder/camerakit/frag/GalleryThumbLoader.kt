/*
 * Shows the newest project's thumbnail on the gallery button; when no project exists, it clears
 * the image instead.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.withContext

suspend fun CameraFragment.loadGalleryThumb() {
    val project: Project? =
        withContext(ProjectDatabase.dbLock) {
            com.prilaren.camcorder.project.getLatestProject()
        }
    if (project == null) {
        ivGalleryThumb.setImageDrawable(null)
    } else {
        loadProjectThumb(project, false)
    }
}
