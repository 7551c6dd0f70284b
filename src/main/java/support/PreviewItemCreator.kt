/*
 * Rebuilds a PreviewItem from a Parcel and makes the typed arrays that the Parcelable machinery
 * asks for.
 */
package support

import android.os.Parcel
import android.os.Parcelable
import com.prilaren.camcorder.exoplayer.PreviewItem

/**
 * Reads a PreviewItem back in the order writeToParcel wrote it: loadState first, id last.
 */
class PreviewItemCreator : Parcelable.Creator<PreviewItem> {
    override fun createFromParcel(source: Parcel): PreviewItem {
        val loadState = source.readInt()
        val type = source.readInt()
        val height = source.readInt()
        val width = source.readInt()
        val durationMs = source.readLong()
        // A null path string becomes an empty path, so the item never holds a null path.
        val localPath = source.readString() ?: ""
        val id = source.readInt()
        // The constructor takes the fields in exactly the reverse of their parcel order.
        return PreviewItem(id, localPath, durationMs, width, height, type, loadState)
    }

    override fun newArray(size: Int): Array<PreviewItem?> = arrayOfNulls(size)
}
