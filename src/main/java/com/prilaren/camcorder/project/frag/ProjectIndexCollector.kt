/*
 * For each emitted project id, finds its position in the project list chosen by the view model's
 * current filter key: the key "all" lists every project, and any other key lists that camera's
 * projects. On a match, the list copy and the position go into the fragment's preview view model,
 * and a TaskRunnable holding the position is posted to the root view.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable
import com.prilaren.camcorder.project.ProjectRepository
import com.prilaren.camcorder.project.vm.ProjectVM
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class ProjectIndexCollector(
    private val fragment: ProjectFragment,
    private val filterLazy: Lazy<*>
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) = updateSelectedIndex(value)

    private suspend fun updateSelectedIndex(id: Long) {
        // filterLazy must yield a ProjectVM, or this cast throws.
        val filter = (filterLazy.value as ProjectVM).filterKeyFlow.value

        val list = if (filter != "all") {
            ProjectRepository.getProjectsByCamera(filter)
        } else {
            ProjectRepository.getAllProjects()
        }

        // Shared with the posted task, which reads the index later
        val selectedIndex = Ref.IntRef()
        selectedIndex.element = -1
        for ((index, project) in list.withIndex()) {
            if (project.id == id) {
                selectedIndex.element = index
                break
            }
        }
        // An id absent from the list leaves -1 here, so the preview state is not changed and
        // nothing is posted.
        if (selectedIndex.element < 0) {
            return
        }

        fragment.previewViewModel.value.filterState.value = ArrayList(list)
        fragment.previewViewModel.value.zoomState.value = selectedIndex.element
        fragment.binding.root.post(TaskRunnable(6, fragment, selectedIndex))
    }
}
