/*
 * Shows camera frames as cells with a thumbnail, name, pro badge, selection state and download
 * indicator. Callers assign frames, then call setSelectedFrame or notifyDownloadStateChanged.
 * These find the row by frame id and post an int payload, so only the selection or download views
 * are rebound instead of the whole cell. A full bind applies the dark or light theme and loads a
 * remote thumbnail, showing the bundled asset copy until it arrives. It also attaches the click
 * listener. editMode decides the name background, the thumbnail size and whether the selection
 * mark can appear.
 */
package com.prilaren.camcorder.camerakit.frame.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import app.download.DownloadStatus
import app.frame.FrameListener
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.album.adapter.ItemClickListener
import com.prilaren.camcorder.databinding.ItemFrameBinding
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.utils.ScreenUtils

@SuppressLint("NotifyDataSetChanged")
class FrameAdapter(
    private val editMode: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger the refresh.
     */
    @JvmField
    var frames = emptyList<CameraFrame>()
    /**
     * Rows compare this by id, but setSelectedFrame first checks it with equals.
     */
    private var selectedFrame: CameraFrame? = null
    @JvmField
    var listener: FrameListener? = null
    /**
     * Only read during a full bind, so changing it shows only after the rows are fully rebound.
     */
    var darkMode = true
    @JvmField
    var proUnlocked = false

    /**
     * 设置当前选中的相框
     *
     * @return 新选中项的位置；已选中或不在列表中时返回 -1
     */
    fun setSelectedFrame(frame: CameraFrame): Int {
        // The old position must be read before selectedFrame is reassigned. Example: row 2
        // selected, frame at row 5 chosen, so rows 2 and 5 get the payload and 5 is returned.
        val oldSelected = indexOfFrame(selectedFrame)
        // Choosing the already selected frame gives -1, yet its row still gets one refresh.
        val newSelected = if (frame != selectedFrame) indexOfFrame(frame) else -1

        selectedFrame = frame

        if (oldSelected != -1) {
            notifyItemChanged(oldSelected, PAYLOAD_DEFAULT)
        }
        if (newSelected != -1) {
            notifyItemChanged(newSelected, PAYLOAD_DEFAULT)
        }

        return newSelected
    }

    /**
     * Linear scan by id that returns the first match. A null or absent frame gives -1.
     */
    fun indexOfFrame(frame: CameraFrame?): Int {
        frame ?: return -1

        for (index in frames.indices) {
            if (frames[index].id == frame.id) {
                return index
            }
        }
        return -1
    }

    fun updateItem(frame: CameraFrame) = notifyDownloadStateChanged(frame)

    fun notifyDownloadStateChanged(frame: CameraFrame) {
        val pos = indexOfFrame(frame)
        // The download payload rebinds only the downloading icon of that row.
        notifyItemChanged(pos, PAYLOAD_DOWNLOAD_STATE)
    }

    override fun getItemCount() = frames.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_frame, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe cast in practice, because onCreateViewHolder only ever creates VH.
        holder as VH

        // These colour and background calls override the ones set in VH's init on every full bind.
        if (darkMode) {
            holder.binding.ivPro.setImageResource(R.drawable.icon_cam_vip)
            holder.binding.tvName.setTextColor(
                ContextCompat.getColorStateList(
                    CamApp.appContext,
                    R.color.selector_camera_text_dark
                )
            )
            holder.binding.tvName.setBackgroundResource(
                R.drawable.selector_camera_name_bg_dark
            )
        } else {
            holder.binding.ivPro.setImageResource(R.drawable.icon_vip_cam2)
            holder.binding.tvName.setTextColor(
                ContextCompat.getColorStateList(
                    CamApp.appContext,
                    R.color.selector_camera_text_light
                )
            )
            holder.binding.tvName.setBackgroundResource(
                R.drawable.selector_camera_name_bg_light
            )
        }

        val frame = frames[position]

        // 远程缩略图，加载前先显示 assets 内置的缩略图
        val thumbUrl = ResourceUrls.getUrl("thumb/frame/" + frame.thumb)
        // Same relative path under the app's assets, used as a placeholder while the remote image
        // loads.
        val assetThumbUrl = "file:///android_asset/thumb/frame/" + frame.thumb
        Glide.with(holder.itemView.context)
            .load(thumbUrl)
            .thumbnail(Glide.with(holder.itemView.context).load(assetThumbUrl))
            .into(holder.binding.ivThumb)

        val name = frame.name.localize()
        holder.binding.tvName.text = name

        // The badge shows only when the frame is pro and pro has not been unlocked.
        holder.binding.ivPro.isVisible = frame.pro && !proUnlocked

        holder.updateSelection(position)
        holder.updateDownloadState(position)

        // The position is captured at bind time.
        holder.itemView.setOnClickListener(
            ItemClickListener(this, frame, position, 2)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        // An empty list means a full rebind, and super forwards that to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Several notifications can arrive merged into one list, so each is applied. Unknown
            // payloads are ignored.
            payloads.forEach {
                when {
                    it is Int && it == PAYLOAD_DEFAULT -> holder.updateSelection(position)
                    it is Int && it == PAYLOAD_DOWNLOAD_STATE -> holder.updateDownloadState(position)
                }
            }
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemFrameBinding.bind(itemView)

        /**
         * Runs once per created holder, not on each bind.
         */
        init {
            binding.tvName.setMaxTextSize(12)
            binding.tvName.setBackgroundResource(
                if (editMode) R.drawable.selector_edit_frame_name_bg else R.drawable.selector_frame_name_bg
            )

            if (!editMode) {
                binding.tvName.setTextColor(Color.parseColor("#D0D1DC"))

                // The thumbnail is 57 times the screen width ratio on each side, for example 114
                // at a ratio of 2.
                val lp = binding.ivThumb.layoutParams as ConstraintLayout.LayoutParams
                lp.width = toRoundedInt(57f * ScreenUtils.getWidthRatio())
                lp.height = toRoundedInt(57f * ScreenUtils.getWidthRatio())
            }
        }

        fun updateDownloadState(position: Int) {
            val frame = frames[position]
            // Only the ING state shows the indicator. Every other state hides it.
            if (frame.downloadState == DownloadStatus.ING) {
                binding.ivDownloading.visibility = View.VISIBLE
            } else {
                binding.ivDownloading.visibility = View.GONE
            }
        }

        fun updateSelection(position: Int) {
            val frame = frames[position]
            binding.tvName.isSelected = isSelectedFrame(frame)
            // The name reflects selection in both modes, but the check mark shows only in edit
            // mode.
            binding.ivSelectFrame.isVisible = editMode && isSelectedFrame(frame)
        }
    }

    /** Whether [frame] is the selected one (by id), for the shared click listener. */
    fun isFrameSelected(frame: CameraFrame): Boolean = isSelectedFrame(frame)

    companion object {
        /**
         * 默认payload，例如选中状态更新
         */
        private const val PAYLOAD_DEFAULT = 0

        /**
         * 单纯更新下载状态
         */
        private const val PAYLOAD_DOWNLOAD_STATE = 1

        // Declared as an extension inside the companion so it can read the private selectedFrame.
        // The match is by id only.
        private fun FrameAdapter.isSelectedFrame(frame: CameraFrame): Boolean {
            return selectedFrame?.id == frame.id
        }
    }
}
