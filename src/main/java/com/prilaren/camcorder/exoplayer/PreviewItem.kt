/*
 * Describes one media item for the preview UI and writes it to a Parcel from loadState back to id,
 * so the shared creator must read the fields in that same order.
 */
package com.prilaren.camcorder.exoplayer

import android.os.Parcel
import android.os.Parcelable

import support.PreviewItemCreator

/**
 * ui相关的单独类
 *
 */
data class PreviewItem(
        val id: Int,
        val localPath: String,
        val durationMs: Long,
        val width: Int,
        val height: Int,
        val type: Int,
        var loadState: Int
) : Parcelable {

    /**
     * Only type 1 is a video; the adapter shows every other type with the image holder.
     */
    fun isVideo() = type == 1

    override fun describeContents(): Int = 0

    // 按字段的逆序写入
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(loadState)
        dest.writeInt(type)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeLong(durationMs)
        dest.writeString(localPath)
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR = PreviewItemCreator()
    }
}
