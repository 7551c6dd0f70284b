/*
 * Lets the user pick media from the album for the default camera, imports it with a progress
 * overlay, and passes a project id back to the caller as the activity result. onMediaSelected
 * checks trial limits and logs analytics. It then adds an ImportProgressView, keeps the screen on,
 * and starts importVideosAt or importMediaAt at index 0, depending on whether the first item is a
 * video. Both methods run an ImportMediaTask in the background. The task shares a cancel flag, a
 * list of camera ids and the last project id with the progress view's callback. Results leave
 * through returnWithProject, fadeInAndReturn or finishWithoutProject, and all of them set the
 * show_project extra.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.model.pro.isPro
import kotlinx.coroutines.flow.map
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Analytics
import com.bumptech.glide.MediaHelpers
import app.callback.DualCallback
import com.bytedance.adsdk.lottie.model.layer.DisplayCutouts
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.ad.BannerAdHandler
import com.prilaren.camcorder.album.MediaActivity
import com.prilaren.camcorder.album.frag.AlbumPreviewFragment
import com.prilaren.camcorder.album.vm.AlbumNavViewModel
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrialManager.hasTrial
import com.prilaren.camcorder.camerakit.manager.TrailManager.remainingTimes
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.dialog.ConfirmDialog
import com.prilaren.camcorder.dialog.NoPermissionDialog
import com.prilaren.camcorder.exporter.AlbumVideoExporter
import com.prilaren.camcorder.helper.getVideoSize
import com.prilaren.camcorder.helper.maxImportVideoSize
import com.prilaren.camcorder.helper.syncAndroidBarStyle
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.camcorder.view.ImportCallback
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.ThreadUtil
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import permission.PermissionChecks
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import permission.StoragePermissions as PermissionConstants
import permission.PermissionType

class AlbumActivity : MediaActivity() {
    /**
     * Dismissed and cleared in onDestroy.
     */
    private var confirmDialog: ConfirmDialog? = null

    /**
     * Holds the running cover fade so that a new fade or onDestroy can cancel it.
     */
    private var fadeAnimator: ValueAnimator? = null
    val toastVM by viewModels<ToastVM>()
    val navViewModel by viewModels<AlbumNavViewModel>()
    val userViewModel by viewModels<UserVM>()
    /**
     * Created in onCreate only for non-pro users and stays null for pro users, so every use goes
     * through a safe call.
     */
    @JvmField var bannerAdHandler: BannerAdHandler? = null
    /**
     * Destroyed and set to null in onDestroy.
     */
    @JvmField var exportTask: AlbumVideoExporter? = null

    /**
     * Does nothing unless auto-save is on. With storage access, it saves the project to the
     * gallery and, for the last item, clears the keep-screen-on flag that onMediaSelected added
     * once the save callback runs. Without access, the project is not saved. It shows
     * NoPermissionDialog if this permission type was recorded before, and otherwise asks the
     * system with request code 3.
     */
    fun saveProjectToAlbum(project: Project, isLast: Boolean) {
        if (AppDataPrefs.isIaAutoSave()) {
            if (PermissionChecks.hasStorageAccess()) {
                MediaHelpers.saveProjectToGallery(project, DualCallback({ _: Boolean ->
                    if (isLast) {
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }, 0))
            } else if (!PermissionChecks.hasStorageAccess()) {
                val permissionType = PermissionType.READ_AND_WRITE_STORAGE
                if (AppDataPrefs.isPermissionRecorded(permissionType.toString())) {
                    NoPermissionDialog(this, permissionType).show()
                } else {
                    ActivityCompat.requestPermissions(this, PermissionConstants.STORAGE_PERMISSIONS, 3)
                }
            }
        }
    }

    /**
     * Cancels any earlier fade first so only one animator drives the cover view. It then fades the
     * cover from transparent to opaque over 200 ms and calls returnWithProject when the animation
     * ends.
     */
    fun fadeInAndReturn(projectId: Long) {
        Analytics.logImport("导入_渲染_完成_跳转")
        fadeAnimator?.cancel()
        fadeAnimator = null
        binding.coverView.alpha = 0f
        binding.coverView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            binding.coverView.alpha = animation.animatedValue as Float
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                returnWithProject(projectId)
            }
        })
        animator.duration = 200L
        animator.start()
        fadeAnimator = animator
    }

    /**
     * Puts the project id under show_project, finishes with RESULT_OK and replaces the exit
     * transition with a fade.
     */
    fun returnWithProject(projectId: Long) {
        Analytics.logProject("工程页_进入_渲染页")
        val intent = Intent().apply {
            putExtra("show_project", projectId)
        }
        setResult(RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // On Android P and up, the layout extends to the full screen and
        // DisplayCutouts.useShortEdges changes the window attributes. The attributes must be
        // assigned back to the window for the change to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            val attr = window.attributes
            DisplayCutouts.useShortEdges(attr)

            window.attributes = attr
        }
        syncAndroidBarStyle(this)

        // The banner handler is added as a lifecycle observer so it follows this activity's
        // lifecycle; pro users get no banner.
        if (!PurchaseManager3.INSTANCE.isProUser()) {
            bannerAdHandler = BannerAdHandler(findViewById<RelativeLayout>(R.id.layout_admob_banner_ad), this).also {
                lifecycle.addObserver(it)
            }
        }

        // Each navigation request from navViewModel opens the preview fragment at the requested
        // position.
        lifecycleScope.launch {
            navViewModel.navFlow.collect { request ->
                openPreview(request.uris, request.position)
            }
        }

        Analytics.logHome("首页_导入")
        Analytics.logImport("导入_总")

        lifecycleScope.launch {
            AlbumToastCollector(this@AlbumActivity).run()
        }
        lifecycleScope.launch { AlbumNavCollector(this@AlbumActivity).run() }
        launchUserFlowCollector(lifecycleScope)

        // Passes true only when every requested permission was granted. An empty result also
        // passes true, because all on an empty collection is true.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            allPermissionsGranted(result.values.all { it })
        }

        // Hides the banner once the purchase state becomes pro; a later change back to non-pro
        // does not show it again.
        lifecycleScope.launch {
            PurchaseManager3.INSTANCE.stateFlow.map { it.isPro() }.collect { isVip ->
                if (isVip) {
                    bannerAdHandler?.setAdVisibility(View.GONE)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        syncAndroidBarStyle(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            syncAndroidBarStyle(this)
        }
    }

    /**
     * Both this check and supportsPhotoMode use the default camera id, not a camera chosen on this
     * screen.
     */
    override fun isSlideCamera(): Boolean {
        return CameraManager.getCameraById(defaultCameraId) is SlideCamera
    }

    override fun supportsPhotoMode(): Boolean {
        return CameraManager.getCameraById(defaultCameraId).supportPhotoMode
    }

    /**
     * An empty list returns without effect. The trial dialog appears only when the default camera
     * has a trial, fewer uses remain than items were picked, and the user is not pro. For example,
     * 2 remaining uses with 3 items picked shows the dialog for 3. Otherwise the first item's type
     * decides the path: a video sends the whole list to importVideosAt, anything else to
     * importMediaAt.
     */
    override fun onMediaSelected(mediaList: List<AlbumMedia>) {
        if (mediaList.isEmpty()) return
        if (
            hasTrial(defaultCameraId)
            &&
            remainingTimes(defaultCameraId) < mediaList.size
            &&
            !PurchaseManager3.INSTANCE.isProUser()
        ) {
            navViewModel.previewDefaultCamera = defaultCameraId
            navViewModel.dialogEvents.showNoEnoughTrialDialog(mediaList.size)
        } else {
            if (CameraManager.getCameraById(defaultCameraId) is SlideCamera) {
                Analytics.logSlide("slide_图导入_渲染")
            }
            if (mediaList[0].isVideo) {
                mediaList.forEach {
                    Analytics.logImport("首页_导入_渲染")
                    Analytics.logImport("首页_导入_相机$defaultCameraId")
                    when {
                        // Durations are in milliseconds: over 900,000 (15 min) counts as long,
                        // over 300,000 (5 min) as medium, anything else as short. A 10-minute clip
                        // (600,000) counts as medium, and exactly 5 minutes counts as short.
                        it.duration > 15 * 60 * 1000L -> {
                            Analytics.logImport("首页_导入_长视频")
                        }

                        it.duration > 5 * 60 * 1000L -> {
                            Analytics.logImport("首页_导入_中视频")
                        }

                        else -> {
                            Analytics.logImport("首页_导入_短视频")
                        }
                    }

                    Analytics.logImport("导入_渲染")
                    Analytics.logImport("导入_渲染_视频")
                    Analytics.logImport("导入_相机$defaultCameraId")

                    // Same duration buckets as above, logged under a second set of event names.
                    when {
                        it.duration > 15 * 60 * 1000L -> {
                            Analytics.logImport("导入_长视频")
                        }

                        it.duration > 5 * 60 * 1000L -> {
                            Analytics.logImport("导入_中视频")
                        }

                        else -> {
                            Analytics.logImport("导入_短视频")
                        }
                    }
                }

                if (mediaList.size > 1) {
                    Analytics.logRender("渲染_多选")
                    Analytics.logRender("渲染_多选_" + mediaList.size)
                }

                // -1 means no project id has been stored yet. The task and the progress callback
                // share this value, and onDone reads it.
                val lastSuccessProjectId = AtomicLong(-1)
                val cameraIds = mutableListOf<String>()
                // Set by the progress view's confirm callback and shared with the import task.
                val cancelFlag = AtomicBoolean(false)
                val importLoadingView = ImportProgressView(this, null, 0, 0)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.contentLayout.addView(importLoadingView, layoutParams)
                importLoadingView.visibility = View.VISIBLE
                // Keeps the screen on during the import. The flag is cleared by saveProjectToAlbum
                // for the last item or by onClose.
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                importVideosAt(mediaList, cancelFlag, importLoadingView, 0, cameraIds, lastSuccessProjectId)
            } else {
                Analytics.logImport("首页_导入_渲染")
                Analytics.logImport("首页_导入_相机$defaultCameraId")

                if (CameraManager.getCameraById(defaultCameraId) is SlideCamera) {
                    Analytics.logSlide("slide_图导入_渲染_图片")
                }

                Analytics.logImport("导入_渲染")
                Analytics.logImport("导入_渲染_图片")

                if (mediaList.size > 1) {
                    Analytics.logRender("渲染_多选")
                    Analytics.logRender("渲染_多选_" + mediaList.size)
                }
                val lastSuccessProjectId = AtomicLong(-1)
                val cameraIds = mutableListOf<String>()
                val cancelFlag = AtomicBoolean(false)
                val importLoadingView = ImportProgressView(this, null, 0, 0)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.contentLayout.addView(importLoadingView, layoutParams)
                importLoadingView.visibility = View.VISIBLE
                // On the image path, the callback is set here before importMediaAt starts; on the
                // video path, importVideosAt sets its own.
                importLoadingView.callback = (
                    AlbumImportCallback(
                        cancelFlag, this@AlbumActivity,
                        lastSuccessProjectId,
                        cameraIds,
                        mediaList
                    )
                )
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                importMediaAt(mediaList, cancelFlag, importLoadingView, 0, cameraIds, lastSuccessProjectId)
            }

        }
    }

    /**
     * These ids are read once when the companion is initialized and reused for every import.
     */
    companion object {
        @JvmField
        val defaultCameraId = AnalogCamera.defaultCamera.id
        @JvmField
        val noneFrameId = CameraFrame.noneFrame.id
        @JvmField
        val noneEffectId = SpecialEffect.noneSpecialEffect.id

        /** Fades the screen out, then returns with the project. */
        @JvmStatic
        fun animateToPreview(activity: AlbumActivity, projectId: Long) {
            activity.fadeInAndReturn(projectId)
        }

        /** One item was imported into project; isLast is true for the last of a fully successful import. */
        @JvmStatic
        fun openProjectOrImport(activity: AlbumActivity, project: Project, isLast: Boolean) {
            activity.saveProjectToAlbum(project, isLast)
        }
    }

    override fun isMultiSelect(): Boolean = false

    /**
     * Sets the preview view model's selected index before the fragment exists. It then adds
     * AlbumPreviewFragment over fragment_container on the back stack, so pressing back removes it
     * with slide_down_out.
     */
    override fun openPreview(uris: ArrayList<String>, position: Int) {
        val previewVM by viewModels<AlbumPreviewViewModel>()
        previewVM.selectedIndex.update { position }
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = AlbumPreviewFragment()
        // The provider always returns the same uris list that was passed in.
        fragment.pathListProvider = { uris }
        fragment.callback = ActivityFragmentHolder(this, fragment, 0)
        transaction
            .setCustomAnimations(
                R.anim.slide_up_in, -1, -1, R.anim.slide_down_out
            )
            .add(
                R.id.fragment_container,
                fragment,
            )
            .setReorderingAllowed(true)
            .addToBackStack(null)
            .commit()
    }

    override fun hasSelection(): Boolean {
        return selectAlbumMediaList.isNotEmpty()
    }

    /**
     * Only a RESULT_OK reply to request 100001 is handled. A missing extra defaults to -1 and
     * leaves the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 100001) {
            val projectId = data?.getLongExtra("go_to_preview_page_on_export_finished", -1L) ?: -1L
            if (projectId != -1L) {
                returnWithProject(projectId)
            }
        }
    }

    /**
     * If no view carries the tag, the lookup returns null, the check fails and back behaves
     * normally.
     */
    override fun onBackPressed() {
        // Back is blocked while the import progress view is showing.
        if (binding.rootLayout.findViewWithTag<View>("ImportLoadingTag")
                ?.visibility == View.VISIBLE
        ) {
            return
        } else {
            super.onBackPressed()
        }
    }

    /**
     * An item that is already selected (matched by path) is always allowed, so it can be
     * deselected. Otherwise the cap comes from the first selected item: 3 for videos, 12 for
     * images. For example, tapping a new item with 3 videos selected shows a toast and returns
     * false.
     */
    override fun checkSelectable(media: AlbumMedia?): Boolean {
        val isChecked =
            selectAlbumMediaList.any { it.path == media?.path }
        if (selectAlbumMediaList.isNotEmpty() && !isChecked) {
            val current = selectAlbumMediaList[0].isVideo
            val limit = if (current) 3 else 12
            if (selectAlbumMediaList.size == limit) {
                ToastVM.showMessage(
                    toastVM,
                    getString(
                        R.string.only_supports_selecting_x_simultaneously,
                        if (selectAlbumMediaList[0].isVideo) {
                            3
                        } else {
                            12
                        }
                    )
                )
                return false
            }
        }
        return true
    }


    /**
     * Returns true when no error message results; otherwise it shows the message and returns
     * false. A null or missing file gives import_file_error, and a loadState of 2 gives
     * import_file_error_type. When hasHandledExport is true, the size checks are skipped.
     */
    override fun validateMedia(
        media: AlbumMedia?,
        hasHandledExport: Boolean
    ): Boolean {
        val errorMsg = if (media?.isFileExist == true) {
            if (media.loadState == 2) {
                CamApp.getAppContext().getString(R.string.import_file_error_type)
            } else {
                if (hasHandledExport) {
                    null
                } else {
                    val width = media.width
                    val height = media.height
                    // Reads the size from the file when the stored width or height is not
                    // positive.
                    val (w, h) = if (width > 0 && height > 0) {
                        width to height
                    } else {
                        getVideoSize(0L, media.path).run {
                            this.width to this.height
                        }
                    }
                    // Orientation is ignored: the long side is tested against the maximum and the
                    // short side against 180. So 1920x1080 and 1080x1920 are treated alike, and
                    // 320x176 fails because its short side is under 180.
                    val viewWidth = max(w, h)
                    val viewHeight = min(w, h)

                    when {
                        viewWidth > (
                                if (media.isVideo) maxImportVideoSize()
                                else Int.MAX_VALUE
                                ) -> {
                            Analytics.logImport("导入_过高分辨率")
                            CamApp.getAppContext().getString(R.string.video_import_resolution_too_large)
                        }

                        viewHeight < 180 -> {
                            Analytics.logImport("导入_过低分辨率")
                            CamApp.getAppContext().getString(R.string.video_import_resolution_too_small)
                        }

                        else -> {
                            null
                        }
                    }
                }
            }
        } else {
            CamApp.getAppContext().getString(R.string.import_file_error)
        }

        return if (errorMsg.isNullOrEmpty()) {
            true
        } else {
            ToastVM.showMessage(toastVM, errorMsg)
            false
        }
    }

    /**
     * Returns -1 under show_project so the caller gets a result that carries no project.
     */
    override fun finishWithoutProject() {
        val intent = Intent().apply {
            putExtra("show_project", -1L)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Releases what this activity holds: the fade animator, the export task and the confirm
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        fadeAnimator?.cancel()
        fadeAnimator = null

        exportTask?.destroy()
        exportTask = null

        confirmDialog?.dismiss()
        confirmDialog = null
    }


    /**
     * Updates the label (for example, index 0 of 3 shows ">> (1/3) <<"), resets progress to 0 and
     * runs the task on a background thread.
     */
    fun importMediaAt(
        mediaList: List<AlbumMedia>,
        cancelFlag: AtomicBoolean,
        loadingView: ImportProgressView,
        index: Int,
        cameraIds: MutableList<String>,
        lastProjectId: AtomicLong
    ) {
        loadingView.setProjectIndex(">> (${index + 1}/${mediaList.size}) <<")
        loadingView.setProgress(0f)

        ThreadUtil.runOnBackground(
            ImportMediaTask(
                mediaList,
                index,
                cancelFlag,
                this,
                loadingView,
                lastProjectId,
                cameraIds
            )
        )
    }

    /**
     * Installs the progress callback for the video path, then updates the label and starts the
     * task the same way importMediaAt does.
     */
    fun importVideosAt(
        mediaList: List<AlbumMedia>,
        cancelFlag: AtomicBoolean,
        loadingView: ImportProgressView,
        index: Int,
        cameraIds: MutableList<String>,
        lastProjectId: AtomicLong
    ) {
        loadingView.callback = object : ImportCallback {
            override fun onDialogConfirm() {
                // Only sets the flag shared with the task; no other step here stops the import.
                cancelFlag.set(true)
            }

            override fun onDone() {
                // Returns with whatever id was last stored, which is still -1 if none was stored.
                returnWithProject(lastProjectId.get())
            }

            // Clears the keep-screen-on flag and finishes without choosing a project.
            override fun onClose() {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                finish()
            }

            override fun onBeforeConfirm() {
            }

            override fun onDialogCancel() {
            }

            override fun onFadeOutEnd() {
                // Retry: imports the failed items again.
                @Suppress("UNCHECKED_CAST")
                onMediaSelected(cameraIds as List<AlbumMedia>)
            }
        }
        loadingView.setProjectIndex(">> (${index + 1}/${mediaList.size}) <<")
        loadingView.setProgress(0f)

        ThreadUtil.runOnBackground(
            ImportMediaTask(
                mediaList,
                index,
                this,
                cancelFlag,
                loadingView,
                lastProjectId,
                cameraIds
            )
        )
    }

}
