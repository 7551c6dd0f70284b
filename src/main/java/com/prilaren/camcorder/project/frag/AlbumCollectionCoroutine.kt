/*
 * Merges the project list with the sorted camera list into album menu items, recomputing whenever
 * either flow emits, and sends each list to a dispatch handler.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.project.view.ProjectAlbumMenuItem
import kotlinx.coroutines.flow.combine

suspend fun ProjectAlbumFragment.collectAlbumItems() {
    val mediaMap  = viewModel.projectsFlow
    val cameraMap = CameraManager.sortedCameras
    mediaMap.combine(cameraMap) { projects, cameras ->
            val result = mutableListOf<ProjectAlbumMenuItem>()

            result += ProjectAlbumMenuItem("all", null, projects.size, "")

            val mapper = LinkedHashMap<String, Int>()
            val thumb = LinkedHashMap<String, String?>()

            // One pass counts projects per camera id and remembers the first non-null thumbnail
            // path seen for each id.
            projects.forEach {
                mapper[it.camera] = (mapper[it.camera] ?: 0) + 1
                if (thumb[it.camera] == null) thumb[it.camera] = it.thumbPath
            }

            // Items follow the camera order; cameras with no projects are skipped. Example:
            // projects on A, A, B with cameras [B, C, A] give all(3), B(1), A(2).
            cameras.forEach camera@{ camera ->
                val count = mapper[camera.id] ?: return@camera
                result += ProjectAlbumMenuItem(camera.id, camera, count, thumb[camera.id] ?: "")
            }

            result
        }.collect(FlowDispatchHandler(this, 11))
}
