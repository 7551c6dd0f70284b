package com.prilaren.camcorder.project.frag

import android.view.View
import permission.PermissionType

class ProjectListPermissionClickListener(
    private val fragment: ProjectListFragment,
) : (View) -> Unit {
    /**
     * When PermissionChecks.hasStorageAccess() is false, the selection is saved only after storage
     * permission is granted. A refusal does nothing.
     */
    override fun invoke(v: View) {
        if (permission.PermissionChecks.hasStorageAccess()) {
            fragment.projectVm.saveSelected()
        } else {
            fragment.requestPermission(PermissionType.READ_AND_WRITE_STORAGE) { granted ->
                if (granted) {
                    fragment.projectVm.saveSelected()
                }
            }
        }
    }
}
