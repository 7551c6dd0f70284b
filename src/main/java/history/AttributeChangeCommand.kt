package history

import com.velnoza.oldreel.dv.cn.R

/**
 * A camera, frame or portrait change across the items.
 */
class AttributeChangeCommand @JvmOverloads constructor(
    val before: CameraHistoryItem,
    val after: CameraHistoryItem,
    override val labelRes: Int = R.string.edit_undo_redo_toast_camera
) : EditRecord {
    override fun undoState(): Any = before

    override fun redoState(): Any = after
}
