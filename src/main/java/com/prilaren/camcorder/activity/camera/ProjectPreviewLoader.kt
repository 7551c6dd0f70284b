/*
 * Fetches the activity-scoped ProjectPreviewVM, which the activity's store reuses across calls,
 * then asks its preview events to load the given project id.
 */
package com.prilaren.camcorder.activity.camera

import androidx.lifecycle.ViewModelLazy
import com.prilaren.camcorder.project.vm.ProjectPreviewVM

suspend fun ProjectPreviewLoader(activity: CameraActivity, projectId: Long) {
    val vm: ProjectPreviewVM = ViewModelLazy(
        ProjectPreviewVM::class,
        PreviewStoreProducer(activity),
        PreviewFactoryProducer(activity),
        PreviewExtrasProducer(null, activity)
    ).value
    vm.previewEvents.load(projectId)
}
