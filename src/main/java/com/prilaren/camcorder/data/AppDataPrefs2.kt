/*
 * Holds debug toggles and a few other values in the preference store named app_data, each var
 * backed by a DebugPrefPropertyDelegate keyed by a short string. Delegate objects are exposed as
 * fields where other code needs them directly, and properties lists the delegated properties in
 * declaration order.
 */
package com.prilaren.camcorder.data

import kotlin.reflect.KProperty

object AppDataPrefs2 : PrefsStore() {

    @JvmField
    val instance = this

    override fun getPrefName(): String = "app_data"

    // 跳过热更开关，debug
    @JvmField
    val skipHotUpdateDelegate = DebugPrefPropertyDelegate("skipHot", false)
    /**
     * Each var below is read and written through the delegate field just above it, so the two must
     * stay paired.
     */
    var skipHotUpdate by skipHotUpdateDelegate

    // 在debug下的伪pro
    @JvmField
    val fakeProDelegate = DebugPrefPropertyDelegate("dfp", false)
    var fakePro by fakeProDelegate
    @JvmField
    val fakeYearPro2Delegate = DebugPrefPropertyDelegate("dfyp", -1L)
    var fakeYearPro by fakeYearPro2Delegate

    val importStatuses = arrayOf("normal", "all_fail", "part_fail").toList()
    var importFail by DebugPrefPropertyDelegate("", 0)

    var importToEditFail by DebugPrefPropertyDelegate("", 0)

    /** importFail, as the exporters read it: 1 fails every render, 2 every other one. */
    fun getImportFail2(): Int = importFail
    var spliceImagesSaveFail by DebugPrefPropertyDelegate("spliceImagesSaveFail", false)

    var captureFail by DebugPrefPropertyDelegate("captureFail", false)
    @JvmField
    val popGpFlashPageDelegate = DebugPrefPropertyDelegate("isPopGpFlashPage", false)
    var isPopGpFlashPage by popGpFlashPageDelegate

    // 图片渲染使用当前选中相机，debug
    var spliceMultiPicRender by DebugPrefPropertyDelegate("spliceMultiPicRender", false)

    /**
     * The delegated properties in declaration order, as Java callers pass them to the delegates.
     */
    @JvmField
    val properties: Array<KProperty<*>> = arrayOf(
        ::skipHotUpdate, ::fakePro, ::fakeYearPro, ::importFail, ::importToEditFail,
        ::spliceImagesSaveFail, ::captureFail, ::isPopGpFlashPage, ::spliceMultiPicRender
    )
    /**
     * The same array as properties, under a second name.
     */
    @JvmField
    val delegatedProperties = properties

    @JvmField
    var dataVersion: Int = 6

    /**
     * Reads videoCaptureMode through the store, passing 0 as the fallback.
     */
    fun getVideoCaptureMode(): Int {
        return getInt("videoCaptureMode", 0)
    }
}
