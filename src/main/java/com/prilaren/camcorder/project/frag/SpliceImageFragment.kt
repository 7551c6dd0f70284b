/*
 * Shows captured frames laid out as one long image and saves the stitched result. onViewCreated
 * starts loading the pictures, wires the save, retry, back, zoom and switch buttons, and adds a
 * full-screen preview container. Saving needs storage access; doSave then shows the loading
 * overlay, runs spliceImageSaveCoroutine on the main thread and reads success from the failure
 * group's visibility. The retry button frees preview and Glide memory first. onDestroyView
 * recycles the laid-out bitmaps.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentSpliceImageBinding
import com.prilaren.camcorder.dialog.NoPermissionDialog
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.project.splice.SpliceLayoutManager
import com.prilaren.camcorder.project.splice.SplicePicture
import com.prilaren.camcorder.project.view.SpliceImageAdapter
import com.prilaren.camcorder.project.vm.ProjectCaptureVM
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionType
import permission.StoragePermissions
import theme.ThemeColors
import android.graphics.Bitmap
import android.util.Log
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.coroutineScope

class SpliceImageFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; the listeners and doSave reach their views through it.
     */
    lateinit var binding: FragmentSpliceImageBinding

    /**
     * activityViewModels scopes both view models to the host activity, so fragments of that
     * activity share the same instances.
     */
    val projectCaptureVmLazy = activityViewModels<ProjectCaptureVM>()
    private val projectPreviewVmLazy = activityViewModels<ProjectPreviewVM>()

    val pictures = ArrayList<Bitmap>()

    val pictureChangeListener = SpliceImageHolder(this)

    /**
     * lateinit: reading it before assignment throws, so doSave, the save and zoom handlers and
     * onDestroyView check isInitialized first.
     */
    lateinit var picSwitchDisplayController: SpliceLayoutManager

    /**
     * Only requests storage when PermissionChecks.hasStorageAccess() is false. A type already
     * recorded as denied shows NoPermissionDialog and returns without asking the system again.
     */
    fun requestStoragePermission() {
        if (!permission.PermissionChecks.hasStorageAccess()) {
            val type = PermissionType.READ_AND_WRITE_STORAGE
            // 之前被拒绝过则弹出无权限提示
            if (AppDataPrefs.isPermissionDenied(type.toString())) {
                NoPermissionDialog(requireContext(), type).show()
                return
            }
            // Requested through the activity, so the result reaches the activity's permission
            // callback with request code 3, not this fragment.
            ActivityCompat.requestPermissions(requireActivity(), StoragePermissions.STORAGE_PERMISSIONS, 3)
        }
    }

    /** The view models under the names the save code uses. */
    val captureVmLazy: Lazy<ProjectCaptureVM> get() = projectCaptureVmLazy
    val previewVmLazy: Lazy<ProjectPreviewVM> get() = projectPreviewVmLazy

    /** Records a tap on this screen (debug log). */
    fun statAction(action: String) {
        Log.d(TAG, "action: $action")
    }

    /** Frees decoded images held by Glide before a save retry. */
    fun clearCache() {
        // Glide requires clearMemory on the main thread; here it runs from a click handler.
        Glide.get(requireContext()).clearMemory()
        System.gc()
    }

    /**
     * Stitches and saves the long image of [controller] (spliceImageSaveCoroutine), showing the
     * loading overlay meanwhile; false when the save failed.
     */
    suspend fun doSave(controller: SpliceLayoutManager, retry: Boolean): Boolean = withContext(Dispatchers.Main) {
        // Returns false without touching any view when the controller is unset or is not the same
        // instance (!==) the fragment holds.
        if (!this@SpliceImageFragment::picSwitchDisplayController.isInitialized || controller !== picSwitchDisplayController) {
            return@withContext false
        }
        Log.d(TAG, "save, retry=$retry")
        // Reset to loading: the failure group is hidden and the spinner replaces the success icon,
        // so a failure shows up afresh.
        binding.groupSaveFail.visibility = View.GONE
        binding.groupLoading.visibility = View.VISIBLE
        binding.iconSaveLoading.visibility = View.VISIBLE
        binding.iconSaveSuccess.visibility = View.GONE
        // Suspends until the save finishes; doSave sees the outcome only through the views it
        // changes.
        spliceImageSaveCoroutine()
        // GONE after the reset and still GONE gives true; VISIBLE gives false.
        val saved = binding.groupSaveFail.visibility != View.VISIBLE
        if (!saved) {
            // The overlay is hidden here only on failure.
            binding.groupLoading.visibility = View.GONE
        }
        saved
    }

    /** Draws all pictures, scaled to one width, into one tall bitmap; null when one is missing. */
    suspend fun stitchedBitmapBuilder(): Bitmap? = coroutineScope {
        // coroutineScope waits for any child the builder launches in this scope before returning.
        StitchedBitmapBuilder(this@SpliceImageFragment).invoke(this)
    }

    /** Writes the long image and its thumbnail and stores the project; false on failure. */
    suspend fun stitchedBitmapSaver(project: Project, bitmap: Bitmap): Boolean = coroutineScope {
        StitchedBitmapSaver(this@SpliceImageFragment, project, bitmap).invoke(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so once per fragment instance, not once per view recreation.
        com.bumptech.glide.Analytics.logPreview("截取页_拼接长图")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSpliceImageBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nothing to free when the pictures were never laid out.
        if (!this::picSwitchDisplayController.isInitialized) return
        // 回收拼接图片的位图
        picSwitchDisplayController.pictures.forEach {
            it.bitmap?.let { bitmap -> if (!bitmap.isRecycled) bitmap.recycle() }
            // Clearing the reference keeps later code from touching a bitmap already handed to
            // AppHelpers.releaseBitmap.
            it.bitmap = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits for the runnable posted to the root, which runs after this
        // setup returns.
        postponeEnterTransition()
        // 防止点击穿透
        binding.root.setOnTouchListener { _, _ -> true }
        binding.root.post {
            startPostponedEnterTransition()
        }

        // Decodes the grabbed frames and lays them out in the scroll view.
        viewLifecycleOwner.lifecycleScope.launch {
            // viewLifecycleOwner's scope cancels this load when the view is destroyed.
            loadSplicePictures()
        }

        SpliceImageAdapter(requireContext())

        // Only the memory_situation part is colored: if it starts at index 10 with 6 characters,
        // the span covers 10 up to 16, exclusive.
        val builder = SpannableStringBuilder()
        val memoryString = getString(R.string.memory_situation)
        val string =
            getString(R.string.save_fail_check_and_retry, memoryString)
        builder.append(string)
        val index = string.indexOf(memoryString)

        builder.setSpan(
            ForegroundColorSpan(ThemeColors.primaryColor),
            index,
            index + memoryString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvSaveFail.text = SpannedString(builder)

        binding.btnSave.setOnClickListener {
            // Without storage access the tap only logs and requests permission; no save starts
            // from it.
            if (permission.PermissionChecks.hasStorageAccess()) {
                statAction("btn_save")
                lifecycleScope.launch {
                    if (!this@SpliceImageFragment::picSwitchDisplayController.isInitialized) return@launch
                    // doSave switches to the main thread itself, and the result returns to this
                    // launch's main context.
                    if (!withContext(Dispatchers.Default) {
                            doSave(picSwitchDisplayController, false)
                        }
                    ) {
                        // A false doSave result makes the failure group visible.
                        binding.groupSaveFail.visible()
                        "long_pic_save_fail".she()
                    }
                }
            } else {
                "scroll_btn_save".she()
                requestStoragePermission()
            }
        }

        binding.btnSaveFail.setOnClickListener {
            statAction("message_modal_btn_clear")// 统计数据
            "scroll_memory_release".she()
            // The capture view model's previews, then Glide's memory cache, are released before
            // saving again.
            projectCaptureVmLazy.value.unloadAllPreview()
            clearCache()
            if (permission.PermissionChecks.hasStorageAccess()) {
                lifecycleScope.launch {
                    // Same path as the save button; retry is false here too and only reaches
                    // doSave's log line.
                    if (!withContext(Dispatchers.Default) {
                            doSave(picSwitchDisplayController, false)
                        }
                    ) {
                        binding.groupSaveFail.visible()
                        "长图保存失败".she()
                    }
                }
            } else {
                "scroll_try_save".she()
                requestStoragePermission()
            }
        }

        binding.iconBack.setOnClickListener {
            statAction("btn_back")// 统计数据
            // Leaving pops this screen, after which onDestroyView recycles the laid-out bitmaps.
            findNavController().navigateUp()
        }

        // 防穿透
        binding.loadingMask.setOnTouchListener { _, _ -> true }

        viewLifecycleScope.launch {
            // 防穿透，这里直接加到视图最大
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                // MATCH_PARENT plus all four parent constraints make the container cover the whole
                // root.
                startToStart = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
            }.let {
                binding.root.addView(
                    FrameLayout(requireContext()).apply {
                        id = R.id.fl_preview
                        // A translationZ of 999 draws it above siblings with lower Z.
                        ViewCompat.setTranslationZ(this, 999f)
                    },
                    it
                )
            }
        }

        binding.switchDisplayButton.setOnClickListener(SpliceImageClickListener(this, 0))

        binding.btnZoom.setOnClickListener {
            // Does nothing until the pictures are laid out.
            if (!this::picSwitchDisplayController.isInitialized) return@setOnClickListener
            "scroll_zoom".she()
            picSwitchDisplayController.enterPreviewMode()
        }
    }

    companion object {
        /**
         * Tag for the statAction and doSave debug logs.
         */
        private const val TAG = "SpliceImageFragment"
        const val defaultCode = 0
    }
}
