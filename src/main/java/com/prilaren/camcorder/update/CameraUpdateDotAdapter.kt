/*
 * Draws a row of page dots in which the dot at selectIndex shows its selected image and every
 * other dot shows the unselected one.
 */
package com.prilaren.camcorder.update

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemCameraUpdateDotBinding
import com.prilaren.camcorder.util.ktx.AdapterNotifyingProperty

class CameraUpdateDotAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCameraUpdateDotBinding.bind(view)
    }

    /**
     * This is a plain field read by getItemCount, so setting it does not notify the adapter and
     * callers must refresh the list themselves.
     */
    @JvmField
    var itemCount = 0

    /**
     * Starts at index 0, so the first dot is selected before any page change, and the adapter
     * itself is handed to the delegate.
     */
    private val selectIndexDelegate = AdapterNotifyingProperty(0, this)
    var selectIndex by selectIndexDelegate

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_camera_update_dot, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = (holder as VH)
        val select = selectIndex
        vh.binding.run {
            // Exactly one of the two views is visible per dot, and an index outside 0 until
            // itemCount leaves every dot unselected.
            if (position == select) {
                unselect.isVisible = false
                this.select.isVisible = true
            } else {
                unselect.isVisible = true
                this.select.isVisible = false
            }
        }
    }
}
