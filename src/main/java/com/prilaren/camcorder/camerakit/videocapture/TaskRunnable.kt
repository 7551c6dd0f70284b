/*
 * Runs one job picked by taskType: twenty-one numbered cases plus a fallback, each casting target
 * and argument to the types that branch expects, so a mismatched pair throws a cast exception
 * inside run. Case 14 is a long-running worker that keeps SerialFrameCache.pending as a sliding
 * window of frames at cache.progress and calls notifyAll on that list after each change. Case 19
 * releases a ThumbManager only after an IntArray counter decremented by case 18 and
 * manager.pendingTasks decremented by case 20 have both run down.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import androidx.collection.LruCache
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import cache.BitmapCache
import bucket.CacheBucket
import app.cdn.CdnManager
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.edit.controller.GlPreviewController
import com.prilaren.camcorder.edit.fragment.EditCropFragment
import com.prilaren.camcorder.edit.vm.CropRatio
import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.exoplayer.preview.PreviewLoadListener
import com.prilaren.camcorder.exoplayer.preview.PreviewPlayerView
import com.prilaren.camcorder.frame.RenderResFactory
import com.prilaren.camcorder.gpflash.flash.GpFlashFragment
import com.prilaren.camcorder.helper.MediaFileUtil
import com.prilaren.camcorder.model.ver.VersionConfig
import com.prilaren.camcorder.project.frag.ProjectFragment
import com.prilaren.camcorder.project.frag.ProjectTaskRunnable
import com.prilaren.camcorder.setting.ShareDialog
import com.prilaren.camcorder.update.CameraUpdateDialog
import com.prilaren.camcorder.update.frame.FrameUpdateDialog
import com.prilaren.camcorder.update.frame.FrameUpdateDialogOld
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.utils.ThreadUtil
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import app.device2.MediaDecoder
import app.download.DownloadManagerHolder
import app.export.SerialFrameCache
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.libpag.PAGFile
import pag.PagHolderView
import app.media.TaggedHandler
import vplayer.render.GlRenderer
import app.callback2.AlignThumbRange
import app.callback2.ThumbClient
import app.callback2.ThumbManager
import app.refund.FileUtils
import app.versioning.VersionConfigUpdater

/**
 * argument is nullable, but only cases 14 and 20 accept null for it, and cases 13 and 15 ignore
 * it; every other branch casts it to a non-null type, which throws on null.
 */
class TaskRunnable(
    val taskType: Int,
    val target: Any,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val capture = target as CustomVideoCapture
                val callback = argument as VideoSaveCallback
                capture.stop(callback)
            }
            1 -> {
                val capture = target as FixVideoCapture
                val callback = argument as VideoSaveCallback
                capture.audioEncode()
            }
            2 -> {
                val runnable = target as () -> Unit
                val controller = argument as GlPreviewController
                runnable()
                val video = controller.gl
                // After the runnable, a player that is neither playing nor busy with a task seeks
                // to its own current time; a null gl or an active player is left alone.
                if (video != null && !video.playing && !video.isTaskActive()) {
                    video.seekTo(video.currentTime)
                }
            }
            3 -> {
                val fragment = target as EditCropFragment
                val ratio = argument as CropRatio
                fragment.binding.cropView.currRatio = ratio
            }
            4 -> {
                val playerView = target as PreviewPlayerView
                val item = argument as PreviewItem
                Glide.with(playerView).load(item.localPath)
                    .listener(PreviewLoadListener(playerView, 1))
                    .into(playerView.binding.ivPreview)
            }
            5 -> {
                val fragment = target as GpFlashFragment
                val pager = argument as ViewPager2
                if (fragment.binding.groupEnterApp.visibility == View.VISIBLE) return
                // Pages before the last go through selectPage; the last page sets selectedPosition
                // itself and notifies with payload 102 only on a change. With 4 items, pages 0 to
                // 2 take the first branch and page 3 the second.
                if (pager.currentItem < fragment.adapter.itemCount - 1) {
                    fragment.adapter.selectPage(pager.currentItem)
                } else {
                    val adapter = fragment.adapter
                    val currentItem = pager.currentItem
                    if (adapter.selectedPosition != currentItem) {
                        adapter.selectedPosition = currentItem
                        adapter.notifyItemChanged(currentItem, 102)
                    }
                }
            }
            6 -> {
                val fragment = target as ProjectFragment
                val s = argument as Ref.IntRef
                if (!fragment.isAdded) return
                val view = fragment.view
                if (view != null) {
                    val vm = fragment.previewViewModel.value
                    // The snapshot bitmap is created once at the view's size at that moment and
                    // reused by later runs.
                    if (vm.previewBitmap == null) {
                        vm.previewBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    }
                    val bitmap = fragment.previewViewModel.value.previewBitmap!!
                    view.draw(Canvas(bitmap))
                }
                // The shared-element image is looked up one past the IntRef's value, e.g. element
                // 2 looks up item 3; a miss falls back to navigation without extras.
                val imgView = fragment.findItemImageView(s.element + 1)
                if (imgView != null) {
                    val extras = FragmentNavigatorExtras(
                        Pair(imgView, "share")
                    )
                    val controller = fragment.findNavController()
                    // The image view travels as a shared element named "share"; any exception from
                    // navigate is dropped with no fallback navigation.
                    try {
                        controller
                            .navigate(
                                ActionOnlyNavDirections(R.id.action_projectFragment_to_projectPreviewFragment),
                                extras
                            )
                    } catch (e: Exception) {

                    }

                } else {
                    NavControllerUtils.safeNavigate(
                        fragment.findNavController(),
                        ActionOnlyNavDirections(R.id.action_projectFragment_to_projectPreviewFragment),
                    )
                }
            }
            7 -> {
                val bitmap = target as Bitmap
                val dialog = argument as ShareDialog
                val dir = CamApp.appHolder.getAppContext().cacheDir
                // The name is the current time in milliseconds plus ".png", e.g. 123456 gives
                // 123456.png in the cache directory.
                val name = System.currentTimeMillis().toString() + ".png"
                val file = File(dir, name)
                FileUtils.saveBitmap(file.absolutePath, bitmap)
                // The bitmap is recycled once saved, so the caller must not use it after posting
                // this task.
                bitmap.recycle()

                val s: String
                val ok: Boolean

                // Without a saved file, the gallery copy is skipped and ok stays false, so neither
                // the media scan nor the follow-up task runs.
                if (file.exists()) {
                    val pair = com.bumptech.glide.MediaHelpers.saveImageToGallery(file.absolutePath)
                    s = pair.first as String
                    ok = pair.second as Boolean
                } else {
                    s = ""
                    ok = false
                }
                // The scan uses the path from the first element of saveImageToGallery's pair;
                // ProjectTaskRunnable(dialog, 5) is posted after it.
                if (ok) {
                    MediaFileUtil.scanMediaFile(dialog.context, s)
                    ThreadUtil.post(ProjectTaskRunnable(dialog, 5))
                }
            }
            8 -> {
                val dialog = target as CameraUpdateDialog
                val pager2 = argument as ViewPager2
                val adapter = dialog.previewAdapter
                // The position is set and payload 101 sent only when the page differs, so repeated
                // runs for one page notify nothing.
                if (adapter.selectedPosition != pager2.currentItem) {
                    val pos = pager2.currentItem
                    adapter.selectedPosition = pos
                    adapter.notifyItemChanged(pos, 101)
                }
            }
            9 -> {
                val dialog = target as FrameUpdateDialog
                val pager2 = argument as ViewPager2
                val adapter = dialog.previewAdapter
                adapter.select(pager2.currentItem)
            }
            10 -> {
                val dialog = target as FrameUpdateDialogOld
                val pager2 = argument as ViewPager2
                dialog.previewAdapter.select(pager2.currentItem)
            }
            11 -> {
                val versionConfig = target as VersionConfig
                val goOn = argument as () -> Unit
                // goOn runs only after applyConfig returns, and not at all if it throws.
                VersionConfigUpdater.INSTANCE.applyConfig(versionConfig)
                goOn()
            }
            12 -> {
                val url = target as String
                val versionConfig = argument as VersionConfig
                // The URL leaves pendingUrls before the config is applied, so it is removed even
                // if applyConfig throws.
                DownloadManagerHolder.manager.pendingUrls.remove(url)
                VersionConfigUpdater.INSTANCE.applyConfig(versionConfig)
            }
            13 -> {
                // The holder comes from the target field of the TargetCallback passed as target.
                val holder = (target as com.bumptech.glide.TargetCallback).target as PagHolderView
                holder.setCallback(null)
            }
            14 -> {
                // Runs until cache.shutdown is set, the thread is interrupted or a step throws.
                // Each outer pass snapshots progress and reshapes pending toward
                // progress..maxFrame, adding only at the ends, min - 1 at the front and max + 1 at
                // the back.
                val cache = target as SerialFrameCache
                val bitmapCache = argument as BitmapCache?
                try {
                    val total = cache.config.settings.frameCount
                    var interrupted = false
                    while (!cache.shutdown) {
                        val progress = cache.progress
                        // keep a window of up to 9 frames starting at the current progress
                        val count = if (progress < total - 9) 9 else total - progress
                        // With total 100, progress 10 gives count 9 and maxFrame 18, while
                        // progress 95 gives count 5 and maxFrame 99, so the window stops at the
                        // last frame.
                        val maxFrame = progress + count - 1

                        // A full window whose first frame is already progress needs no work, so
                        // the worker waits in 200 ms slices until progress, the pending size or
                        // shutdown changes; f is read once, before the waits.
                        if (cache.pending.size == count) {
                            val f = SerialFrameCache.parseFrameIndex(cache.pending[0].key as String)
                            while (!interrupted && !cache.shutdown && progress == cache.progress && cache.pending.size == count && f == progress) {
                                synchronized(cache.pending) {
                                    try {
                                        (cache.pending as java.lang.Object).wait(200)
                                    } catch (e: InterruptedException) {
                                        // An interrupt ends the worker, which still releases
                                        // pending frames below.
                                        Thread.currentThread().interrupt()
                                        interrupted = true
                                    }
                                }
                            }
                        }
                        if (interrupted)
                            break
                        // After each phase, a moved progress restarts the pass, so trimming never
                        // runs against a stale window.
                        if (progress != cache.progress)
                            continue
                        // Frames before progress leave from the front; removal and notifyAll
                        // happen under the pending lock, while release runs after the lock is
                        // left.
                        while (!cache.shutdown && progress == cache.progress && !cache.pending.isEmpty() &&
                            SerialFrameCache.parseFrameIndex(cache.pending[0].key as String) < progress
                        ) {
                            val task = synchronized(cache.pending) {
                                val t = cache.pending.removeAt(0)
                                (cache.pending as java.lang.Object).notifyAll()
                                t
                            }
                            task.release()
                        }
                        if (progress != cache.progress)
                            continue
                        // Frames past maxFrame leave from the back until the last one fits, e.g.
                        // maxFrame 18 with a list ending 18, 19, 20 drops 20, then 19.
                        while (!cache.shutdown && progress == cache.progress && !cache.pending.isEmpty()) {
                            val lastIndex = cache.pending.size - 1
                            if (SerialFrameCache.parseFrameIndex(cache.pending[lastIndex].key as String) <= maxFrame)
                                break
                            val task = synchronized(cache.pending) {
                                val t = cache.pending.removeAt(lastIndex)
                                (cache.pending as java.lang.Object).notifyAll()
                                t
                            }
                            task.release()
                        }
                        if (progress != cache.progress)
                            continue

                        // add frames
                        while (!cache.shutdown) {
                            val frameIndex: Int
                            val pos: Int
                            // When progress >= min, the list grows at the back until max reaches
                            // maxFrame; when progress < min, the frame before min goes in at the
                            // front. E.g. progress 10 with pending 12..14 adds 11, then 10, then
                            // 15 up to 18.
                            if (cache.pending.isEmpty()) {
                                frameIndex = progress
                                pos = 0
                            } else {
                                val min = SerialFrameCache.parseFrameIndex(cache.pending[0].key as String)
                                if (progress >= min) {
                                    val max = SerialFrameCache.parseFrameIndex(
                                        cache.pending[cache.pending.size - 1].key as String
                                    )
                                    if (maxFrame <= max) break
                                    frameIndex = max + 1
                                    pos = cache.pending.size
                                } else {
                                    frameIndex = min - 1
                                    pos = 0
                                }
                            }
                            // A null frame adds nothing but still notifies waiters, and the next
                            // step asks for the same frame index again.
                            val newTask = cache.getFrame(frameIndex)
                            synchronized(cache.pending) {
                                if (newTask != null)
                                    cache.pending.add(pos, newTask)
                                (cache.pending as java.lang.Object).notifyAll()
                            }
                            // Filling stops when the window is full, when progress moved backward,
                            // or when it jumped more than 4 ahead. E.g. snapshot 10 stops at a
                            // live 15 but keeps filling at 13, and the next pass trims what the
                            // old window left.
                            if (cache.pending.size == count) break
                            if (cache.progress < progress) break
                            if (cache.progress - progress > 4) break
                        }
                    }

                    // Every frame still pending is released and the list cleared under its lock;
                    // bitmapCache is released only when the cache owns it and one was passed.
                    synchronized(cache.pending) {
                        for (frameTask in cache.pending) {
                            frameTask.release()
                        }
                        cache.pending.clear()
                        if (cache.ownsCache && bitmapCache != null) {
                            bitmapCache.release()
                        }
                    }
                } catch (e: Exception) {
                    // An exception from any step is logged under the cache's name and ends the
                    // worker.
                    Log.e(cache.name, "SerialFrameRenderer: ", e)
                }
            }
            15 -> {
                val manager = target as CdnManager
                // config is replaced only when basePath is non-empty; the second read runs only
                // when versionPath is non-empty.
                if (!manager.basePath.isNullOrEmpty()) {
                    manager.config = CdnManager.readConfig("saved_self_v.json")
                }
                if (!manager.versionPath.isNullOrEmpty()) {
                    CdnManager.readConfig("saved_other_v.json")
                }
            }
            16 -> {
                val renderer = target as GlRenderer
                val metadata = argument as MediaMetadata
                // The decoder gets its surface, data source from metadata.filePath and output
                // listener before the frame-available listener is set, and prepare runs last; a
                // false result only sets initError.
                val handler = TaggedHandler()
                renderer.player = handler
                (handler.payload as MediaDecoder).setSurface(renderer.surface)
                (renderer.player!!.payload as MediaDecoder).setDataSource(metadata.filePath)
                (renderer.player!!.payload as MediaDecoder).setOutputListener(RenderResFactory(renderer, 4))
                renderer.surfaceTexture.setOnFrameAvailableListener(FrameAvailableDispatcher(renderer, 2))
                val success = (renderer.player!!.payload as MediaDecoder).prepare()
                if (!success) {
                    renderer.initError = true
                }
            }
            17 -> {
                val range = target as AlignThumbRange
                val thumbs = argument as List<*>
                range.client.listener.onThumbsAligned(thumbs)
            }
            18 -> {
                val client = target as ThumbClient
                val counter = argument as IntArray
                client.alignThumbRange.releaseAll()
                // The decrement and notifyAll share the counter's lock, so a waiter in case 19
                // sees each new count; a counter of 2 needs two runs of this case.
                synchronized(counter) {
                    counter[0]--
                    (counter as java.lang.Object).notifyAll()
                }
            }
            19 -> {
                val manager = target as ThumbManager
                val counter = argument as IntArray
                try {
                    // Long.MAX_VALUE seconds leaves this wait without a practical timeout; an
                    // interrupt is only logged, and the release goes on.
                    manager.extractorFactory.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    Log.e("ThumbManager", "release: ", e)
                }
                // wait if pending tasks exist
                synchronized(counter) {
                    // The wait has no timeout, and an interrupt is logged before waiting again, so
                    // this returns only once counter[0] is zero or below.
                    while (counter[0] > 0) {
                        try {
                            (counter as java.lang.Object).wait()
                        } catch (e: InterruptedException) {
                            Log.e("ThumbManager", "release: ", e)
                        }
                    }
                }
                val delay = TimeUnit.SECONDS.toMillis(1)
                // wait for notify tasks to finish; fail if their count stops changing for too long
                synchronized(manager.poolLock) {
                    var totalDelay: Long = 0
                    while (true) {
                        val before = manager.pendingTasks
                        if (before == 0)
                            break
                        try {
                            (manager.poolLock as java.lang.Object).wait(delay)
                            // Each 1 s wait that ends with pendingTasks unchanged adds 1000 ms to
                            // totalDelay, and any change resets it to 0. The throw comes only
                            // after unchanged waits add up past RELEASE_DELAY_MS; the loop ends
                            // when pendingTasks reaches 0.
                            if (before == manager.pendingTasks) {
                                totalDelay += delay
                                if (totalDelay > ThumbManager.RELEASE_DELAY_MS)
                                    throw IllegalStateException("notify thread not quit safely?????")
                            } else {
                                totalDelay = 0
                            }
                        } catch (e: InterruptedException) {
                            Log.e("ThumbManager", "release: ", e)
                        }
                    }
                }
                // thumbCache must still be set here; it is released and then cleared to null.
                manager.thumbCache!!.release()
                manager.thumbCache = null
                val pool = manager.keyPool
                // Locks are taken pool first, then one bucket lock at a time, while the memory
                // cache is evicted and both buckets' entries cleared.
                synchronized(pool) {
                    (pool.memoryCache as LruCache<*, *>).evictAll()
                    val firstBucket = pool.firstBucket as CacheBucket
                    synchronized(firstBucket.lock) {
                        firstBucket.entries.clear()
                    }
                    val secondBucket = pool.secondBucket as CacheBucket
                    synchronized(secondBucket.lock) {
                        secondBucket.entries.clear()
                    }
                }
            }
            20 -> {
                val manager = target as ThumbManager
                val task = argument as Runnable?
                try {
                    // A null task or null looper skips the work, and the finally block still
                    // decrements pendingTasks and notifies poolLock. This lets case 19's wait for
                    // zero count this task off even when it throws.
                    if (manager.looper != null)
                        task?.run()
                    else Log.e("ThumbManager", "doNotify: ignore for manager released")
                } finally {
                    synchronized(manager.poolLock) {
                        manager.pendingTasks--
                        (manager.poolLock as java.lang.Object).notifyAll()
                    }
                }
            }
            else -> {
                // Any taskType not matched above, negative or over 20, loads the PAG file at the
                // path in target asynchronously and reports to the listener in argument.
                PAGFile.LoadAsync(target as String, argument as PAGFile.LoadListener)
            }
        }
    }

}
