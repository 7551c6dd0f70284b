/*
 * Holds the frame-update config and the selected frame index for the screen. On creation it loads
 * the config in viewModelScope, publishes it, then sets the index to 0, or -1 when there are no
 * frames.
 */
package com.prilaren.camcorder.update.frame

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.update.frame.FrameUpdateConfigLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FrameUpdateViewModel :  ViewModel() {

    /**
     * Stays -1 until loading finishes, and afterwards when the frame list is empty.
     */
    val indexState = MutableStateFlow(-1)
    val currentIndex = indexState.asStateFlow()

    private val configState = MutableStateFlow<FrameUpdateConfig?>(null)
    val configFlow = configState.asStateFlow()

    var loaded = false

    @JvmField
    var wentToPurchase = false

    init {
        viewModelScope.launch {
            // A null result becomes an empty config, so observers still receive a value and the
            // index becomes -1.
            val config = FrameUpdateConfigLoader.INSTANCE.loadConfig() ?: FrameUpdateConfig(0, emptyList())
            configState.update {
                config
            }
            indexState.update {
                if (config.frames.isEmpty()) {
                    -1
                } else {
                    0
                }
            }
        }
    }

    /**
     * Null before the config arrives or when the index is out of range, for example -1.
     */
    fun getFrameAt(index: Int): FrameUpdateInfo? {
        return configFlow.value?.frames?.getOrNull(index)
    }

}
