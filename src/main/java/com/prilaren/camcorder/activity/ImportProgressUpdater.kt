/*
 * Coroutine body that sends one import progress fraction to the progress view.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.view.ImportProgressView
import kotlinx.coroutines.CoroutineScope

class ImportProgressUpdater(
    private val importProgressView: ImportProgressView,
    private val curUs: Long,
    private val totalUs: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Converting to Float first gives 1_500_000 over 3_000_000 as 0.5 instead of truncating to
        // 0.
        val progress = curUs / totalUs.toFloat()
        importProgressView.setProgress(progress)
    }
}
