/*
 * Builds the capture list adapter with a delete callback that passes a path to deleteCapture in
 * the view model scope and also drops it from the view model's captures.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.project.view.ProjectCaptureAdapter
import com.prilaren.camcorder.project.vm.deleteCapture
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CaptureAdapterFactory(private val fragment: ProjectCaptureFragment) :
    () -> ProjectCaptureAdapter {

    override fun invoke(): ProjectCaptureAdapter {
        val context = fragment.requireContext()
        // Every entry equal to the path is removed, duplicates included, and the list is replaced
        // without waiting for the launched deletion to finish.
        val deleteCallback: (String) -> Unit = { path ->
            val vm = fragment.getCaptureVm()
            vm.viewModelScope.launch {
                deleteCapture(path)
            }
            val captures = ArrayList(vm.captures.value)
            captures.removeAll(captures.filter { capture -> capture == path }.toSet())
            vm.mutableCaptures.update { captures }
        }
        return ProjectCaptureAdapter(context, deleteCallback)
    }
}
