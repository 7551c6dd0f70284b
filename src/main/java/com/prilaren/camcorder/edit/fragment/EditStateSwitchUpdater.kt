/*
 * Shows a zero-based index within a list on the switcher as a one-based counter, with prev/next
 * selection.
 */
package com.prilaren.camcorder.edit.fragment

import android.view.View

class EditStateSwitchUpdater(private val editStateFragment: EditStateFragment) {
    operator fun invoke(index: Int, list: List<*>): Unit {
        val binding = editStateFragment.binding
        // A list of zero or one items hides the switcher.
        val visible = list.size > 1
        binding.clSwitchProject.visibility = if (visible) View.VISIBLE else View.GONE
        // Index 0 of 3 items gives 1/3, with prev unselected and next selected.
        binding.indexText.text = "${index + 1}/${list.size}"
        binding.ivPrev.isSelected = index > 0
        binding.ivNext.isSelected = index < list.size - 1
    }
}
