/*
 * Settles the import progress view when a run ends. A cancelled run fades the view out. Otherwise,
 * once the last index is reached, the failure count selects success, partial success or error.
 * Both finishing paths clear keep-screen-on.
 */
package com.prilaren.camcorder.activity

import android.view.WindowManager
import com.bumptech.glide.Analytics
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.view.ImportProgressView
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 操作完成
 */
fun importCompletionAction(
    cancel: AtomicBoolean,
    activity: NewAlbumActivity,
    importProgressView: ImportProgressView,
    currIndex: Ref.IntRef,
    mediaList: List<AlbumMedia>,
    failList: List<AlbumMedia>,
) {
    // Cancellation is checked first, so it wins even on the last index.
    if (cancel.get()) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        importProgressView.fadeOut()
    } else if (currIndex.element == mediaList.size - 1) { // 操作完成
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (failList.isEmpty()) {
            importProgressView.showSucceed()
            // Analytics events are logged only for multi-item imports.
            if (mediaList.size > 1) {
                Analytics.logRender("渲染_多选_完成")
            }
        } else if (failList.size < mediaList.size) {
            importProgressView.showPartialSucceed()
            if (mediaList.size > 1) {
                Analytics.logRender("渲染_多选_部分完成")
            }
        } else {
            importProgressView.showError()
            if (mediaList.size > 1) {
                Analytics.logRender("渲染_多选_失败")
            }
        }
    }
}
