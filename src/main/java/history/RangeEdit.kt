package history

import com.velnoza.oldreel.dv.cn.R

/**
 * A drag of the cut handles from one kept range to another.
 */
class RangeEdit(
    val before: TrimHistoryItem,
    val after: TrimHistoryItem
) : EditRecord {
    override val labelRes: Int = R.string.edit_undo_redo_toast_cut

    override fun undoState(): Any = before

    override fun redoState(): Any = after
}
