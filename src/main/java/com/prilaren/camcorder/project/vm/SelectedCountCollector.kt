package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.project.view.ProjectListMenuItem
import kotlinx.coroutines.flow.FlowCollector

/** Turns the project list items into the number of selected ones (see ProjectVM.itemMapper). */
class SelectedCountCollector(private val downstream: FlowCollector<Int>) : FlowCollector<List<ProjectListMenuItem>> {
    override suspend fun emit(value: List<ProjectListMenuItem>) {
        downstream.emit(value.filter { it.selected }.size)
    }
}
