/*
 * Reads the selected project id from the preview view model and loads that project in the
 * database's coroutine context. It then logs the project's camera and special effect to analytics.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.getProjectById
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.withContext

suspend fun ProjectPreviewFragment.projectPreviewLoadSuspend() {
    val projectId: LongArray = previewViewModel.cameraStateFlow.value
    val index = previewViewModel.zoomState.value
    // An index outside the id array throws, and a missing project returns without logging.
    val id = projectId[index]
    val project: Project = withContext(ProjectDatabase.dbLock) {
        getProjectById(id)
    } ?: return
    com.bumptech.glide.Analytics.logPreview("预览页_相机${project.camera}")
    com.bumptech.glide.Analytics.logEffect("预览页_效果${project.specialEffect}")

}
