/*
 * Holds the album items being previewed and the selected index as state flows; each is exposed
 * read-only through a flow that starts with an empty list and index 0.
 */
package com.prilaren.camcorder.album.vm

import androidx.lifecycle.ViewModel
import com.prilaren.camcorder.exoplayer.PreviewItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlbumPreviewViewModel : ViewModel() {

    val albumItems = MutableStateFlow(listOf<PreviewItem>())
    val albumItemsFlow = albumItems.asStateFlow()

    val selectedIndex = MutableStateFlow(0)
    val selectedIndexFlow = selectedIndex.asStateFlow()
}
