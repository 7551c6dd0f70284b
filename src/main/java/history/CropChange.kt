/*
 * Undo yields previous and redo yields current; the label is the size-edit toast string.
 */
package history

import com.velnoza.oldreel.dv.cn.R

class CropChange(
    val previous: CropState,
    val current: CropState
) : EditRecord {
    override val labelRes: Int = R.string.edit_undo_redo_toast_size

    override fun undoState(): Any = previous

    override fun redoState(): Any = current
}
