package com.prilaren.camcorder.data

object AppDataPrefs2 : PrefsStore() {

    override val prefName: String
        get() = "app_data"

    // 跳过热更开关，debug
    var skipHotUpdate by DebugPrefPropertyDelegate("skipHot", false)

    // 在debug下的伪pro
    var fakePro by DebugPrefPropertyDelegate("dfp", false)
    /**
     * -1 is the value read when nothing has been stored.
     */
    var fakeYearPro by DebugPrefPropertyDelegate("dfyp", -1L)

    val importStatuses = arrayOf("normal", "all_fail", "part_fail").toList()
    var importFail by DebugPrefPropertyDelegate("", 0)

    var importToEditFail by DebugPrefPropertyDelegate("", 0)
    var spliceImagesSaveFail by DebugPrefPropertyDelegate("spliceImagesSaveFail", false)

    var captureFail by DebugPrefPropertyDelegate("captureFail", false)
    var isPopGpFlashPage by DebugPrefPropertyDelegate("isPopGpFlashPage", false)

    /**
     * A plain field, not a stored preference, so it is 6 again on every process start.
     */
    @JvmField
    var dataVersion: Int = 6

    fun getVideoCaptureMode(): Int {
        // 0 when the key has never been written.
        return getInt("videoCaptureMode", 0)
    }
}
