/*
 * A media picker screen: it shows a ViewPager of album pages, gets media from a preloaded result
 * or a background loader, and lets the user pick one item to import. onCreate reads an AlbumConfig
 * and takes a per-stateId AlbumState from a static map. It then builds the pages and waits on
 * AlbumPreLoadHelper; when nothing was preloaded, it loads directly and asks for read permission
 * if needed. Loaded media reaches the pages on the UI thread through onMediasLoaded. After that,
 * resumeState reopens the last page and position, but only if the media count is unchanged.
 * Subclasses plug in results, camera, loading dialog and restore checks through the open methods.
 */
package com.prilaren.album.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import com.prilaren.album.R
import com.prilaren.album.adapter.MediaFragmentPagerAdapter
import com.prilaren.album.bean.AlbumConfig
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.album.bean.AlbumState
import com.prilaren.album.bean.MediaFolder
import com.prilaren.album.bean.MediaType
import com.prilaren.album.bean.MediasBundle
import com.prilaren.album.databinding.AlbumActivityMediaBinding
import com.prilaren.album.helper.AlbumPreLoadHelper
import com.prilaren.album.util.AlbumMediaLoader
import com.prilaren.utils.ThreadHelper
import util.click.ClickUtil

/**
 * Open so subclasses can supply the selection result, camera page, loading dialog and restore
 * check; the base versions of these do nothing or accept everything.
 */
open class MediaActivity : AppCompatActivity() {

    /**
     * Pager pages in display order, so an index here is a ViewPager position; lookups by
     * fragmentId scan this list.
     */
    private val fragments = ArrayList<BaseFragment>(4)
    /**
     * The same instance as the folder page inside fragments; the page listener compares against it
     * by identity.
     */
    private var folderFragment: FolderFragment? = null
    protected lateinit var binding: AlbumActivityMediaBinding
    /**
     * Shared object from STATE_MAP, so it outlives this activity for the same stateId; page
     * selection and folder clicks write to it.
     */
    private lateinit var curAlbumState: AlbumState
    private var mediaLoader: AlbumMediaLoader? = null
    protected lateinit var albumConfig: AlbumConfig
    /**
     * The single current selection; tapping the same instance again clears it, and its nullness
     * drives tvImport visibility.
     */
    private var selectAlbumMedia: AlbumMedia? = null

    companion object {
        private const val REQ_CODE_READ = 1

        /**
         * On API 33 and later both media-read permissions are requested, otherwise the storage
         * read permission; hasReadPermission needs every entry granted.
         */
        @JvmField
        val PERMISSION_READ =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * These ids serve as fragmentIds to match pages, and as the value stored in
         * AlbumState.lastPagerId.
         */
        private const val ID_MENU_ALL = 1
        private const val ID_MENU_VIDEO = 2
        private const val ID_MENU_IMAGE = 3
        private const val ID_MENU_FOLDER = 4


        /**
         * Static and keyed by AlbumConfig.stateId, so saved pager state survives between activity
         * instances until one of the clearAlbumState methods runs.
         */
        private val STATE_MAP: MutableMap<Int, AlbumState> = ArrayMap(2)

        @JvmStatic
        fun clearAlbumState() {
            STATE_MAP.clear()
        }

        /**
         * Only this id's state is dropped; the next onCreate with that id gets a fresh AlbumState.
         */
        @JvmStatic
        fun clearAlbumState(stateId: Int) {
            STATE_MAP.remove(stateId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlbumActivityMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Falls back to the default config when the caller passes no "albumConfig" extra.
        albumConfig =
            intent.getParcelableExtra<AlbumConfig>("albumConfig") ?: AlbumConfig.getDefaultInstance()

        // The first open for a stateId creates the state; later opens reuse it, carrying
        // lastPagerId and scroll values over.
        curAlbumState = STATE_MAP.getOrPut(albumConfig.stateId) { AlbumState() }


        // A subclass returning false stops setup here: no views, listeners or loading.
        if (!checkRestoreInstanceState(savedInstanceState)) return

        initViews()
        initListener()
        checkLoadData()
    }

    open fun checkRestoreInstanceState(savedInstanceState: Bundle?): Boolean {
        return true
    }

    /**
     * Checked before touching views after any async step, since the activity may have ended
     * meanwhile.
     */
    open fun isLifecycleEnd(): Boolean {
        return isFinishing || isDestroyed
    }

    private fun checkLoadData() {
        // The callback gets preloaded data or null. Without permission, loadData(false) still
        // posts an empty bundle so the screen leaves its loading state; a later grant calls
        // loadData(true).
        AlbumPreLoadHelper.ins().waitLoaded {
            if (it != null) {
                onDataLoaded(it)
            } else {
                if (hasReadPermission()) {
                    loadData(true)
                } else {
                    loadData(false)
                    requestReadPermission()
                }
            }

        }
    }


    private fun getFragmentById(id: Int): BaseFragment? {
        for (i in fragments.indices) {
            if (id == fragments[i].fragmentId) {
                return fragments[i]
            }
        }
        return null
    }

    /**
     * Returns 0 when no page has the id, so an unknown lastPagerId opens the first page.
     */
    private fun getMenuPositionById(id: Int): Int {
        for (i in fragments.indices) {
            if (id == fragments[i].fragmentId) {
                return i
            }
        }
        return 0
    }


    open fun checkMediaValid(media: AlbumMedia): Boolean {
        return true
    }

    private fun hasReadPermission(): Boolean {
        return PERMISSION_READ.all { permission.PermissionChecks.isGranted(it) }
    }


    private fun initListener() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvFolderName.setOnClickListener {
            onClickFolderBtn()
        }
        binding.ivFolder.setOnClickListener {
            onClickFolderBtn()
        }
        binding.tvImport.setOnClickListener {
            onClickImport()
        }
    }

    /**
     * The stored page id is settled before the pager is built, because currentItem is read from it
     * below; only the folder page is added here.
     */
    private fun initViews() {
        updateImportVisibility()
        showLoadingDialog(true)
        fragments.clear()
        val page = albumConfig.mediaPage
        if (page == MediaType.ALL) {
            // Trace: with lastPagerId 1 and mediaPage VIDEO, this call clears the state and sets
            // 2; the folder call below then finds no page with id 2 (the list is empty), clears
            // again and sets 4.
            updateAlbumStatePager(ID_MENU_ALL)
        } else if (page == MediaType.VIDEO) {
            updateAlbumStatePager(ID_MENU_VIDEO)
        } else if (page == MediaType.IMAGE) {
            updateAlbumStatePager(ID_MENU_IMAGE)
        }
        updateAlbumStatePager(ID_MENU_FOLDER)

        var fragment = FolderFragment.newInstance(
            ID_MENU_FOLDER,
            albumConfig,
            folderOperateListener
        )
        folderFragment = fragment
        fragments.add(fragment)
        val adapter =
            MediaFragmentPagerAdapter(
                supportFragmentManager,
                fragments
            )
        binding.vpMedia.adapter = adapter
        // The pager does not restore its own saved position; the position comes from
        // curAlbumState.lastPagerId instead.
        binding.vpMedia.isSaveEnabled = false
        binding.vpMedia.currentItem = getMenuPositionById(curAlbumState.lastPagerId)
        initVp()
        onSelectMedia()
    }

    private fun onSelectMedia() {
        for (fragment in fragments) {
            fragment.setMediaListListener(mediaListListener)
        }
    }

    private val mediaListListener: BaseFragment.MediaListListener =
        object : BaseFragment.MediaListListener {
            // Returns whether the tap was accepted; a media rejected by checkMediaValid leaves the
            // selection unchanged.
            override fun onSelected(position: Int, media: AlbumMedia, view: View): Boolean {
                if (checkMediaValid(media)) {
                    if (selectAlbumMedia === media) {
                        selectAlbumMedia = null
                    } else {
                        selectAlbumMedia = media
                    }
                    updateImportVisibility()
                    return true
                }
                return false
            }

            override fun onPreview(position: Int, media: AlbumMedia, view: View) {

            }

            override fun onScroll(viewVisible: Int, pagerPosition: Int) {

            }

            override fun gotoCamera() {
                gotoCameraPage()
            }
        }

    open fun gotoCameraPage() {

    }

    private fun updateImportVisibility() {
        if (selectAlbumMedia == null) {
            binding.tvImport.visibility = View.INVISIBLE
        } else {
            binding.tvImport.visibility = View.VISIBLE
        }
    }

    open fun onSingleSelectFinish(media: AlbumMedia?) {

    }

    private fun onClickImport() {
        // Taps within 500 ms of the last are ignored, so onSingleSelectFinish is not called twice
        // by a double tap.
        if (ClickUtil.isFastClick(500)) {
            return
        }
        onSingleSelectFinish(selectAlbumMedia)
    }


    private fun initVp() {
        binding.vpMedia.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Only the folder page reacts to scroll offsets.
                if (fragments[position] === folderFragment) {
                    folderFragment?.setScrollingHide()
                }
            }

            override fun onPageSelected(position: Int) {
                val fragment = fragments[position]
                // Switching pages drops the saved scroll state and records the new page, so a
                // later resume targets it.
                curAlbumState.clear()
                curAlbumState.lastPagerId = fragment.fragmentId
                fragment.checkUpdateMediasThumbnail()
                if (fragment === folderFragment) {
                    folderFragment?.onScrollSelect()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    folderFragment?.onPagerScrolling()
                }
            }
        })
    }

    open fun deniedPermission(): Boolean {
        return false
    }

    /**
     * The result list goes under "medias"; onSingleResult uses the same key for a single
     * parcelable, so the receiver must read it by the expected type.
     */
    open fun onMultiSelectResult(medias: ArrayList<AlbumMedia>) {
        val intent = Intent()
        intent.putParcelableArrayListExtra("medias", medias)
        setResult(RESULT_OK, intent)
        finish()
    }

    open fun onMultiSelectFinish(medias: List<AlbumMedia>) {

    }

    open fun onSingleResult(media: AlbumMedia) {
        val intent = Intent()
        intent.putExtra("medias", media)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onClickFolderBtn() {
        // The icon is toggled at once; onFoldersVisibilityChanged later sets it to the folder
        // list's real visibility.
        binding.ivFolder.isSelected = !binding.ivFolder.isSelected
        onSelectedTabMenu(ID_MENU_FOLDER)
    }

    private val folderOperateListener =
        object : FolderFragment.FolderPagerListener {
            override fun onFolderSelect(folder: MediaFolder, isClick: Boolean) {
                val name = folder.name
                // Names over 8 characters are cut, e.g. "Screenshots" (11) becomes "Screensh...".
                if (name.length > 8) {
                    binding.tvFolderName.text = name.substring(0, 8) + "..."
                } else {
                    binding.tvFolderName.text = name
                }
                // Only a real tap on a folder resets the saved scroll position, so the new folder
                // opens at its top.
                if (isClick) {
                    curAlbumState.visibilityPosition = 0
                    curAlbumState.positionOffset = 0
                }
            }

            override fun onFoldersVisibilityChanged(visibility: Boolean) {
                binding.ivFolder.isSelected = visibility
            }
        }


    private fun onSelectedTabMenu(id: Int) {
        // Starts at fragments.size, one past the last index, which is used when no page has the
        // id.
        var position = fragments.size
        for (i in fragments.indices) {
            if (fragments[i].fragmentId == id) {
                position = i
                break
            }
        }
        // Tells the folder page whether the pager actually changed page.
        val slide = position != binding.vpMedia.currentItem
        binding.vpMedia.currentItem = position
        if (id == ID_MENU_FOLDER) {
            folderFragment?.onPagerSelect(slide)
        }
    }


    /**
     * Runs on the UI thread from onDataLoaded; mediaFileCount is recorded so a later resume can
     * tell whether the media set changed.
     */
    open fun onMediasLoaded(mediaBundle: MediasBundle) {
        mediaBundle.run {
            curAlbumState.mediaFileCount = allMedias.size
            for (fragment in fragments) {
                if (fragment.fragmentId == ID_MENU_ALL) {
                    fragment.setMedias(allMedias)
                } else if (fragment.fragmentId == ID_MENU_VIDEO) {
                    fragment.setMedias(videoMedias)
                } else if (fragment.fragmentId == ID_MENU_IMAGE) {
                    fragment.setMedias(imageMedias)
                } else if (fragment.fragmentId == ID_MENU_FOLDER) {
                    // The folder list is a synthetic "all" folder followed by the loaded folders.
                    val mediaFolders = ArrayList<MediaFolder>()
                    val allFolder = MediaFolder()
                    val type = albumConfig.mediaType
                    if (type == MediaType.ALL) {
                        allFolder.addAllImage(allMedias)
                    } else if (type == MediaType.VIDEO) {
                        allFolder.addAllImage(videoMedias)
                    } else {
                        allFolder.addAllImage(imageMedias)
                    }
                    allFolder.name = getString(R.string.album_all)
                    // The cover comes from the first video when there are any videos; otherwise
                    // this code sets none.
                    if (videoMedias.size != 0) {
                        allFolder.firstImagePath = videoMedias[0].path
                        allFolder.firstImageUri = videoMedias[0].uri
                    }
                    // Totals are summed over all folders, e.g. folders with 3 and 5 images give
                    // imageNum 8.
                    var extraMediaCount = 0
                    var imageCount = 0
                    for (obj in allMediaFolders) {
                        extraMediaCount += obj.extraMediaCount
                        imageCount += obj.images.size
                    }
                    allFolder.extraMediaCount = extraMediaCount
                    allFolder.imageNum = imageCount

                    mediaFolders.add(allFolder)
                    mediaFolders.addAll(allMediaFolders)
                    val mediaFragment = fragment as FolderFragment
                    mediaFragment.setFolders(mediaFolders)

                    if (allMedias.size == 0) {
                        //Empty layout
                        allFolder.name = getString(R.string.album_all)
                        mediaFragment.showEmpty()
                    }
                }
            }
            // With no media at all, the folder name and icon are hidden.
            if (allMedias.size == 0) {
                binding.ivFolder.visibility = View.INVISIBLE
                binding.tvFolderName.visibility = View.INVISIBLE
            }
        }


    }

    open fun onFoldersLoaded(mediaBundle: MediasBundle) {

    }

    private fun requestReadPermission() {
        ActivityCompat.requestPermissions(this, PERMISSION_READ, REQ_CODE_READ)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults counts as denied; data is reloaded only when every result is
        // granted, whatever the requestCode.
        var granted = grantResults.isNotEmpty()
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                granted = false
                break
            }
        }
        if (granted) {
            loadData(true)
        }
    }


    /**
     * The loader is created once and reused. The mask stays up until resumeState hides it. loadSyn
     * runs on a background thread, so onDataLoaded is called off the UI thread.
     */
    open fun loadData(readPermission: Boolean) {
        if (mediaLoader == null) {
            mediaLoader = AlbumMediaLoader()
        }
        showLayoutMask(true)
        ThreadHelper.runBackground(Runnable {
            val medias = if (readPermission) mediaLoader!!.loadSyn(
                applicationContext,
                albumConfig.mediaType
            ) else MediasBundle()
            onDataLoaded(medias)
        })
    }

    /**
     * This may run off the UI thread. The state is copied before the UI post so the restore uses
     * the values saved before the new data is applied, and onFoldersLoaded runs on the calling
     * thread.
     */
    private fun onDataLoaded(mediaBundle: MediasBundle) {
        if (isLifecycleEnd()) {
            return
        }
        val state = curAlbumState.copyInstance()
        onFoldersLoaded(mediaBundle)
        runOnUiThread {

            if (isLifecycleEnd()) {
                return@runOnUiThread
            }
            onMediasLoaded(mediaBundle)
            resumeState(state, mediaBundle.allMedias.size)
            showLoadingDialog(false)
            // The preloaded data is dropped once it has been applied.
            AlbumPreLoadHelper.ins().clear()
        }
    }

    private fun release() {
        showLoadingDialog(false)
        for (fragment in fragments) {
            fragment.release()
        }
    }

    open fun showLoadingDialog(show: Boolean) {


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Preloaded data is released as soon as the activity is finishing, before onDestroy.
        if (isLifecycleEnd()) {
            AlbumPreLoadHelper.ins().clear()
        }
    }

    override fun onDestroy() {
        release()
        AlbumPreLoadHelper.ins().clear()
        super.onDestroy()
    }

    open fun resumeState(state: AlbumState, mediaFileCount: Int) {

        // The restore runs only when a page id is saved and the media count matches; e.g. a saved
        // count of 120 against 121 loaded just removes the mask.
        if (state.lastPagerId >= 0 && state.mediaFileCount == mediaFileCount) {
            // This runs 20 ms later on the pager's queue, so lifecycle is checked again inside.
            binding.vpMedia.postDelayed({
                if (isLifecycleEnd()) {
                    return@postDelayed
                }

                val baseFragment = getFragmentById(state.lastPagerId)
                if (baseFragment != null) {
                    // The mask is removed only after the page reports that its restore is done,
                    // plus another 20 ms.
                    baseFragment.resumeState(state) {
                        binding.rootView.postDelayed({
                            if (isLifecycleEnd()) {
                                return@postDelayed
                            }
                            showLayoutMask(false)
                        }, 20)
                    }
                } else {
                    showLayoutMask(false)
                }
            }, 20)
        } else {
            showLayoutMask(false)
        }
    }

    private fun updateAlbumStatePager(pagerId: Int) {
        // The saved page id is replaced only when it is not the folder page and no current page
        // has it; clear() runs only when the id actually changes.
        curAlbumState?.run {
            if (lastPagerId != ID_MENU_FOLDER && getFragmentById(lastPagerId) == null) {
                if (curAlbumState.lastPagerId != pagerId) {
                    curAlbumState.clear()
                }
                curAlbumState.lastPagerId = pagerId
            }
        }
    }


    private fun showLayoutMask(show: Boolean) {
        if (show) {
            // The mask covers the layout from loadData until resumeState finishes.
            binding.maskView.visibility = View.VISIBLE
        } else {
            binding.maskView.visibility = View.INVISIBLE
        }
    }
}
