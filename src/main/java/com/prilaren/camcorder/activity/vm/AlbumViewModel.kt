/*
 * Keeps album browsing state as state flows: folders, the chosen path, a type filter, live flags
 * and an ordered selection. Folders and path derive filteredMedia, which together with the flags
 * and the filter derives currentMedia; both run eagerly and hold loadingFolder until they are
 * first computed. reload launches an IO scan, and shared flows carry refresh, dismiss, clear and
 * load signals.
 */
package com.prilaren.camcorder.activity.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.album.bean.AlbumConfig
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.album.bean.MediaFolder
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.activity.AlbumSource
import com.prilaren.camcorder.activity.RenderData
import com.prilaren.camcorder.camerakit.manager.CameraManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {

    companion object {
        /**
         * Shared sentinel folder, marked by its path, that both derived flows hold before their
         * first computed value.
         */
        @JvmField
        val loadingFolder = MediaFolder().apply { this.path = "_LOADING_" }
    }

    var isInitial = true

    val dateSorter = lazy(AlbumMediaLoaderFactory)

    var albumConfig: AlbumConfig = AlbumConfig.getDefaultInstance()
    var cameraState = RenderData()
    var source = AlbumSource.FROM_CAMERA

    val foldersState = MutableStateFlow(listOf<MediaFolder>())
    val folders = foldersState.asStateFlow()
    val folderPathState = MutableStateFlow("_ALL_")
    val folderPath = folderPathState.asStateFlow()
    private val mediaTypeState = MutableStateFlow(MediaType.ALL)
    val mediaType = mediaTypeState.asStateFlow()
    val liveFlagState = MutableStateFlow<Map<String, Boolean>>(linkedMapOf())
    val liveFlags = liveFlagState.asStateFlow()

    val filteredMedia =
        combine(folders, folderPath) { folders, path -> FindFolderCoroutine(this, folders, path) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, loadingFolder)
    val currentMedia =
        combine(filteredMedia, liveFlagState, mediaType) { folder, liveFlags, type -> MediaFolderFilterCoroutine(folder, liveFlags, type) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, loadingFolder)

    val selectedPathsState = MutableStateFlow(linkedSetOf<String>())
    val selectedPaths = selectedPathsState.asStateFlow()

    private var loadJob: Job? = null
    /**
     * Replay 1 with drop-oldest means tryEmit never fails, and a late collector still gets the
     * latest value.
     */
    val refreshEvents = MutableSharedFlow<Boolean>(1, 0, BufferOverflow.DROP_OLDEST)
    val refreshEventFlow = refreshEvents.asSharedFlow()

    val dismissEvents = MutableSharedFlow<Boolean>(1, 0, BufferOverflow.DROP_OLDEST)
    val dismissEventFlow = dismissEvents.asSharedFlow()

    var loaded = false
    val clearEvents = MutableSharedFlow<Boolean>(1, 0, BufferOverflow.DROP_OLDEST)
    val clearEventFlow = clearEvents.asSharedFlow()
    /**
     * No replay and one buffered slot, so a value emitted while nothing collects is dropped,
     * unlike the flows above.
     */
    val loadEvents = MutableSharedFlow<Int>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * VIDEO uses the video limit; every other filter, ALL included, uses the photo limit.
     */
    fun maxSelectCount() =
        if (mediaType.value == MediaType.VIDEO) {
            albumConfig.maxSelectVideo
        } else {
            albumConfig.maxSelectPhoto
        }

    fun minSelectCount() =
        if (mediaType.value == MediaType.VIDEO) {
            albumConfig.minSelectVideo
        } else {
            albumConfig.minSelectPhoto
        }

    /**
     * Keeps the selection's order, not the folder's: selected [b, a] with images [a, b, c] yields
     * [b, a]. Paths missing from the _ALL_ folder are skipped, and if there is no such folder the
     * result is an empty list.
     */
    fun selectedMedia(): List<AlbumMedia> {
        val folder = folders.value.find { it.path == "_ALL_" } ?: return listOf()
        val media = folder.images
            .filter { selectedPaths.value.contains(it.path) }
        return selectedPaths.value.mapNotNull { path ->
            media.find { it.path == path }
        }
    }

    /**
     * Null when the path has no recorded flag, which is distinct from false.
     */
    fun isLive(path: String): Boolean? = liveFlags.value[path]

    fun setMediaType(mediaType: MediaType) {
        mediaTypeState.update { mediaType }
    }

    /**
     * Works on a copy so the state flow receives a new set. Removing always succeeds. Adding
     * returns false once the count reaches the current filter's maxSelectCount, as with 9 of 9
     * photos. Media whose type differs from a non-ALL filter leaves the selection unchanged.
     */
    fun toggleSelection(media: AlbumMedia): Boolean {
        val paths = linkedSetOf(*selectedPaths.value.toTypedArray())

        if (paths.contains(media.path)) {
            paths.remove(media.path)
        } else {
            val mediaType = when {
                media.isVideo -> MediaType.VIDEO
                liveFlags.value[media.path] == true -> MediaType.LIVE_PHOTO
                else -> MediaType.IMAGE
            }
            if (paths.size >= maxSelectCount()) return false

            if (this.mediaType.value == MediaType.ALL || this.mediaType.value == mediaType) {
                paths.add(media.path)
            } else {
                return true
            }
        }
        selectedPathsState.update { paths }
        return true
    }

    fun reload(isClear: Boolean) {
        // Skips all loading when the album is configured for video only.
        val valid = albumConfig.mediaType != MediaType.VIDEO
        if (!valid) return

        // Opened from the camera, loading only happens when the camera supports live mode
        val isLive = !com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported() &&
            CameraManager.getCameraById(cameraState.cameraId).supportLiveMode
        if (!isLive && source == AlbumSource.FROM_CAMERA) return

        // Tells collectors to clear before the new scan starts.
        clearEvents.tryEmit(true)

        // Cancels the running scan before starting another, so a newer scan replaces an older one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) { ScanMediaCoroutine(this, this@AlbumViewModel, isClear) }
    }

    /**
     * Must stay below filteredMedia, because properties and init blocks run in textual order and
     * the launched collector may read filteredMedia at once.
     */
    init {
        viewModelScope.launch {
            AlbumFlowCollector(this@AlbumViewModel).collect()
        }
    }

    /**
     * Never suspends, and with replay 1 a collector that subscribes later still receives this
     * value.
     */
    fun emitRefresh(isClear: Boolean) {
        refreshEvents.tryEmit(isClear)
    }
}
