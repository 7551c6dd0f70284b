package com.prilaren.camcorder.project.frag

import androidx.core.util.Pair

import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the export on the IO dispatcher and returns its result pair.
 */
suspend fun projectExportCoroutine(project: Project, id: Long): Pair<String, Boolean> {
    return withContext(Dispatchers.IO) {
        exportProjectFiles(project, id)
    }
}
