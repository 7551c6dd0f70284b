/*
 * Removes every PermissionExplainView placed directly in an activity's content frame.
 */
package com.prilaren.camcorder.helper

import android.app.Activity
import android.view.ViewGroup
import com.prilaren.camcorder.view.PermissionExplainView

object PermissionExplainManager {
    /**
     * Removes any permission explanation shown over the activity's content.
     */
    @JvmStatic
    fun dismissExplain(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Walks from the last child down, so each removeViewAt leaves the indices still to visit
        // unchanged.
        for (i in content.childCount - 1 downTo 0) {
            if (content.getChildAt(i) is PermissionExplainView) {
                content.removeViewAt(i)
            }
        }
    }
}
