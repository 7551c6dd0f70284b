package history

/**
 * Snapshot of every item's camera id, frame id and portrait flag, in item order, plus whether
 * changes apply to all items.
 */
data class CameraHistoryItem(
    val cameras: List<String>,
    val frames: List<String>,
    val grids: List<Boolean>,
    val gridVisible: Boolean
)
