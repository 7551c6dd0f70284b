/*
 * Saves a frame of the capture video once the fragment is ready. Decoding and the preview task run
 * on the Default dispatcher. The result is then added to the capture list or persisted directly,
 * and a toast reports the outcome.
 */
package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.VideoFrameLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class SaveCaptureContinuation(
    private val fragment: ProjectCaptureFragment,
    private val capturePath: String,
    private val currentTime: Ref.LongRef
) {
    suspend operator fun invoke() {
        var count = 0
        // Polls every 100 ms for at most 31 rounds, about 3.1 s, then continues even if the
        // fragment is still not ready.
        while (count < 31) {
            if (fragment.ready) break
            delay(100)
            count++
        }
        val bitmap = withContext(Dispatchers.Default) {
            // The time is multiplied by 1000 first, so 2500 becomes 2500000. A null frame ends the
            // save with no toast.
            VideoFrameLoader(capturePath, currentTime.element * 1000)()
        } ?: return
        val pair = withContext(Dispatchers.Default) {
            PreviewTask(bitmap)()
        }
        if (pair.second) {
            com.bumptech.glide.Analytics.logPreview("\u622a\u53d6\u9875_\u622a\u53d6\u753b\u9762_\u4fdd\u5b58\u6210\u529f")
            // Nine is the cap: with 8 entries the capture is appended, with 9 it is persisted
            // instead.
            if (fragment.captureVm.capturesFlow.value.size < 9) {
                BaseFragment.showToast(fragment, fragment.getString(R.string.fragment_preview_capture_success))
                val vm = fragment.captureVm
                val list = ArrayList(vm.capturesFlow.value)
                list.add(pair.first)
                vm.mutableCapturesFlow.update { list }
                vm.captureAdded.post(true)
            } else {
                BaseFragment.showToast(fragment, fragment.getString(R.string.save_success_splicing_reached_upper_limit))
                withContext(Dispatchers.Default) {
                    PairPersistSuspend(pair)()
                }
            }
        } else {
            BaseFragment.showToast(fragment, fragment.getString(R.string.capture_fail))
        }
    }
}
