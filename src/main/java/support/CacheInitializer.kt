package support

/**
 * The render-time callback a wrapped video renderer starts with, before a preview page sets its
 * own: it reports to nobody.
 */
object CacheInitializer : (Long, Long) -> Unit {
    override fun invoke(positionUs: Long, elapsedRealtimeUs: Long) {
    }
}
