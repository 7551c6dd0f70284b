/*
 * Plays a live photo on a press: ACTION_DOWN schedules a job that hides the badge and starts
 * playback after 300 ms, and movement, release or cancel stop it. owner.liveHideJob holds that job
 * and is the shared marker all three branches check, while downX and downY keep the press position
 * for the move test.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PhotoTouchListener(
    val downX: Ref.FloatRef,
    val downY: Ref.FloatRef,
    val owner: PreviewPhotoViewOld,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val photoView = owner
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val isPlaying = photoView.player?.isPlaying == true
                // Movement is ignored while playing or when no press is pending, so drifting after
                // playback starts does not stop it.
                if (isPlaying || photoView.liveHideJob == null) return true
                // A move at exactly the press position is not counted as movement.
                if (event.rawY == downY.element && event.rawX == downX.element) return true
                // Cancelling within the 300 ms prevents playback; clearing the field sends later
                // moves and the release down their early paths.
                photoView.liveHideJob?.cancel()
                photoView.liveHideJob = null
                val binding = photoView.binding
                // only items of type 3 show the live photo badge
                binding.ivLivePhoto.visibility = if (photoView.previewItem?.type == 3) View.VISIBLE else View.GONE
                photoView.stopLivePhoto()
            }
            MotionEvent.ACTION_DOWN -> {
                downX.element = rawX
                downY.element = rawY
                val isPlaying = photoView.player?.isPlaying == true
                // When already playing, no job is scheduled and liveHideJob keeps its earlier
                // value.
                if (isPlaying) return true
                // on a long press, hide the badge and play the live photo after a short delay
                photoView.liveHideJob = photoView.scope.launch {
                    delay(300L)
                    if (isActive) {
                        photoView.binding.ivLivePhoto.visibility = View.GONE
                        photoView.playLivePhoto()
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // A stored job, pending or finished, means playback may have begun, so it is
                // cancelled and playback stopped.
                val job = photoView.liveHideJob
                if (job != null) {
                    job.cancel()
                    photoView.liveHideJob = null
                    photoView.stopLivePhoto()
                }
                photoView.requestDisallowInterceptTouchEvent(false)
                val binding = photoView.binding
                binding.ivLivePhoto.visibility = if (photoView.previewItem?.type == 3) View.VISIBLE else View.GONE
            }
            else -> {}
        }
        return true
    }
}
