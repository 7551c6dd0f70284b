/*
 * Finishes a recorded live photo off the main thread. It exports the project's video with a cover
 * image and saves the project when the export succeeds; otherwise it shows a save-failed toast.
 * Each path ends by running ImageVideoProjectLoader on the main dispatcher, handing it the saved
 * project or null.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import android.widget.Toast
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import com.prilaren.camcorder.util.live.LivePhotoExporter
import com.prilaren.utils.ThreadUtil
import app.refund.FileUtils
import java.io.File
import com.prilaren.camcorder.helper.viewLifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

private suspend fun loadProjectCoroutine(prj: Project?, f: ImageVideoCameraFragment) {
    // A null project skips all work and hands the loader an empty reference.
    if (prj == null) {
        withContext(Dispatchers.Main) {
            ImageVideoProjectLoader(f, Ref.ObjectRef<Project>())(this)
        }
        return
    }
    // Holds the project to save. Any failure sets it to null, which picks the toast branch and is
    // also what the loader receives.
    var scopeSaveFailed: Project? = prj

    // Mark the save as in progress.
    val scopeJob = f.cameraVM.isSwitching
    // Retries until compareAndSet succeeds, so isSwitching ends up true whatever value it held
    // before.
    while (true) {
        val old = scopeJob.value
        val new = true
        if (scopeJob.compareAndSet(old, new))
            break
    }

    // The cover is decoded from a cache file named like the project's thumbnail, and that cache
    // file is then deleted; the bitmap may be null.
    val bm0: Bitmap? = run {
        val coverTmpPath =
            File(CamApp.appHolder.appContext().cacheDir, File(Project.getThumbPath(prj.id)).name).path
        val bmd = AppHelpers.decodeUpright(coverTmpPath, 0f)
        FileUtils.deleteFile(coverTmpPath)
        bmd
    }

    val videoPath = Project.getVideoPath(prj.id)
    // Any exception while checking the file counts as a missing video.
    val has = try {
        File(videoPath).exists()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
    if (!has) {
        scopeSaveFailed = null
    } else {
        val ctx = f.requireContext()
        val r = LivePhotoExporter(ctx)
        r.setSourcePath(Project.getVideoPath(prj.id))
        r.coverBitmap = bm0
        r.projectId = prj.id
        val exported = r.runExport()
        val coverImgCaptured = exported.coverBitmap
        // An export that yields no cover bitmap counts as failed.
        if (coverImgCaptured == null) {
            scopeSaveFailed = null
        }
        exported.releaseResources(exported)
    }

    scopeSaveFailed?.let {
        ProjectRepository.saveProject(it)
    } ?: run {
        f.activityHost?.activity?.let {
            // This code runs on IO, so the toast is posted to the main thread.
            ThreadUtil.runOnMain { Toast.makeText(it, R.string.save_failed, Toast.LENGTH_SHORT).show() }
        }
    }
    withContext(Dispatchers.Main) {
        ImageVideoProjectLoader(f, Ref.ObjectRef<Project>().also { it.element = scopeSaveFailed })(this)
    }
}

/** Saves a live photo's recorded clip (null when the recording failed) off the main thread. */
fun loadLivePhoto(f: ImageVideoCameraFragment, prj: Project?) {
    f.viewLifecycleScope.launch(Dispatchers.IO) { loadProjectCoroutine(prj, f) }
}
