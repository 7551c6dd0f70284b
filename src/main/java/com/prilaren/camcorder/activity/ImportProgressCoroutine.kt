/*
 * Sets an import progress view to the fraction of curUs over totalUs when run.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.view.ImportProgressView

class ImportProgressCoroutine(
    private val importProgressView: ImportProgressView,
    private val curUs: Long,
    private val totalUs: Long
) {
    fun run() {
        importProgressView.setProgress(curUs.toFloat() / totalUs.toFloat())
    }
}
