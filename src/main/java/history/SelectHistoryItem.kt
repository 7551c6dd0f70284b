package history

/**
 * The item shown when an edit was made.
 */
data class SelectHistoryItem(
    val index: Int
)
