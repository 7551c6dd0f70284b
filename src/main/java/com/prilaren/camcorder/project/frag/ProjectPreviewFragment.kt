/*
 * Shows a swipeable preview of captured items in a ViewPager2-based player, along with the camera
 * name and thumbnail and the delete, save, share and capture controls. onViewCreated leaves at
 * once when the filtered list is empty. Otherwise it starts coroutines that collect the view-model
 * flows, attaches the adapter, and opens the pager at the index stored in zoomState. zoomState is
 * the shared position: the page callback writes it, and the resume/pause observer and the
 * shared-element callback read it. Lists and position live in activity-scoped view models, so they
 * outlive this fragment's view.
 */
package com.prilaren.camcorder.project.frag

import android.animation.ObjectAnimator
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.SharedElementCallback
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.FragmentProjectPreviewBinding
import com.prilaren.camcorder.exoplayer.preview.AlbumPreviewAdapter
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.dp2
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.project.vm.ProjectCaptureVM
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.utils.ScreenUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProjectPreviewFragment : BaseFragment() {

    companion object {

        /**
         * Returns -1 when cameraStateFlow holds no ids; otherwise it returns the id at the pager's
         * current page, so ids [7, 9] on page 1 give 9. binding must already be initialized.
         */
        @JvmStatic
        fun getCurrentPreviewId(projectPreviewFragment: ProjectPreviewFragment): Long {
            val ids = projectPreviewFragment.previewViewModel.cameraStateFlow.value
            return if (ids.isEmpty()) {
                -1
            } else {
                ids[projectPreviewFragment.binding.playerView.currentItem]
            }
        }

        /**
         * Suspends, so it must run in a coroutine; the fading path waits 150 ms before it swaps
         * the content.
         */
        @JvmStatic
        suspend fun updateCameraInfo(projectPreviewFragment: ProjectPreviewFragment, camera: AnalogCamera?) {
            val binding = projectPreviewFragment.binding
            // A null camera hides the dot, the name and the thumbnail together.
            if (camera == null) {
                binding.cameraNameDot.isGone = true
                binding.cameraName.isGone = true
                binding.cameraThumb.isGone = true
                return
            }

            // The dot's visibility records whether camera info is already shown. The first time,
            // the info appears at once without animation. Later changes fade the layer out, swap
            // the thumbnail and name, then fade the layer back in.
            if (binding.cameraNameDot.isGone) {
                binding.cameraNameDot.isVisible = true
                binding.cameraName.isVisible = true
                binding.cameraThumb.isVisible = true
                com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(projectPreviewFragment.requireContext()), "thumb/camera/${camera.thumb}")
                    .into(binding.cameraThumb)
                binding.cameraName.text = camera.name?.localize()
            } else {
                ObjectAnimator.ofFloat(binding.cameraAnimLayer, "alpha", 1f, 0f).apply {
                    duration = 150
                }.start()
                // Waits for the fade-out to finish, so the new content is not seen before the
                // layer is transparent.
                delay(150)
                // The binding is read again after the delay
                val currentBinding = projectPreviewFragment.binding
                com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(projectPreviewFragment.requireContext()), "thumb/camera/${camera.thumb}")
                    .into(currentBinding.cameraThumb)
                currentBinding.cameraName.text = camera.name?.localize()
                ObjectAnimator.ofFloat(currentBinding.cameraAnimLayer, "alpha", 0f, 1f).apply {
                    duration = 150
                }.start()
            }
        }
    }

    /**
     * Activity-scoped, so the item lists, the selected index and the flags are shared with other
     * screens of the same activity.
     */
    val previewViewModel: ProjectPreviewVM by activityViewModels()
    val sharedPreviewViewModel = viewModels<ProjectPreviewVM>(ownerProducer = {
        requireParentFragment()
    })

    @get:JvmName("getPreviewAdapter")
    internal val previewAdapter by lazy(PreviewAlbumAdapterFactory(this))

    val captureViewModel: ProjectCaptureVM by activityViewModels()

    val captureGuideEnabled = true

    /**
     * Set in onCreateView; any member that reads it before then throws.
     */
    lateinit var binding: FragmentProjectPreviewBinding

    /**
     * Returns false when cameraStateFlow is empty; otherwise it reports whether the
     * filterStateFlow item at the pager's current page is a video.
     */
    val isCurrentVideo: Boolean
        get() {
            val selectedItems = previewViewModel.cameraStateFlow.value
            if (selectedItems.isEmpty()) {
                return false
            }
            val index = binding.playerView.currentItem
            return previewViewModel.filterStateFlow.value[index].isVideo()
        }

    /**
     * Hides the guide group and removes the animation view from the root, so the guide cannot be
     * shown again in this view.
     */
    fun hideCaptureGuide() {
        if (!captureGuideEnabled) return
        binding.captureGuideGroup.isInvisible = true
        binding.root.removeView(binding.pagCapture)
    }

    /**
     * Video pages show the capture icon and pull delete and save inward to 40 dp margins. Other
     * pages hide it and use 60 dp, so the two remaining buttons spread out. Call this again
     * whenever the current page changes.
     */
    fun updateControlMargins() {
        if (isCurrentVideo) {
            binding.iconCapture.isVisible = true
            (binding.iconDel.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 40.dp2
                binding.iconDel.layoutParams = it
            }
            (binding.iconSave.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginEnd = 40.dp2
                binding.iconSave.layoutParams = it
            }
        } else {
            binding.iconCapture.isVisible = false
            (binding.iconDel.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 60.dp2
                binding.iconDel.layoutParams = it
            }
            (binding.iconSave.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginEnd = 60.dp2
                binding.iconSave.layoutParams = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.Analytics.logPreview("预览页_进入预览页")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProjectPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * binding is lateinit, so it is checked before use, because onDestroy can run without
     * onCreateView ever having been called. The adapter's players are released and the recording
     * time is reset to 0 here.
     */
    override fun onDestroy() {
        super.onDestroy()
        previewAdapter.releaseAll()
        captureViewModel.updateRecordingTime(0)
        if (this::binding.isInitialized) {
            binding.root.removeView(binding.pagCapture)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Camera info starts hidden; updateCameraInfo reveals it for the first non-null camera.
        binding.cameraNameDot.isGone = true
        binding.cameraName.isGone = true
        binding.cameraThumb.isGone = true

        // 设置背景
        previewViewModel.previewBitmap?.let {
            binding.ivBackground.setImageBitmap(it)
        }

        // Nothing to preview: leave the page, and also leave the saving dialog when it is open
        val isEmpty = previewViewModel.filterStateFlow.value.isEmpty()
        // Returning here keeps the collectors, listeners and adapter from being set up for an
        // empty list.
        if (isEmpty) {
            // Searches the child fragments of the activity's first fragment, which the cast
            // requires to be a NavHostFragment. A PreviewSavingDialog among them means one extra
            // navigateUp, so that dialog closes too.
            val isInPublic = (
                    (requireActivity() as AppCompatActivity).supportFragmentManager.fragments.first() as NavHostFragment
                    ).childFragmentManager.fragments.firstOrNull {
                    PreviewSavingDialog::class.java.isAssignableFrom(it.javaClass)
                }
            if (isInPublic != null) {
                findNavController().navigateUp()
                findNavController().navigateUp()
            } else {
                findNavController().navigateUp()
            }
            return
        }

        // On screens that are not short, the bottom spacer shrinks to 1 pixel.
        if (!ScreenUtils.isShortScreen) binding.botMargin.updateLayoutParams {
            height = 1
        }

        // 观测视图
        viewLifecycleOwner.lifecycleScope.apply {
            // The shared-element callback below maps views only while isFlashOn is true.
            previewViewModel.isFlashOn = true

            // Each flow gets its own coroutine, because collect suspends until it is cancelled;
            // all of them stop with the view lifecycle.
            launch { collectPreviewItems() }

            launch { collectPreviewSelection() }

            launch { previewViewModel.cameraFlow.collect(ProjectPreviewCollector(this@ProjectPreviewFragment, 2)) }

            launch { collectProjectPreviewState() }

            launch { collectPreviewSaveState() }

            launch(block = PreviewFlowCollector(this@ProjectPreviewFragment))

            launch(block = CaptureVMCollector(this@ProjectPreviewFragment))

        }

        AppHelpers.setThrottledClickListener(binding.iconBack, PreviewBackClickListener(this@ProjectPreviewFragment))

        // The adapter must be attached before setCurrentItem, so the initial index refers to its
        // items.
        binding.playerView.setAdapter(previewAdapter)
        val initIndex = previewViewModel.zoomState.value
        // The pager opens on the selected item without a scroll animation.
        binding.playerView.viewPager.setCurrentItem(initIndex, false)

        // Keeps zoomState in step with the visible page, because onResume, onPause and the
        // shared-element mapping read it.
        binding.playerView.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                previewViewModel.zoomState.value = position
                com.bumptech.glide.Analytics.logPreview("预览页_切换")
            }
        }
        )

        binding.playerView.vpCallBack = ProjectPreviewCallback(this)

        viewLifecycleOwner.lifecycleScope.launch { projectPreviewLoadSuspend() }

        AppHelpers.setThrottledClickListener(binding.iconDel, DeleteConfirmClickListener(this@ProjectPreviewFragment))

        AppHelpers.setThrottledClickListener(binding.iconSave, SaveButtonClickHandler(this@ProjectPreviewFragment))

        AppHelpers.setThrottledClickListener(binding.iconShare, ShareClickHandler(this@ProjectPreviewFragment))

        // On resume and on pause, only the current item is notified, with payload 105 or 104,
        // which gives the adapter a partial rebind rather than a full one.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                previewAdapter.notifyItemChanged(previewViewModel.zoomState.value, 105)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                previewAdapter.notifyItemChanged(previewViewModel.zoomState.value, 104)
            }
        })

        AppHelpers.setThrottledClickListener(binding.iconCapture, PreviewToCaptureClickListener(this@ProjectPreviewFragment))

        updateControlMargins()

        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.transition_image_shared_element)
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Maps the first transition name to the current page's preview view. The view is found
            // through the ViewPager2's inner RecyclerView at child 0. For example, zoomState 2
            // with a video holder gives its preView, and a photo holder gives its preview_photo
            // view. A missing holder, or one that is not an AlbumPreviewAdapter.VH, leaves the map
            // unchanged.
            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                if (names.isNullOrEmpty() || sharedElements == null) {
                    return
                }
                // When isFlashOn is not true, both collections are cleared, so no shared element
                // is animated.
                if (previewViewModel.isFlashOn != true) {
                    names.clear()
                    sharedElements.clear()
                    return
                }

                val position = previewViewModel.zoomState.value
                val vh = (binding.playerView.viewPager[0] as RecyclerView)
                    .findViewHolderForAdapterPosition(position)
                val currentItemView = vh.let {
                    if (it is AlbumPreviewAdapter.VH) {
                        val item = it.item
                        if (item?.isVideo() == true) {
                            (vh as AlbumPreviewAdapter.VideoVH).binding.preView
                        } else {
                            it.itemView.findViewById<View>(R.id.preview_photo)
                        }
                    } else {
                        null
                    }
                } ?: return
                currentItemView.transitionName = "share"
                sharedElements[names[0]] = currentItemView
            }
        })
        // First visit with a video: show the capture guide once
        if (PopDataPrefs.INSTANCE.getBoolean("has_enter_preview_fragment", false) || !isCurrentVideo) return
        // The flag is written before the guide is shown, so the guide appears at most once, even
        // if it is never dismissed.
        PopDataPrefs.INSTANCE.putBoolean("has_enter_preview_fragment", true)

        // Passed to PreviewAnimationListener; a tap on the mask cancels the job it holds by then,
        // if any.
        val guideJob = Ref.ObjectRef<Job?>()
        binding.captureGuideGroup.isVisible = true
        binding.captureGuideMask.isVisible = true
        binding.captureGuideMask.setOnClickListener {
            hideCaptureGuide()
            guideJob.element?.cancel()
        }

        // Plays the guide animation from the app's assets after the listener is attached.
        binding.pagCapture.apply {
            setPath("assets://pag/pop_point.pag")
            setRepeatCount(-1)
            addListener(PreviewAnimationListener(
                this@ProjectPreviewFragment, guideJob
            ))
            play()
        }
    }
}
