package history

/**
 * A kept range, start and end in microseconds.
 */
data class TrimHistoryItem(
    val start: Long,
    val end: Long
)
