/*
 * Runs the save flow of PreviewSavingDialog. It loads each project and starts one parallel export
 * per project, then plays a PAG tape animation in three stages: an intro clip, a loop while the
 * exports finish, and a success or error clip. Each waiting stage suspends until a listener
 * resumes it, and the listener is removed afterwards. Successful files are scanned into the media
 * library; failures are logged by duration bucket.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.helper.MediaFileUtil
import com.prilaren.camcorder.project.getProjectById
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.util.Log
import com.prilaren.camcorder.setting.BaseDialogFragment
import org.libpag.PAGView
import kotlin.coroutines.suspendCoroutine

suspend fun PreviewSavingDialog.`SaveProjectsContinuation`() {
    coroutineScope {
        val tDurations = mutableListOf<Long>()
        val tasks = mutableListOf<Deferred<Pair<String, Boolean>>>()
        for (id in navArgs.value.projectIds) {
            val project = withContext(ProjectDatabase.dbDispatcher) { getProjectById(id) }
            // A missing id navigates up and returns early, but coroutineScope still waits for
            // exports already started for earlier ids.
            if (project == null) {
                findNavController().navigateUp()
                return@coroutineScope
            }
            // A duration that throws is recorded as 0, so it falls into the short bucket of the
            // failure analytics.
            val d = try {
                project.duration
            } catch (e: Exception) {
                0L
            }
            tDurations.add(d)
            tasks.add(async {
                projectExportCoroutine(project, id)
            })
        }
        // 开启动画
        launch {
            PreviewSavingAnimation(this@`SaveProjectsContinuation`)()
        }
        // 等待第一段动画播完
        var animListener: PAGView.PAGViewListener? = null
        // Plays the first clip once and suspends until the listener resumes cont; animListener
        // keeps the listener so it can be removed afterwards.
        suspendCoroutine<Unit> { cont ->
            binding.pag.path = "assets://pag/preview_saving/tape_loading_01.pag"
            binding.pag.setRepeatCount(1)
            val listener = PagAnimationEndResumer(cont).also { animListener = it }
            binding.pag.addListener(listener)
            binding.pag.play()
        }
        binding.pag.removeListener(animListener)
        // 播放第二段动画
        binding.pag.path = "assets://pag/preview_saving/tape_loading_02.pag"
        binding.pag.setRepeatCount(0)   // infinite
        binding.pag.play()
        // 等待保存任务完成
        var success = true
        // Jobs are awaited in id order. A single failure marks the whole save as failed, but later
        // jobs are still awaited and their files scanned.
        tasks.forEach { task ->
            val pair = task.await()
            if (pair.second) {
                // 媒体库通知
                MediaFileUtil.scanMediaFile(CamApp.appContext, pair.first)
            } else {
                success = false
            }
            Log.d("PreviewSavingDialog", "Save $pair")
        }
        // If the scope was cancelled during the wait, the result animation and UI are skipped.
        if (!isActive) return@coroutineScope
        // 播放第三段动画
        if (success) {
            binding.pag.path = "assets://pag/preview_saving/tape_successful.pag"
            binding.tvSavingState.text = requireContext().getString(R.string.saving_completely)
            binding.cancel.visibility = View.GONE
            binding.cancelUnderline.visibility = View.GONE
        } else {
            binding.pag.path = "assets://pag/preview_saving/tape_error.pag"
            binding.saving.visibility = View.GONE
            binding.btn.text = requireContext().getString(R.string.know_it)
            binding.btn.visibility = View.VISIBLE
            binding.failToast.visibility = View.VISIBLE
        }
        // Suspends until PagAnimationRepeatResumer resumes cont; reassigning animListener makes
        // the removal below target this listener, not the first one.
        suspendCoroutine<Unit> { cont ->
            val listener = PagAnimationRepeatResumer(cont).also { animListener = it }
            binding.pag.addListener(listener)
            binding.pag.play()
        }
        binding.pag.removeListener(animListener)
        if (success) {
            // show toast
            BaseDialogFragment.showToast(this@`SaveProjectsContinuation`, getString(R.string.preview_saved_to_local))
            // 延迟跳转
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                previewSavingNavigateSuspend()
            }
        } else {
            // 打点
            com.bumptech.glide.Analytics.logPreview("预览页_保存_失败")
            tDurations.forEach {
                // Integer division turns milliseconds into whole minutes: 960000 gives 16 (长),
                // 360000 gives 6 (中), and 300000 gives exactly 5 (短).
                val d = it / 1000 / 60
                val type = when {
                    d > 15 -> "长"
                    d > 5 -> "中"
                    else -> "短"
                }
                com.bumptech.glide.Analytics.logPreview("预览页_保存_失败$type")
            }
        }
    }
}
