package com.prilaren.camcorder.project.frag

/**
 * The Runnable its callers post under this name: runs the RecordCallback branch for kind on
 * target.
 */
class AnalyticsEvent(target: Any, kind: Int) : Runnable by RecordCallback(target, kind)
