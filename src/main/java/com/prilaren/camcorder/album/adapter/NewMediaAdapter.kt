/*
 * Shows album photos and videos in a grid. Each cell has a thumbnail, a duration label on videos,
 * the item's selection order, a gray overlay once the selection limit is reached, and a live-photo
 * badge. A ListenerHolder filled by the configurer supplies the click, zoom and load-failure
 * callbacks, the maximum selection count and the live-photo map. Payload 1 redraws only the
 * selection, 2 redraws only the badge, and any other value rebinds the cell. A failed thumbnail
 * load sets loadState to 2 on the media, so later binds show the failure icon instead of loading
 * it again.
 */
package com.prilaren.camcorder.album.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.activity.AlbumAdapterConfigurer
import com.prilaren.camcorder.databinding.NewAlbumItemPhotoBinding
import com.prilaren.utils.AppUtils
import java.util.Locale

class NewMediaAdapter(configurer: AlbumAdapterConfigurer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val callbacks = ListenerHolder().also { configurer(it) }

    @JvmField
    val medias = arrayListOf<AlbumMedia>()// 媒体数据源

    @JvmField
    val selectedPaths = mutableSetOf<String>() // 已选中的图片路径

    companion object {
        // 内存不低于4G视为高内存设备
        private val isHighMemoryDevice: Boolean = run {
            val ram: Float
            if (!AppUtils.isApproxEqual(AppUtils.screenScale, 0f)) {
                ram = AppUtils.screenScale
            } else {
                ram = AppUtils.getTotalMemoryBytes() * 1.0f / (1024 * 1024 * 1024)
                AppUtils.screenScale = ram
            }
            ram >= 4f
        }
        // High-memory devices cache both the source and the transformed result on disk and decode
        // at 600x600. Other devices use Glide's defaults.
        private val thumbOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(600, 600)
        private val defaultOptions = RequestOptions()
    }

    override fun getItemCount() = medias.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = NewAlbumItemPhotoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindMedia(holder as VH, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder as VH
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                when (payload as Int) {
                    1 -> holder.updateSelection(position)
                    2 -> holder.updateLiveBadge(position)
                    else -> {
                        bindMedia(holder, position)
                        return
                    }
                }
            }
        } else {
            // Unlike the folder adapter, this adapter binds directly when there are no payloads.
            bindMedia(holder, position)
        }
    }

    private fun bindMedia(holder: VH, position: Int) {
        val media = medias[position]
        val binding = holder.binding

        // 放大按钮
        binding.btnZoom.visibility = View.VISIBLE
        // 加载失败
        binding.fail.visibility = View.INVISIBLE
        // 视频时长
        binding.tvDuration.visibility = if (media.isVideo) View.VISIBLE else View.GONE
        if (media.isVideo) {
            binding.tvDuration.text = AppUtils.formatMinutesSeconds(media.duration)
        }

        // 调试模式显示宽高
        if (AppUtils.isDebug) {
            binding.tvDebug.visibility = View.VISIBLE
            val formatter = String.format(
                Locale.US, "w:%s, h:%s",
                media.width, media.height
            )
            binding.tvDebug.text = formatter
        }

        // 加载缩略图
        if (media.loadState == 2) {
            // 加载失败状态
            Glide.with(binding.root).clear(binding.ivPhoto)
            binding.fail.visibility = View.VISIBLE
            binding.btnZoom.visibility = View.INVISIBLE
        } else {
            val options = if (isHighMemoryDevice) thumbOptions else defaultOptions
            Glide.with(binding.root)
                .load(media.path)
                .listener(MediaLoadListener(media, holder))
                .centerCrop()
                .apply(options)
                .into(binding.ivPhoto)
        }

        // 选中状态
        holder.updateSelection(position)
        // 实况照片标识
        holder.updateLiveBadge(position)
    }

    /**
     * Captures the media and the holder at bind time. The holder may be rebound to another item
     * before Glide reports back, so the failure callback fires only while medias.indexOf(media)
     * still equals the holder's current position. loadState is set in either case.
     */
    private inner class MediaLoadListener(
        private val media: AlbumMedia,
        private val holder: VH
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            media.loadState = 2

            if (medias.indexOf(media) == holder.bindingAdapterPosition) {
                callbacks.onMediaLoadFailed?.invoke(media)
            }
            // Returning false leaves Glide to do its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    inner class VH(@JvmField val binding: NewAlbumItemPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // 更新选中态
        fun updateSelection(position: Int) {
            // The index is 0-based and the label adds one, so the third path selected shows "3".
            val selectedNumber = selectedPaths.indexOf(medias[position].path) // 选择顺位
            binding.ivSelected.visibility =
                if (selectedNumber == -1) View.INVISIBLE else View.VISIBLE
            binding.tvSelected.visibility =
                if (selectedNumber == -1) View.INVISIBLE else View.VISIBLE
            binding.tvSelected.text = (selectedNumber + 1).toString()
            // 灰色蒙层：未选中且已达可选数量
            binding.ivGray.visibility =
                if (selectedNumber == -1 && selectedPaths.size >= (callbacks.maxSelectCount?.invoke() ?: 0)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        // 实况照片标识
        fun updateLiveBadge(position: Int) {
            val media = medias[position]
            // The badge shows only when the map holds exactly true for the path. A null map or a
            // missing entry hides it.
            val state = callbacks.livePhotoMap?.invoke()
            binding.ivLivePhoto.visibility =
                if (state?.get(media.path) != true) View.GONE else View.VISIBLE
        }

        init {
            // 点击图片
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position >= 0 && position < medias.size) {
                    callbacks.onItemClick?.invoke(medias[position])
                }
            }
            // 点击放大
            AppHelpers.setAlbumThrottledClickListener(binding.btnZoom) {
                val position = bindingAdapterPosition
                if (position >= 0 && position < medias.size) {
                    callbacks.onZoomClick?.invoke(position, medias[position])
                }
            }
        }
    }

    /**
     * Both checks compare only the path, so a change in another field produces no update for an
     * item that is still present.
     */
    inner class DiffCallback : DiffUtil.ItemCallback<AlbumMedia>() {
        override fun areContentsTheSame(oldItem: AlbumMedia, newItem: AlbumMedia): Boolean =
            oldItem.path == newItem.path

        override fun areItemsTheSame(oldItem: AlbumMedia, newItem: AlbumMedia): Boolean =
            oldItem.path == newItem.path
    }
}
