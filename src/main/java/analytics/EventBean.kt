package analytics

/** The panel screens name an analytics event so. */
typealias EventBean = AnalyticsEvent
