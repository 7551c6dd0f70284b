/*
 * Toggles a project's selection by id, and turns multi-select on first when it is off.
 */
package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment

class NewProjectClickListener(private val fragment: ProjectListFragment) : (Long) -> Unit {

    override fun invoke(id: Long) {
        val vm = fragment.projectVm
        // A long press outside multi-select turns it on with this project selected.
        val selected = if (!vm.multiSelectMode.value) {
            vm.enableMultiSelect()
            vm.toggleSelection(id)
        } else {
            vm.toggleSelection(id)
        }
        // A false result from toggleSelection means the selection was refused, so the choose-limit
        // toast is shown.
        if (!selected) {
            BaseFragment.showToast(fragment, fragment.getString(R.string.fragment_project_choose_limit))
        }
    }
}
