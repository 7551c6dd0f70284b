package util.click

/**
 * Drops repeated taps of the album screens.
 */
class ClickUtil {
    companion object {
        private var lastClickTime = 0L

        /** True when this tap comes within interval ms of the last accepted one. */
        @JvmStatic
        fun isFastClick(interval: Long): Boolean {
            val now = System.currentTimeMillis()
            if (now - lastClickTime in 0 until interval) return true
            lastClickTime = now
            return false
        }
    }
}
