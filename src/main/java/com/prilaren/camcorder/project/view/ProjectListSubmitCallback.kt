/*
 * Compares two project list snapshots for DiffUtil. Items match when their ids are equal, and a
 * matched item counts as unchanged only when the two entries are equal as a whole.
 */
package com.prilaren.camcorder.project.view

import androidx.recyclerview.widget.DiffUtil

class ProjectListSubmitCallback(
    private val oldList: List<ProjectListMenuItem>,
    private val newList: List<ProjectListMenuItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
