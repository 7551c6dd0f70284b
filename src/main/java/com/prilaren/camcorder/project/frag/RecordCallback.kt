/*
 * Runs one of many unrelated tasks, picking the task by the integer kind and casting target to the
 * type that task needs, so each kind must be paired with its matching target type or the cast
 * throws ClassCastException. Most kinds do a single UI or setup step. Kinds 11 and 14 run blocking
 * worker loops that fill key-frame time caches from a queue. Any unlisted kind runs a video decode
 * loop that turns queued time requests into seeks, decodes and renders. These loops keep running
 * until interrupted or marked finished, so they need their own thread.
 */
package com.prilaren.camcorder.project.frag

import android.app.ActivityManager
import android.content.Context
import android.opengl.EGL14
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.TargetCallback
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.ver.VersionConfig
import com.prilaren.camcorder.purchase.PurchaseSuccessView
import com.prilaren.camcorder.setting.RevertDialog
import com.prilaren.camcorder.setting.SettingFragment
import com.prilaren.camcorder.setting.ShareDialog
import com.prilaren.camcorder.update.CameraUpdatePreviewAdapter
import com.prilaren.camcorder.view.textview.SafeAutoSizeTextView
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import com.prilaren.utils.ScreenUtils
import com.prilaren.utils.ThreadUtil
import common.CommonUtils
import decode.DecodeLoop
import decode.DecodeRequest
import feedback.ui.FeedbackSettingsHolder
import egl.RenderThread as EglRenderer
import app.asset.KeyFrameTimesManager
import pag.PagHolderView
import app.feedback2.FeedbackHelper as FeedbackCache
import app.thumb.FrameTimeCache
import app.versioning.VersionConfigUpdater
import java.util.concurrent.CountDownLatch
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata

/**
 * Holding target as Any lets one Runnable class serve every task below; the when on kind decides
 * both the cast and the work.
 */
class RecordCallback(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // The root is made visible only when no shared-element transition is pending and it is
            // still fully transparent; the flag is then set, so later runs leave alpha alone.
            0 -> {
                val fragment = target as ProjectFragment
                if (!fragment.sharedElementPending && fragment.binding.root.alpha == 0f) {
                    fragment.binding.root.alpha = 1f
                }
                fragment.sharedElementPending = true
            }
            1 -> {
                val fragment = target as SpliceImageFragment
                fragment.startPostponedEnterTransition()
            }
            // The analytics event and the save-success toast both run only while the dialog still
            // has a context.
            5 -> {
                val fragment = target as ShareDialog
                val context = fragment.context
                if (context != null) {
                    Analytics.logSetting("设置页_分享应用_下载")
                    fragment.showToast(context.getString(R.string.save_success))
                }
            }
            // In this worker, each queued metadata is marked pending while its times are computed
            // outside the lock, then moved into cache, or into skipped on null, under the lock.
            11 -> run {
                val fragment = target as KeyFrameTimesManager
                fragment.running = true
                // take() blocks while the queue is empty, so the worker idles here until work
                // arrives or the thread is interrupted.
                while (!Thread.interrupted()) {
                    try {
                        val metadata = fragment.queue.take()
                        fragment.pending.add(metadata)
                        val x = fragment.getKeyFrameTimes(metadata)
                        // Updating the result and clearing the pending mark under one lock, then
                        // calling notifyAll, lets threads waiting on that lock see a consistent
                        // state for this metadata.
                        synchronized(fragment.lock) {
                            if (x != null) {
                                fragment.cache[metadata] = x
                            } else {
                                fragment.skipped.add(metadata)
                            }
                            fragment.pending.remove(metadata)
                            (fragment.lock as java.lang.Object).notifyAll()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        // take() clears the interrupt flag when it throws, so the flag is set
                        // again here; that lets the while condition end the loop.
                        Thread.currentThread().interrupt()
                    }
                }
                fragment.running = false
            }
            12 -> run {
                val it = target as EglRenderer
                // Nothing is released when no EGL holder exists.
                val eglHolder = it.eglHolder ?: return@run
                // Detaching the context and surfaces from this thread comes first, so the surface
                // and holder are released while they are no longer current.
                EGL14.eglMakeCurrent(
                    eglHolder.display,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT
                )
                eglHolder.releaseSurface(it.texture)
                eglHolder.release()
            }
            13 -> run {
                (target as CountDownLatch).countDown()
            }
            14 -> run {
                // Same worker pattern as kind 11, but with different field roles: skipped marks
                // the metadata being computed, and failed records metadata whose times came back
                // null.
                val frameCache = target as FrameTimeCache
                frameCache.workerStarted = true
                while (!Thread.interrupted()) {
                    try {
                        val metadata = frameCache.pendingQueue.take() as MediaMetadata
                        frameCache.skipped.add(metadata)
                        val times = frameCache.getKeyFrameTimes(metadata)
                        synchronized(frameCache.lock) {
                            if (times != null) {
                                frameCache.cache[metadata] = times
                            } else {
                                frameCache.failed.add(metadata)
                            }
                            frameCache.skipped.remove(metadata)
                            (frameCache.lock as java.lang.Object).notifyAll()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        Thread.currentThread().interrupt()
                    }
                }
                frameCache.workerStarted = false
            }
            2 -> {
                val view = target as PurchaseSuccessView
                // The top margin is set to 609 scaled and rounded to pixels, and layoutParams is
                // reassigned so the view requests a new layout with it.
                with(view.binding.hint.layoutParams as ViewGroup.MarginLayoutParams) {
                    topMargin = CommonUtils.roundPx(AppUtils.scale(609))
                    view.binding.hint.layoutParams = this
                }
            }
            3 -> {
                val fragment = target as RevertDialog
                val activity = fragment.requireActivity()
                (activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.clearApplicationUserData()
            }
            4 -> {
                val fragment = target as SettingFragment
                // Scrolls so the target item sits mid-screen, e.g. section top 1200, item top 400
                // and screen height 2000 give 1200 + 400 - 1000 = 600.
                val scrollY =
                    fragment.binding.sectionLayout.top + fragment.binding.targetItem.top - ScreenUtils.screenHeight / 2
                fragment.binding.scrollView.scrollTo(0, scrollY)
            }
            6 -> {
                val vh = target as CameraUpdatePreviewAdapter.VH
                vh.play()
            }
            7 -> {
                val after = target as () -> Unit
                // Any failure reading or parsing the asset config falls back to DEFAULT_CONFIG, so
                // a config is always produced.
                val json = try {
                    val configPath = VersionConfigUpdater.INSTANCE.configPath
                    val configString =
                        EncryptShaderUtil.instance.getShaderStringFromAsset(configPath)
                    JsonMapperHolder.mapper.readValue<VersionConfig>(configString)
                } catch (e: Exception) {
                    VersionConfigUpdater.DEFAULT_CONFIG
                }
                // The copy is flagged as coming from assets and is handed, together with the after
                // callback, to the main thread as TaskRunnable kind 11.
                val finalConfig = json.copy(fromAssets = true)
                ThreadUtil.runOnMain(TaskRunnable(11, finalConfig, after))
            }
            8 -> {
                val view = (target as TargetCallback).target as PagHolderView
                // Once the holder is marked finished, neither the image is hidden nor onStart
                // called.
                if (view.finished) {
                    return
                }

                view.imageView?.visibility = View.INVISIBLE
                view.callback?.onStart()
            }
            9 -> {
                val autoSizeTextView = target as SafeAutoSizeTextView
                // Refitting starts from the view's maximum text size and shrinks from there.
                CommonUtils.fitTextSize(autoSizeTextView, autoSizeTextView.getMaxTextSize())
            }
            10 -> {
                val path = target as String
                val settings = FeedbackSettingsHolder.settings
                // Locking settings makes the check-and-set atomic, so only the first call enables
                // feedback and stores its path; later calls return unchanged, even with a
                // different path.
                synchronized(settings) {
                    if (settings.enabled) return
                    settings.enabled = true
                    CommonUtils.feedbackLog.setFeedbackFilePath(path)
                    FeedbackCache.getInstance().cachedPath = path
                }
            }
            else -> run {
                val worker = target as DecodeLoop
                // Each pass takes one request and then does one of three things: re-renders the
                // last frame, seeks and decodes, or decodes forward from the current position.
                loop@ while (!(worker.finished)) {
                    var request: DecodeRequest? = null
                    try {
                        request = worker.requests.take()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // finished is checked again after the blocking take, so a loop stopped while
                    // waiting exits without rendering.
                    if (worker.finished) {
                        return@run
                    }
                    if (request == null) {
                        worker.render(worker.decoder.lastPresentationUs)
                        continue
                    }
                    if (request.seek) {
                        // A seek request starts tolerance earlier, clamped at 0; e.g. timeUs
                        // 300000 with tolerance 500000 seeks to 0.
                        var timeUs = request.timeUs - worker.decoder.tolerance
                        if (timeUs < 0) {
                            timeUs = 0
                        }
                        worker.paused = false
                        worker.lastSeekUs = timeUs
                        worker.decoder.seekTo(timeUs)
                        var decodeResult: Int
                        // Keeps decoding until the result is 3 or 2
                        while (true) {
                            decodeResult = try {
                                worker.decoder.decodeFrame(timeUs, true)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                4
                            }
                            // Result 1 seeks to the same time again before the next decode
                            // attempt.
                            if (decodeResult == 1) {
                                worker.decoder.seekTo(timeUs)
                                continue
                            }
                            if (decodeResult == 4) {
                                continue
                            }
                            if (decodeResult == 3) {
                                continue@loop
                            }
                            if (decodeResult == 2) {
                                worker.paused = true
                                continue@loop
                            }
                        }
                    }
                    // lastRequestUs keeps the raw time, so it can be negative even though decoding
                    // uses the clamped value.
                    var timeUs = request.timeUs
                    System.currentTimeMillis()
                    worker.lastRequestUs = timeUs
                    if (timeUs < 0) {
                        timeUs = 0
                    }
                    // A request for the last seek target has nothing new to decode, so the current
                    // frame is shown again.
                    if (timeUs == worker.lastSeekUs) {
                        worker.render(worker.decoder.lastPresentationUs)
                        continue
                    }
                    val forward = timeUs > worker.lastSeekUs
                    if (!forward) {
                        // backward
                        worker.paused = false
                    }
                    // Moving forward while paused, or to a time not past the last presented frame,
                    // re-renders without decoding; e.g. last frame 2,000,000, lastSeekUs 1,800,000
                    // and a request for 1,900,000 just re-render.
                    if (worker.paused && forward || timeUs <= worker.decoder.lastPresentationUs && forward) {
                        worker.render(worker.decoder.lastPresentationUs)
                        continue
                    }
                    worker.lastSeekUs = timeUs
                    // A seek happens only at time 0, when going backward, or when more than
                    // 5,000,000 µs past the last presented frame. E.g. with the last frame at
                    // 2,000,000, a request for 6,000,000 decodes forward without seeking, while
                    // 8,000,000 seeks.
                    if (timeUs == 0L
                        || !forward
                        || (timeUs >
                                worker.decoder.lastPresentationUs + 5000000L)
                    ) {
                        worker.decoder.seekTo(timeUs)
                    }
                    var decodeResult = -1
                    // The loop retries while the result is 4; result 1 first seeks again and
                    // clears paused, and any other result ends the loop.
                    while (true) {
                        decodeResult = try {
                            worker.decoder.decodeFrame(timeUs, false)
                        } catch (e: Exception) {
                            Log.e("videoDecoder.decode", "videoDecoder.decode exception:", e)
                            4
                        }
                        if (decodeResult == 1) {
                            worker.decoder.seekTo(timeUs)
                            worker.paused = false
                            continue
                        }
                        if (decodeResult != 4) {
                            break
                        }
                    }
                    // Result 3 skips rendering; result 2 sets paused, so later forward requests
                    // only re-render, and then shows the last frame.
                    if (decodeResult == 3) {
                        continue
                    }
                    if (decodeResult == 2) {
                        worker.paused = true
                        worker.render(worker.decoder.lastPresentationUs)
                        continue
                    }
                    worker.render(worker.decoder.lastPresentationUs)
                }
            }
        }
    }
}
