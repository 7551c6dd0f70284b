package com.prilaren.camcorder.project.frag

import com.bumptech.glide.e_2
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the export on the IO dispatcher and returns its result pair: the saved path and whether the
 * save worked. Videos save their video file, every other project its image.
 */
suspend fun projectExportCoroutine(project: Project, id: Long): Pair<String, Boolean> {
    return withContext(Dispatchers.IO) {
        if (project.type == Project.TYPE_VIDEO) e_2.s0(Project.getVideoPath(id)) else e_2.q0(Project.getImagePath(id))
    }
}
