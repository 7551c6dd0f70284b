/*
 * Shows AnalogCamera items in a RecyclerView, each with thumbnails, name, selection state, trial
 * text, pro badge, new tag and a loading indicator. A full bind sets the theme colors, loads the
 * thumbnails and wires the click listeners, then runs every view holder update. Later changes go
 * through notifyItemChanged with a PayloadCode, and the payload bind reruns only the updates that
 * code names. The selection, the subscription flag and the camera list live on the adapter and are
 * read at bind time, so callers change them first and then notify. Cameras are matched by id
 * throughout.
 */
package com.prilaren.camcorder.camerakit.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.RvItemCameraBinding
import com.prilaren.camcorder.helper.dproundToInt
import com.prilaren.camcorder.model.camera.AnalogCamera
import app.download.DownloadStatus
import listener.OnItemListener

class CameraAdapter(
    /**是否显示试用次数文本*/val showTrial: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only while binding trial text and pro badges; a new value shows only once items rebind,
     * for example through refreshPurchaseStatus.
     */
    @JvmField
    var isSubscribed = false

    @JvmField
    var itemListener: OnItemListener? = null

    var selectedCamera: AnalogCamera? = null
    @JvmField
    var cameras: List<AnalogCamera> = listOf()
    /**
     * Read only in the full bind, where it picks the pro icon and the name colors and background.
     */
    var isDarkMode = true

    /**@return 新索引，-1表示 camera 与当前选中相同或不在列表中*/
    fun updateSelection(camera: AnalogCamera): Int {
        // Found before selectedCamera is replaced, so the item that loses its highlight can be
        // rebound too.
        val oldIndex = indexOfCamera(selectedCamera)
        val newIndex: Int
        // This check uses equals, while indexOfCamera matches by id. Reselecting the current
        // camera still rebinds its old index but returns -1.
        if (camera != selectedCamera) {
            newIndex = indexOfCamera(camera)
        } else {
            newIndex = -1
        }

        selectedCamera = camera
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex, PayloadCode.SELECT)
        }
        if (newIndex != -1) {
            notifyItemChanged(newIndex, PayloadCode.SELECT)
        }
        return newIndex
    }

    fun select(camera: AnalogCamera): Int = updateSelection(camera)

    fun indexOf(camera: AnalogCamera?): Int = indexOfCamera(camera)

    fun notifyAnalogCameraItemChanged(camera: AnalogCamera, payloadCode: Int) = notifyCameraChanged(camera, payloadCode)

    /** Rebinds the trial text and pro badges of the bound items after a purchase change. */
    fun refreshPurchaseStatus() {
        // With the TRIAL payload, the payload bind calls only updateTrialText for each item.
        notifyItemRangeChanged(0, itemCount, PayloadCode.TRIAL)
    }

    /** Shows the cameras in the given id order; cameras the order does not name keep their place after them. */
    fun updateCameras(cameras: List<AnalogCamera>, order: List<String>) {
        // A named camera sorts by its place in order, and an unnamed one by order.size plus its
        // original index. Example: cameras [a, b, c] with order ["c", "a"] get keys a=1, b=3, c=0,
        // which gives [c, a, b].
        val ranked = cameras.withIndex().sortedBy { (index, camera) ->
            val rank = order.indexOf(camera.id)
            if (rank < 0) order.size + index else rank
        }.map { it.value }
        // List equality, so a ranking that matches the current list item by item causes no rebind.
        if (ranked != this.cameras) {
            this.cameras = ranked
            notifyDataSetChanged()
        }
    }

    fun indexOfCamera(camera: AnalogCamera?): Int {
        if (camera == null) {
            return -1
        }
        // The non-local return from the lambda gives the first index whose id matches.
        cameras.forEachIndexed { index, analogCamera ->
            if (analogCamera.id == camera.id) {
                return index
            }
        }
        return -1
    }

    fun notifyCameraChanged(camera: AnalogCamera, payloadCode: Int) {
        val index = indexOfCamera(camera)
        notifyItemChanged(index, payloadCode)
    }

    override fun getItemCount() = cameras.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        if (isDarkMode) {
            vh.binding.ivPro.setImageResource(R.drawable.icon_cam_vip)
            val colors = ContextCompat.getColorStateList(
                CamApp.appHolder.appContext(),
                R.color.selector_camera_text_dark
            )
            vh.binding.tvCameraName.apply {
                setTextColor(colors)
                setBackgroundResource(R.drawable.selector_camera_name_bg_dark)
            }
        } else {
            vh.binding.ivPro.setImageResource(R.drawable.icon_vip_cam2)
            val colors = ContextCompat.getColorStateList(
                CamApp.appHolder.appContext(),
                R.color.selector_camera_text_light
            )
            vh.binding.tvCameraName.apply {
                setTextColor(colors)
                setBackgroundResource(R.drawable.selector_camera_name_bg_light)
            }
        }
        val camera = cameras[position]
        // The bundled asset thumbnail and the remote one from ResourceUrls load into two separate
        // image views; only the remote load has a ThumbnailLoadListener.
        Glide.with(vh.itemView.context)
            .load("file:///android_asset/thumb/camera/${camera.thumb}")
            .into(vh.binding.ivCameraThumbAssets)
        Glide.with(vh.itemView.context)
            .load(ResourceUrls.resolveUrl("thumb/camera/${camera.thumb}"))
            .listener(ThumbnailLoadListener(vh))
            .into(vh.binding.ivCameraThumb)
        vh.binding.tvCameraName.text = camera.name?.localize()
        vh.binding.ivRecordToUnlock.isVisible =
            camera.recordToUnlock && !AnalogCameraUnlocks.isUnlocked(camera)
        vh.binding.tvRecordToUnlock.isVisible =
            camera.recordToUnlock && !AnalogCameraUnlocks.isUnlocked(camera)
        vh.updateNewTag(position)
        vh.updateSelectedState(position)
        vh.updateDownloadState(position)
        vh.updateTrialText(position)
        vh.updateProBadge(position)
        // The position is captured at bind time, so a listener keeps it until the item rebinds.
        val itemClickListener = CameraItemClickListener(this, camera, position)
        vh.binding.tvTrial.setOnClickListener(itemClickListener)
        vh.binding.clItem.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.rv_item_camera, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val vh = holder as VH
        // With no payloads, super falls through to the two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(vh, position, payloads)
        } else {
            payloads.forEach {
                when (it) {
                    // The new tag, trial text and pro badge all read the selection, so a selection
                    // change reruns them along with the highlight.
                    PayloadCode.SELECT -> {
                        vh.updateSelectedState(position)
                        vh.updateNewTag(position)
                        vh.updateTrialText(position)
                        vh.updateProBadge(position)
                    }

                    // The pro badge hides while a trial camera downloads, so a download change
                    // reruns it together with the loading indicator.
                    PayloadCode.DOWNLOAD -> {
                        vh.updateDownloadState(position)
                        vh.updateNewTag(position)
                        vh.updateTrialText(position)
                        vh.updateProBadge(position)
                    }

                    PayloadCode.NEW_TAG -> vh.updateNewTag(position)
                    PayloadCode.TRIAL -> vh.updateTrialText(position)
                }
            }
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        @JvmField
        val binding = RvItemCameraBinding.bind(view)

        /**
         * The tag stays hidden when the camera has no newTagParams or its preview has already been
         * played. Otherwise it is laid out from the params and its localized image is loaded.
         */
        fun updateNewTag(position: Int) {
            val camera = cameras[position]
            val newTagParams = camera.newTagParams
            if (newTagParams == null) {
                binding.ivNewTag.isVisible = false
            } else {
                if (PopDataPrefs.INSTANCE.hasPlayedCameraPreview(camera.id)) {
                    binding.ivNewTag.isVisible = false
                } else {
                    val layoutParams = binding.ivNewTag.layoutParams
                    // The existing ConstraintLayout params are reused when present. alignParent
                    // and marginDp are each read at indexes 0 to 3, so both need at least four
                    // entries.
                    val lp = ((layoutParams as? ConstraintLayout.LayoutParams)
                        ?: ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            newTagParams.heightDp.dproundToInt()
                        )).apply {
                        height = newTagParams.heightDp.dproundToInt()
                        // 左上右下
                        leftToLeft = newTagParams.alignParent[0]
                        topToTop = newTagParams.alignParent[1]
                        rightToRight = newTagParams.alignParent[2]
                        bottomToBottom = newTagParams.alignParent[3]
                        // 左上右下
                        leftMargin = newTagParams.marginDp[0].dproundToInt()
                        topMargin = newTagParams.marginDp[1].dproundToInt()
                        rightMargin = newTagParams.marginDp[2].dproundToInt()
                        bottomMargin = newTagParams.marginDp[3].dproundToInt()
                    }
                    binding.ivNewTag.apply {
                        this.layoutParams = lp
                        isVisible = true
                        Glide.with(this).load(ResourceUrls.resolveUrl("tag/${newTagParams.filename.localize()}")).into(this)
                    }
                }
            }
        }

        fun updateSelectedState(position: Int) {
            val isSelected = isSelected(this@CameraAdapter, cameras[position])
            binding.tvCameraName.isSelected = isSelected
            val layoutParams = binding.ivPro.layoutParams as? ConstraintLayout.LayoutParams
                ?: return
            // Example: the selected item moves the pro badge 3 dp from its start constraint, while
            // the other items pull it 6 dp back.
            layoutParams.marginStart = (if (isSelected) 3 else -6).dproundToInt()
            binding.ivPro.layoutParams = layoutParams
        }

        fun updateTrialText(position: Int) {
            val camera = cameras[position]
            // isGone frees the view's space when the adapter never shows trials. isInvisible keeps
            // that space, so the row layout does not shift when the selection moves.
            if (!showTrial) {
                binding.tvTrial.isGone = true
            } else {
                // Trial text is shown only for the selected camera, when the user is not
                // subscribed and the camera has a trial.
                if (isSubscribed || !TrialManager.hasTrial(camera.id) || !isSelected(this@CameraAdapter, camera)) {
                    binding.tvTrial.isInvisible = true
                } else {
                    binding.tvTrial.isVisible = true
                    val builder = SpannableStringBuilder()
                    val remainingStr = TrailManager.remainingTimes(camera.id).toString()
                    val template = CamApp.appHolder.appContext().getString(
                        when {
                            // The template depends on whether TrialManager.canUpdate reports the
                            // trial as renewable; the count comes from
                            // TrailManager.remainingTimes.
                            TrialManager.canUpdate(camera.id) -> R.string.today_can_try_x_time
                            else -> R.string.remain_trial_x_times
                        }
                    )
                    val str = String.format(template, remainingStr)
                    builder.append(str)
                    // The span colors the first occurrence of the count string. Example: a
                    // remaining count of 12 gives a span of length 2 starting at the first "12" in
                    // the formatted text.
                    val start = str.indexOf(remainingStr)
                    builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F47B5F")),
                        start,
                        start + remainingStr.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.tvTrial.text = SpannedString(builder)
                }
            }
        }

        fun updateProBadge(position: Int) {
            val camera = cameras[position]
            // For a trial camera without a subscription, the badge hides while that camera
            // downloads or when it is the selected one. Otherwise it shows only for pro cameras
            // without a subscription.
            if (TrialManager.hasTrial(camera.id) && !isSubscribed) {
                binding.ivPro.isVisible = !(camera.downloadState == DownloadStatus.ING || camera.id == selectedCamera!!.id)
            } else {
                binding.ivPro.isVisible = camera.pro && !isSubscribed
            }
        }

        fun updateDownloadState(position: Int) {
            val camera = cameras[position]
            // The loading indicator shows only in the ING state; every other download state hides
            // it.
            when (camera.downloadState) {
                DownloadStatus.ING -> {
                    binding.ivLoading.isVisible = true
                }
                else -> {
                    binding.ivLoading.isVisible = false
                }
            }

        }
    }

    /**
     * Payload values passed to notifyItemChanged; the payload bind matches each one by value, and
     * it ignores payloads it does not recognize.
     */
    object PayloadCode {
        const val SELECT = 0
        const val DOWNLOAD = 1
        const val NEW_TAG = 3
        const val TRIAL = 4
    }

    companion object {
        @JvmStatic
        fun isSelected(adapter: CameraAdapter, camera: AnalogCamera): Boolean {
            // The check compares ids, so a different AnalogCamera instance with the same id counts
            // as selected.
            return adapter.selectedCamera?.id == camera.id
        }
    }
}
