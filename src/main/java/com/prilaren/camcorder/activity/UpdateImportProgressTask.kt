/*
 * Sets the progress view to the elapsed fraction; for example, curUs 2,500,000 of totalUs
 * 10,000,000 gives 0.25.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.view.ImportProgressView

class UpdateImportProgressTask(
    private val importProgressView: ImportProgressView,
    private val curUs: Long,
    private val totalUs: Long,
) {

    suspend operator fun invoke() {
        importProgressView.setProgress(curUs.toFloat() / totalUs)
    }
}
