package analytics

/**
 * One analytics event: its name (id) and the category it is sent under, with the app and event
 * set versions it belongs to.
 */
data class AnalyticsEvent @JvmOverloads constructor(
    val id: String,
    val category: String,
    val app: String = "oldreel_android_cn",
    val version: String = "1.0"
)
