/*
 * True only for a non-analog case with at least two menu items: false with three items gives true,
 * and an analog flag gives false.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.project.view.ProjectListMenuItem

private class MultiCameraCheckCoroutine {
    suspend operator fun invoke(isAnalog: Boolean, itemList: List<ProjectListMenuItem>): Boolean {
        return !isAnalog && itemList.size > 1
    }
}
