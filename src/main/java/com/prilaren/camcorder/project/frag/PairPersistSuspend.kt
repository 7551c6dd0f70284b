/*
 * Hands the pair's string to FileUtils.handleSavedFile and ignores the Boolean.
 */
package com.prilaren.camcorder.project.frag

import app.refund.FileUtils

private fun androidx.core.util.Pair<String, Boolean>.pairPersistSuspend() {
    FileUtils.handleSavedFile(first)
}
