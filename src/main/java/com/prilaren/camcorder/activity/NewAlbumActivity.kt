package com.prilaren.camcorder.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.collect.AppHelpers
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.activity.vm.AlbumViewModel
import com.prilaren.camcorder.ad.BannerAdHandler
import com.prilaren.camcorder.album.adapter.NewFolderAdapter
import com.prilaren.camcorder.album.adapter.NewMediaAdapter
import com.prilaren.camcorder.album.vm.AlbumNavViewModel
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.databinding.ActivityNewAlbumBinding
import com.prilaren.camcorder.dialog.BaseDialog
import com.prilaren.camcorder.dialog.NoPermissionDialog
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.exporter.Exporter
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.camcorder.helper.getVideoSize
import com.prilaren.camcorder.helper.ResolutionLimits
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionType
import permission.StoragePermissions

/**
 * Album picker: the phone's videos, photos and live photos by folder. What happens with the
 * selection depends on the [AlbumSource] it was opened with.
 */
class NewAlbumActivity : BaseActivity() {

    lateinit var binding: ActivityNewAlbumBinding

    val albumViewModel: AlbumViewModel by viewModels()
    val navViewModel: AlbumNavViewModel by viewModels()
    val userVM: UserVM by viewModels()

    @JvmField
    var bannerAdHandler: BannerAdHandler? = null
    lateinit var folderAdapter: NewFolderAdapter
    lateinit var mediaAdapter: NewMediaAdapter

    @JvmField
    var currentDialog: BaseDialog? = null
    @JvmField
    var currentExporter: Exporter? = null

    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val source = intent.getSerializableExtra(EXTRA_SOURCE) as? AlbumSource ?: AlbumSource.FROM_CAMERA
        albumViewModel.source = source
        (intent.getSerializableExtra(EXTRA_RENDER_DATA) as? RenderData)?.let {
            albumViewModel.cameraState = it
        }
        // The slide camera takes photos only, between its own minimum and maximum.
        if (source == AlbumSource.FROM_SLIDE) {
            albumViewModel.albumConfig.mediaType = MediaType.IMAGE
            albumViewModel.setMediaType(MediaType.IMAGE)
            val min = intent.getIntExtra(EXTRA_MIN_COUNT, 0)
            val max = intent.getIntExtra(EXTRA_MAX_COUNT, 0)
            if (min > 0) albumViewModel.albumConfig.minSelectPhoto = min
            if (max > 0) albumViewModel.albumConfig.maxSelectPhoto = max
        } else {
            // Up to 3 videos or 12 photos at a time, as on the older import screen.
            albumViewModel.albumConfig.maxSelectVideo = 3
            albumViewModel.albumConfig.maxSelectPhoto = 12
        }
        if (savedInstanceState == null) {
            intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS)?.let { paths ->
                albumViewModel.selectedPathsState.value = LinkedHashSet(paths)
            }
        }

        folderAdapter = NewFolderAdapter(AlbumAdapterConfigurer2(this))
        binding.rvFolders.layoutManager = LinearLayoutManager(this)
        binding.rvFolders.adapter = folderAdapter
        mediaAdapter = NewMediaAdapter(AlbumAdapterConfigurer(this))
        binding.rvMedias.layoutManager = GridLayoutManager(this, 4)
        binding.rvMedias.adapter = mediaAdapter

        AppHelpers.setAlbumThrottledClickListener(binding.ivClose, NewAlbumCloseClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.llFolderTitle, AlbumToggleClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.albumMaskView, ToggleClickHandler(this))
        AppHelpers.setAlbumThrottledClickListener(binding.ivFolderArrow, SelectAllClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.videoBtn, NewAlbumVideoClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.photoBtn, ImageClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.livePhotoBtn, LivePhotoClickHandler(this))
        AppHelpers.setAlbumThrottledClickListener(binding.tvGrant, NewAlbumLaunchClickListener(this))
        AppHelpers.setAlbumThrottledClickListener(binding.tvConfirm, ConfirmSelectionClickListener(this))
        // Only the slide camera picks one kind; the other sources choose the tab themselves.
        val tabsVisible = source != AlbumSource.FROM_SLIDE
        binding.videoBtn.visibility = if (tabsVisible) View.VISIBLE else View.GONE
        binding.livePhotoBtn.visibility = if (tabsVisible) View.VISIBLE else View.GONE

        // The banner exists only for non-VIP users.
        if (!PurchaseManager3.INSTANCE.isProUser()) {
            bannerAdHandler = BannerAdHandler(binding.layoutAdmobBannerAd, this)
        }

        // A grant needs no action here: the album loads each time the activity resumes.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (!permission.PermissionChecks.hasStorageAccess()) {
                NoPermissionDialog(this, PermissionType.READ_AND_WRITE_STORAGE).show()
            }
        }

        lifecycleScope.launch { AlbumNavFlowCollector(this@NewAlbumActivity).observe() }
        lifecycleScope.launch { AlbumProgressCollector(this@NewAlbumActivity).invokeSuspend() }
        lifecycleScope.launch { AlbumStateCollector(this@NewAlbumActivity).invokeSuspend() }
        lifecycleScope.launch { NewAlbumFlowCollector(this@NewAlbumActivity).run() }
        lifecycleScope.launch(block = NewAlbumFirstStateCollector(this))
        lifecycleScope.launch(block = NewAlbumSecondStateCollector(this))
        lifecycleScope.launch(block = NewAlbumThirdStateCollector(this))
        lifecycleScope.launch { collectStateCoroutine() }
        lifecycleScope.launch { observeUserVip() }
        lifecycleScope.launch { CollectLifecycleCoroutine(this@NewAlbumActivity)() }

        if (!permission.PermissionChecks.hasStorageAccess()) {
            permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS)
        }
        com.bumptech.glide.Analytics.logImport("导入_总")
    }

    /** Hides the loading overlay once the album list has arrived. */
    val loadingController by lazy { LoadingController(binding.editLoading) }

    /** True once the screen is finishing or gone. */
    fun isClosed(): Boolean = isFinishingOrDestroyed()

    fun isClosing(): Boolean = isFinishingOrDestroyed()

    /** Rebinds the selection marks of the grid. */
    fun refreshSelection() {
        mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.itemCount, 1)
    }

    fun selectMediaType(type: MediaType) {
        albumViewModel.setMediaType(type)
    }

    /**
     * Checks that the media can be imported. Invalid media are reported with a toast.
     */
    fun validateMedia(media: AlbumMedia, needSave: Boolean): Boolean {
        val errorMsg = if (!media.isFileExist) {
            getString(R.string.import_file_error)
        } else if (media.loadState == 2) {
            getString(R.string.import_file_error_type)
        } else if (needSave) {
            null
        } else {
            val size = getMediaSize(media)
            val shortSide = minOf(size.width, size.height)
            when {
                media.isVideo && !ResolutionLimits.isWithinLimit(size.width, size.height, media.path) -> {
                    com.bumptech.glide.Analytics.logImport("导入_过高分辨率")
                    getString(R.string.video_import_resolution_too_large)
                }
                shortSide < 180 -> {
                    com.bumptech.glide.Analytics.logImport("导入_过低分辨率")
                    getString(R.string.video_import_resolution_too_small)
                }
                else -> null
            }
        }
        return if (errorMsg.isNullOrEmpty()) {
            true
        } else {
            showToast(errorMsg)
            false
        }
    }

    /**
     * Width and height as shown, read from the file when the album has none.
     */
    fun getMediaSize(media: AlbumMedia): Size {
        val size = if (media.width > 0 && media.height > 0) {
            Size(media.width, media.height)
        } else {
            getVideoSize(0L, media.path)
        }
        return if (media.orientation == 90 || media.orientation == 270) Size(size.height, size.width) else size
    }

    /**
     * Renders the selection with the camera the album was opened with, one item after another,
     * then goes back with the last project.
     */
    fun returnToCamera(mediaList: List<AlbumMedia>) {
        if (mediaList.isEmpty()) return
        val cameraId = albumViewModel.cameraState.cameraId
        // Not enough trial uses for every item: tell the user and import nothing.
        if (TrialManager.hasTrial(cameraId) && TrailManager.remainingTimes(cameraId) < mediaList.size &&
            !PurchaseManager3.INSTANCE.isProUser()
        ) {
            navViewModel.selectedCameraId = cameraId
            navViewModel.navigationRequests.tryEmit(mediaList.size)
            return
        }
        com.bumptech.glide.Analytics.logImport("导入_渲染")
        com.bumptech.glide.Analytics.logImport("导入_相机$cameraId")
        if (mediaList.size > 1) {
            com.bumptech.glide.Analytics.logRender("渲染_多选")
            com.bumptech.glide.Analytics.logRender("渲染_多选_" + mediaList.size)
        }
        val cancel = AtomicBoolean(false)
        val lastSuccessProjectId = AtomicLong(-1)
        val currIndex = Ref.IntRef()
        val failList = ArrayList<AlbumMedia>()
        val importProgressView = ImportProgressView(this, null, 0, 0)
        binding.rootLayout.addView(
            importProgressView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        importProgressView.visibility = View.VISIBLE
        // The task reads the same failure list that the import fills, so a retry takes the failed items.
        @Suppress("UNCHECKED_CAST")
        importProgressView.callback = ExportRenderTask(
            mediaList, currIndex, cancel, this, lastSuccessProjectId, failList as ArrayList<Any>, 0
        )
        // Kept on for the whole import; importCompletionAction clears it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // export() blocks its thread: the import runs off the main thread, as AlbumActivity's does
            withContext(Dispatchers.IO) {
                ImportAlbumMediaCoroutine(
                    mediaList, currIndex, this@NewAlbumActivity, cancel, importProgressView,
                    lastSuccessProjectId, failList
                )()
            }
            importCompletionAction(cancel, this@NewAlbumActivity, importProgressView, currIndex, mediaList, failList)
        }
    }

    /**
     * Goes back to the caller with the project, after the import view has faded out when [fade].
     */
    fun finishRender(projectId: Long, fade: Boolean) {
        val action = ReturnProjectResultAction(this, projectId)
        if (!fade) {
            action()
            return
        }
        binding.albumMaskView.alpha = 0f
        binding.albumMaskView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 200L
        animator.addUpdateListener(NewAlbumAnimationListener(this, 0))
        animator.addListener(SwitchingAnimatorListener(this, 0))
        animator.addUpdateListener {
            if (it.animatedFraction == 1f && !isFinishingOrDestroyed()) action()
        }
        animator.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // A missing extra or -1 means the editor made no project, so the picker stays open.
            val projectId = data?.getLongExtra("go_to_preview_page_on_export_finished", -1L) ?: -1L
            if (projectId != -1L) {
                ReturnProjectResultAction(this, projectId)()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentExporter?.destroy()
        currentExporter = null
        currentDialog?.dismiss()
        currentDialog = null
    }

    companion object {
        private const val EXTRA_SOURCE = "album_source"
        private const val EXTRA_SELECTED_PATHS = "selected_paths"
        private const val EXTRA_MIN_COUNT = "min_count"
        private const val EXTRA_MAX_COUNT = "max_count"
        private const val EXTRA_RENDER_DATA = "render_data"

        /** Request code of the editor started from here. */
        const val REQUEST_EDIT = 100001

        /** Counts the items loaded for the editor, across imports. */
        @JvmField
        var counter = 0

        /**
         * Opens the picker for [source]. [medias] are preselected; [minCount] and [maxCount] limit
         * a slide selection. The selection comes back under "selectedPaths" for FROM_SLIDE, and as
         * a project id under "show_project" otherwise.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            activity: Activity,
            requestCode: Int,
            source: AlbumSource,
            medias: List<String> = emptyList(),
            minCount: Int = 0,
            maxCount: Int = 0,
            renderData: RenderData = RenderData(),
        ) {
            val intent = Intent(activity, NewAlbumActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putStringArrayListExtra(EXTRA_SELECTED_PATHS, ArrayList(medias))
                .putExtra(EXTRA_MIN_COUNT, minCount)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
                .putExtra(EXTRA_RENDER_DATA, renderData)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens the editor with the loaded files. The editor's result comes back to this activity.
         */
        @JvmStatic
        fun startEdit(
            activity: NewAlbumActivity,
            type: EditMediaType,
            partlyFailed: Boolean,
            editPaths: List<String>,
            exportSrcPaths: List<String>,
        ) {
            val intent = Intent(activity, EditActivity::class.java)
                .putExtra("edit_mode", type)
                .putStringArrayListExtra("edit_path", ArrayList(editPaths))
                .putStringArrayListExtra("export_src_path", ArrayList(exportSrcPaths))
                .putExtra("is_partly_failed_when_import", partlyFailed)
            activity.startActivityForResult(intent, REQUEST_EDIT)
        }

        /** Shows the number of selected items and enables the confirm button when there are some. */
        @JvmStatic
        fun updateSelectionCount(activity: NewAlbumActivity, count: Int) {
            val model = activity.albumViewModel
            activity.binding.tvSelectCount.text = activity.getString(R.string.album_selected_count, count)
            activity.binding.tvConfirm.isEnabled =
                count > 0 && (model.source != AlbumSource.FROM_SLIDE || count >= model.minSelectCount())
        }
    }
}
