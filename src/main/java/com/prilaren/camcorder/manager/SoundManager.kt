package com.prilaren.camcorder.manager

import android.media.SoundPool
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Short UI sounds (the shutter) played through one shared SoundPool, created on first use by
 * LoadSoundCoroutine.
 */
object SoundManager {
    val shutterSoundId = R.raw.camera_shutter

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var soundPool: SoundPool? = null

    /** Loaded sample id per sound resource id. */
    val soundIds = HashMap<Int, Int>()

    /** Sound resource ids whose load has started but not completed. */
    val loadingSounds = HashSet<Int>()
}
