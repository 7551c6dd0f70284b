package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.helper.UnusedFileCleaner
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import kotlinx.coroutines.flow.take

internal class ClearTempVideoJob {
    suspend fun run() {
        // collect suspends, so temp videos are cleared only after the project flow completes.
        // One list, the home's first: a later one misses the projects still exporting (files come before rows).
        ProjectRepository.observeProjects().take(1).collect(UnusedFileCleaner.INSTANCE)
        // 清理临时视频
        Project.clearTempVideo()
    }

}
