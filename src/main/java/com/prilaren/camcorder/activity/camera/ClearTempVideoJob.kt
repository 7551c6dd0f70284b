package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.helper.UnusedFileCleaner
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository

internal class ClearTempVideoJob {
    suspend fun run() {
        // collect suspends, so temp videos are cleared only after the project flow completes.
        ProjectRepository.observeProjects().collect(UnusedFileCleaner.INSTANCE)
        // 清理临时视频
        Project.clearTempVideo()
    }

}
