/*
 * Completes a pending sound load by removing the resource from SoundManager.loadingSounds. It then
 * plays the sample if its id matches the one in the shared holder.
 */
package com.prilaren.camcorder.manager

import android.media.SoundPool
import kotlin.jvm.internal.Ref

class SoundLoadCompleteListener(
    private val soundId: Int,
    private val playIdHolder: Ref.ObjectRef<Int?>
) : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(
        soundPool: SoundPool?,
        sampleId: Int,
        status: Int
    ) {
        // Cleared whatever the status is, so later calls take the direct-play path using soundIds.
        SoundManager.loadingSounds.remove(soundId)
        if (sampleId == playIdHolder.element) {
            soundPool?.play(
                playIdHolder.element as Int,
                1f,
                1f,
                0,
                0,
                1f,
            )
        }
    }
}
