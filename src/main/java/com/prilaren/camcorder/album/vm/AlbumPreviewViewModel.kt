package com.prilaren.camcorder.album.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlbumPreviewViewModel : ViewModel() {

    val _albumItems = MutableStateFlow(listOf<Any>())
    val albumItemsFlow = _albumItems.asStateFlow()

    /**
     * Position in the albumItemsFlow list; it starts at 0 even while that list is empty.
     */
    val _selectedIndex = MutableStateFlow(0)
    val selectedIndexFlow = _selectedIndex.asStateFlow()
}
