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
    @JvmField
    val undoStack = MutableStateFlow<List<List<EditRecord>>>(emptyList())
    @JvmField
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

    /**
     * Takes the top undo step and moves it onto the redo stack. Returns null when there is
     * nothing to undo.
     */
    fun undo(): List<EditRecord>? {
        val step = undoStack.value.lastOrNull() ?: return null
        undoStack.update { it.dropLast(1) }
        redoStack.update { it + listOf(step) }
        return step
    }

    /**
     * Takes the top redo step and moves it back onto the undo stack. Returns null when there is
     * nothing to redo.
     */
    fun redo(): List<EditRecord>? {
        val step = redoStack.value.lastOrNull() ?: return null
        redoStack.update { it.dropLast(1) }
        undoStack.update { it + listOf(step) }
        return step
    }
}
