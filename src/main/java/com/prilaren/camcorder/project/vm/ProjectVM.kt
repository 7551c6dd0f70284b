/*
 * Backs the project list screen. It loads the projects for a camera filter into items, a list of
 * menu entries that starts with one entry built from a boolean instead of a project. It handles
 * single taps, which open a project, and multi-select, which picks up to nine projects and then
 * saves them. Loading runs on each refreshEvents emission through the collector started in init,
 * always with the current filterKey. Changes to items are made on a copied list, and results leave
 * through itemEvents as either a Long project id or a LongArray of chosen ids.
 */
package com.prilaren.camcorder.project.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.project.ProjectRepository
import com.prilaren.camcorder.project.view.ProjectListMenuItem
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProjectVM : ViewModel() {

    val filterKey = MutableStateFlow<String>("all")
    val filterKeyFlow = filterKey.asStateFlow()

    // "all" 表示不按相机筛选
    val filteredProjects = combine(
        filterKey,
        CameraManager.sortedCameras
    ) { cameraId, cameras ->
        if (cameraId == "all") null else cameras.firstOrNull { it.id == cameraId }
            ?: AnalogCamera.defaultCamera
    }

    /**
     * Shares the repository's project stream while anyone collects it and replays the latest list
     * to new collectors.
     */
    val projectsFlow = ProjectRepository.observeProjects().shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        1
    )

    /**
     * Holds up to two pending refresh requests without suspending the sender; a third drops the
     * oldest, and each request runs the same fetchCurrentProjects.
     */
    val refreshEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val multiSelectMode = MutableStateFlow<Boolean>(false)
    val items = MutableStateFlow<MutableList<ProjectListMenuItem>>(mutableListOf())
    /**
     * A fresh ArrayList leaves the list held by items untouched until update swaps in the copy.
     */
    private fun snapshotItems() = ArrayList(items.value) // copy-on-write
    val itemEvents = MutableSharedFlow<Any>()

    // 已选中项的数量
    val itemMapper = items.map { arr ->
        arr.filter { it.selected }.size
    }
    val itemsFlow = combine(
        multiSelectMode,
        items
    ) { inMultiSelectMode, arr ->
        if (inMultiSelectMode) {
            items.value
        } else {
            arr
        }
    }

    init {
        viewModelScope.launch {
            refreshEvents.collect {
                fetchCurrentProjects()
            }
        }
    }

    suspend fun fetchCurrentProjects() {
        fetchProjects(filterKeyFlow.value)
    }

    suspend fun fetchProjects(value: String) {
        // Any key other than "all" is treated as a camera id.
        val list = if (value != "all") ProjectRepository.getProjectsByCamera(value) else {
            ProjectRepository.getAllProjects()
        }
        items.update {
            // 多选模式下保留已有的选中状态
            val data = mutableListOf<ProjectListMenuItem>()
            // Outside multi-select every entry starts unselected. Inside it, each project keeps
            // the selected flag of the existing entry with the same prjId, so a refresh during
            // selection keeps the user's picks.
            if (!multiSelectMode.value) {
                data.add(ProjectListMenuItem(true))
                list.forEach { prj ->
                    data.add(ProjectListMenuItem(prj))
                }
            } else {
                val menuItems = items.value
                data.add(ProjectListMenuItem((false)))
                list.forEach { prj ->
                    val item = ProjectListMenuItem(prj)
                    menuItems.find { it.prjId == prj.id }?.let { e ->
                        item.selected = e.selected
                    }
                    data.add(item)
                }
            }
            data
        }
    }

    fun countSelected() = items.value.filter { it.selected }.size

    fun saveSelected() {
        if (countSelected() == 0) return
        com.bumptech.glide.Analytics.logProject("工程页_多选_保存")
        // Entries whose prjId is -1 are left out, so only entries with other ids are sent.
        val ids = items.value.filter { it.prjId != -1L && it.selected }.map { it.prjId }
        viewModelScope.launch {
            itemEvents.emit(ids.toLongArray())
        }

        // Multi-select ends right after the launch is queued, and the ids were already taken
        // before the selection is cleared.
        disableMultiSelect()
    }

    fun toggleSelection(projectId: Long): Boolean {
        if (multiSelectMode.value) {
            items.update {
                val selectedItems = snapshotItems()
                // 只修改 selected
                var selected = false
                val index = selectedItems.indexOfFirst { it.prjId == projectId }
                if (index != -1) {
                    if (!selectedItems[index].selected) {
                        // The nine-item cap only blocks adding a selection. With nine picked,
                        // tapping an unpicked project returns false from inside update and leaves
                        // items unchanged, while tapping a picked one still clears it.
                        if (countSelected() >= 9) {
                            com.bumptech.glide.Analytics.logProject("工程页_多选_大于9")
                            return false
                        }
                    }
                    selected = selectedItems[index].selected
                    selectedItems[index] = ProjectListMenuItem.`copy$default`(selectedItems[index], false, !selected, 63)
                }
                selectedItems
            }
        } else {
            // Outside multi-select a tap is not a selection: the project id goes out on itemEvents
            // and the method reports true.
            viewModelScope.launch {
                itemEvents.emit(projectId)
            }
        }
        return true
    }

    fun disableMultiSelect() {
        multiSelectMode.update { false }
        if (items.value.isNotEmpty()) {
            items.update {
                val selectedItems = snapshotItems()
                selectedItems[0] = ProjectListMenuItem.`copy$default`(selectedItems[0], true, false, 123)
                for (i in selectedItems.indices) {
                    selectedItems[i] = ProjectListMenuItem.`copy$default`(selectedItems[i], false, false, 63)
                }
                selectedItems
            }
        }
    }

    fun enableMultiSelect() {
        com.bumptech.glide.Analytics.logProject("工程页_多选")

        multiSelectMode.update { true }
        // The empty check guards the write to index 0 on the copy.
        if (items.value.isNotEmpty()) {
            items.update {
                val selectedItems = snapshotItems()
                selectedItems[0] = ProjectListMenuItem.`copy$default`(selectedItems[0], false, false, 123)
                selectedItems
            }
        }
    }

    var selectedCount = 0
}
