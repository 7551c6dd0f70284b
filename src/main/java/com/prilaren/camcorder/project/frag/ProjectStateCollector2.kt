/*
 * Forwards each preview-state emission to a filter collector holding the project view-model
 * delegate, suspending while collection runs.
 */
package com.prilaren.camcorder.project.frag

class ProjectStateCollector2(
    private val fragment: ProjectFragment,
    private val projectVMDelegate: Lazy<ProjectVM2>
) {
    suspend operator fun invoke() {
        fragment.previewVmOf().stateFlow.collect(ProjectFilterCollector(projectVMDelegate, 1))
    }


}
