/*
 * Logs each playback error reported to this player listener as a warning through AppUtils, after
 * the default listener handling.
 */
package com.prilaren.camcorder.exoplayer.preview

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.prilaren.utils.AppUtils

class PlayerErrorLogger : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        AppUtils.logw("zqh 2024/4/29", "onPlayerError: $error")
    }
}
