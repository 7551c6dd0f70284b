package com.prilaren.camcorder.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import history.EditRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class EditUndoRedoVM : ViewModel() {

    /**
     * Each entry is one undo step holding its records, and the last element is the top.
     */
    val undoStack = MutableStateFlow<List<List<EditRecord>>>(emptyList())
    val redoStack = MutableStateFlow<List<List<EditRecord>>>(emptyList())

    val canUndo = undoStack.map { it.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val canRedo = redoStack.map { it.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Pushes a step holding one record, and any new edit empties the redo stack.
     */
    fun recordEdit(record: EditRecord) {
        undoStack.update {
            it.toMutableList().apply { add(listOf(record)) }
        }
        redoStack.update { emptyList() }
    }
}
