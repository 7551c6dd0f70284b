/*
 * Resets the progress view for the item at currIndex, showing a one-based position, for example
 * ">> (2/5) <<" for index 1 of 5, and zero progress.
 */
package com.prilaren.camcorder.activity

import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.view.ImportProgressView
import kotlin.jvm.internal.Ref

fun importProgressCoroutine2(
    importProgressView: ImportProgressView,
    currIndex: Ref.IntRef,
    mediaList: List<AlbumMedia>,
) {
    importProgressView.setProjectIndex(">> (${currIndex.element + 1}/${mediaList.size}) <<")
    importProgressView.setProgress(0f)
}
