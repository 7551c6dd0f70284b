package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment

/**
 * Handles a long-press style selection, or a toggle when multi-select mode is already on.
 */
class NewProjectClickListener(private val fragment: ProjectListFragment) : (Long) -> Unit {

    override fun invoke(id: Long) {
        val vm = fragment.projectVm
        val selected = if (!vm.isMultiSelect.value) {
            // outside multi-select mode: select this item and enter multi-select
            val items = vm.projectItems.value
            val index = items.indexOfFirst { it.id == id }
            // Guards against `indexOfFirst` returning -1 when the id is missing.
            if (index in items.indices) {
                // Replaces the item in the current list in place rather than emitting a new list.
                items[index] = items[index].copy(isHighlighted = false, isSelected = true)
            }
            vm.enterMultiSelect()
            true
        } else {
            vm.toggleSelect(id)
        }
        // A false result from toggleSelect shows the choose-limit toast.
        if (!selected) {
            BaseFragment.showToast(fragment, fragment.getString(R.string.fragment_project_choose_limit))
        }
    }
}
