package history

/**
 * One undoable edit. undoState() is the state to apply on undo, redoState() the one to apply on
 * redo; labelRes names the edit in the undo/redo toast.
 */
interface EditRecord {
    val labelRes: Int

    fun undoState(): Any

    fun redoState(): Any
}
