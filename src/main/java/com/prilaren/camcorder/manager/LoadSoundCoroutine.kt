/*
 * Plays a sound resource through SoundManager's shared SoundPool and loads the resource on first
 * use. A resource already in soundIds and not marked loading plays at once, while one still
 * loading is skipped. Otherwise the resource is loaded, recorded in soundIds and marked loading,
 * and a per-sample SoundLoadCompleteListener plays it once the load completes.
 */
package com.prilaren.camcorder.manager

import android.app.Application
import android.media.SoundPool
import com.prilaren.camcorder.CamApp
import kotlin.jvm.internal.Ref

class LoadSoundCoroutine(
    private val resId: Int,
) {

    private companion object {
        /**
         * Shared by all instances and keyed by the sample id that load returns; each entry is
         * removed when its completion arrives.
         */
        val loadListeners = java.util.concurrent.ConcurrentHashMap<Int, SoundPool.OnLoadCompleteListener>()
    }

    suspend operator fun invoke() {
        // If the native library is missing, the pool stays null and the whole call does nothing.
        if (SoundManager.soundPool == null) {
            try {
                SoundManager.soundPool = SoundPool.Builder().setMaxStreams(5).build()
            } catch (e: UnsatisfiedLinkError) { }
        }
        SoundManager.soundPool?.let { soundPool ->
            val soundId = resId
            // This holder is shared with the completion listener, which compares its value against
            // the completed sample id.
            val playIdHolder = Ref.ObjectRef<Int?>()
            val soundIds = SoundManager.soundIds
            playIdHolder.element = soundIds[soundId]
            if (playIdHolder.element != null && !SoundManager.loadingSounds.contains(soundId)) {
                soundPool.play(
                    playIdHolder.element as Int,
                    1f,
                    1f,
                    0,
                    0,
                    1f,
                )
            } else {
                if (SoundManager.loadingSounds.contains(soundId)) { return } // 该声音创建中
                else {
                    // load sound
                    try {
                        val loadId = soundPool.load(
                            CamApp.appContext as Application,
                            soundId,
                            1,
                        )
                        playIdHolder.element = loadId
                        soundIds[soundId] = loadId
                        loadListeners[loadId] = SoundLoadCompleteListener(soundId, playIdHolder)
                    } catch (e: Exception) {
                        // Marking the resource loading here makes later calls for it return early
                        // at the loading check.
                        SoundManager.loadingSounds.add(soundId)
                        return
                    }
                    SoundManager.loadingSounds.add(soundId)
                    // SoundPool keeps one listener, so it passes each completion to that sample's own listener.
                    soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
                        loadListeners.remove(sampleId)?.onLoadComplete(pool, sampleId, status)
                    }
                }
            }
        }
    }
}
