/*
 * Turns touches on the playback progress strip into seeking, panning, trim-handle dragging and
 * pinch zoom. A press pauses playback, decides whether a trim handle was hit, and seeds touchTime
 * and scrollTime; moves then either shift one trim edge or pan the timeline; release records a
 * trim change for undo or settles the playhead. The view's currPlayTime, startPlayTime,
 * endPlayTime and zoom are shared state read and written throughout, and every view model call
 * goes through the callback cast to EditCutSeekListener.
 */
package com.prilaren.camcorder.edit

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.activity.EditActivity
import com.prilaren.camcorder.edit.fragment.EditCutSeekListener
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import history.RangeEdit
import history.TrimHistoryItem
import com.prilaren.utils.AppUtils
import app.gesture.TouchGestureHandler
import kotlin.math.roundToLong

class PlaybackProgressTouchHandler(
    val progressView: PlaybackProgressView,
    val viewContext: Context
) : TouchGestureHandler() {

    companion object {
        const val TOUCH_STATE_NONE = 0
    }

    var leftHandleHit = false
    var rightHandleHit = false
    /**
     * touchTime is the time pushed to seek and trim calls; scrollTime is where the timeline is
     * scrolled, which may lie outside the trim range. Both are reset on every press.
     */
    var touchTime = progressView.currPlayTime
    var scrollTime = progressView.currPlayTime

    override fun onDown(e: MotionEvent, x: Float, y: Float) {
        // pause playback
        progressView.callback?.let {
            val panel = (it as EditCutSeekListener).panel
            if (panel.editVM.playbackFlow.value) {
                panel.editVM.togglePlaying()
            }
        }

        leftHandleHit = false
        rightHandleHit = false
        val handleHeight = progressView.height * 0.4071856f
        val handleY = progressView.height * 0.38922155f
        val viewWidth = progressView.width.toFloat()
        val timelineLength =
            viewWidth * progressView.viewWidthPercentagePerSecond.toFloat()
        // integer half of the view width
        val centerX = (progressView.width / 2).toFloat()
        // Maps times to x so that currPlayTime sits at the view centre. Example: width 1000 and
        // zoom 0.2 give 200 px per second; at currPlayTime 5,000,000 originX is -500, so a
        // startPlayTime of 4,000,000 lands at x 300.
        val pxPerUs = timelineLength / 1000000f
        val originX = centerX - progressView.currPlayTime * pxPerUs
        val leftX = progressView.startPlayTime * pxPerUs + originX
        val rightX = pxPerUs * progressView.endPlayTime + originX
        // The left handle's hit box lies just left of leftX and the right one just right of
        // rightX; the left is tested first, so it wins where the boxes overlap.
        val handleWidth = 0.27941176f * handleHeight
        val hitLeftHandleRect = RectF(leftX - handleWidth, handleY, leftX, handleHeight + handleY)
        val hitRightHandleRect =
            RectF(rightX, handleY, handleWidth + rightX, handleHeight + handleY)

        if (hitLeftHandleRect.contains(x, y)) {
            leftHandleHit = true
        } else if (hitRightHandleRect.contains(x, y)) {
            rightHandleHit = true
        }

        progressView.adjusting = true
        val newTime = when {
            leftHandleHit -> {
                // The current range is captured before a handle drag so onUp can compare it with
                // the result.
                progressView.callback?.let { (it as EditCutSeekListener).captureRange() }
                progressView.startPlayTime
            }
            rightHandleHit -> {
                progressView.callback?.let { (it as EditCutSeekListener).captureRange() }
                progressView.endPlayTime
            }
            else -> {
                progressView.currPlayTime
            }
        }
        touchTime = newTime
        scrollTime = newTime
    }

    override fun onMove(e: MotionEvent, movedDeltaX: Float, movedDeltaY: Float) {
        val viewWidth = progressView.width.toFloat()
        val timelineLength =
            viewWidth * progressView.viewWidthPercentagePerSecond.toFloat()
        // Converts finger pixels into time, where 1,000,000 units span timelineLength pixels.
        val timelineTimeDelta = movedDeltaX / timelineLength * 1000000

        if (leftHandleHit) {
            touchTime += timelineTimeDelta.toDouble().roundToLong()
            // The start handle must stay at least 1,000,000 units before the end; crossing that
            // shows a toast and the clamp pulls it back, so end 10,000,000 caps the start at
            // 9,000,000.
            if (touchTime > progressView.endPlayTime - 1_000_000L) {
                (viewContext as EditActivity).showToast(
                    viewContext.getString(R.string.edit_cut_min_trim_duration_toast)
                )
            }
            touchTime = AppUtils.clampLong(touchTime, 0L, progressView.endPlayTime - 1_000_000L)
            progressView.callback?.let {
                (it as EditCutSeekListener).panel.editVM.setTrimStartMs(touchTime)
            }
            progressView.callback?.let { (it as EditCutSeekListener).seekTo(touchTime) }
        } else if (rightHandleHit) {
            touchTime += timelineTimeDelta.toDouble().roundToLong()
            if (touchTime < progressView.startPlayTime + 1_000_000L) {
                (viewContext as EditActivity).showToast(
                    viewContext.getString(R.string.edit_cut_min_trim_duration_toast)
                )
            }
            // The end handle is kept at least 1,000,000 units after the start and never past
            // totalTime.
            touchTime =
                AppUtils.clampLong(touchTime, progressView.startPlayTime + 1_000_000L, progressView.totalTime)
            progressView.callback?.let {
                (it as EditCutSeekListener).panel.editVM.setPositionMs(touchTime)
            }
            progressView.callback?.let { (it as EditCutSeekListener).seekTo(touchTime) }
        } else {
            // Panning subtracts the delta, since dragging the strip right reveals earlier times.
            touchTime -= timelineTimeDelta.toDouble().roundToLong()
            scrollTime -= timelineTimeDelta.toDouble().roundToLong()

            Log.e("PlaybackProgressView", "onOnePointerMoved: $scrollTime")
            scrollTime = AppUtils.clampLong(scrollTime, 0L, progressView.totalTime)
            // scrollTime may reach anywhere in the whole clip, but the seek time is re-derived
            // from it and held inside the trim range.
            touchTime = AppUtils.clampLong(scrollTime, progressView.startPlayTime, progressView.endPlayTime)

            progressView.callback?.let { (it as EditCutSeekListener).seekTo(touchTime) }
            // The view draws the unclamped scroll position, so the playhead can appear outside the
            // trim range until release.
            progressView.currPlayTime = scrollTime
            progressView.invalidate()
        }
    }

    override fun onUp(e: MotionEvent) {
        progressView.adjusting = false
        if (leftHandleHit || rightHandleHit) {
            progressView.callback?.let {
                val listener = it as EditCutSeekListener
                val oldRange = TrimHistoryItem(listener.startTime, listener.endTime)
                val panel = listener.panel
                val newRange = TrimHistoryItem(
                    panel.editVM.trimStartFlow.value,
                    panel.editVM.positionFlow.value
                )
                // An undo entry is recorded only when the range really changed, so a handle tap
                // without movement adds nothing.
                if (oldRange != newRange) {
                    val undoRedoVM: EditUndoRedoVM = panel.undoRedoVM.value
                    undoRedoVM.recordEdit(RangeEdit(oldRange, newRange))
                }
            }
            progressView.callback?.let { (it as EditCutSeekListener).seekTo(touchTime) }
            progressView.currPlayTime = touchTime
            progressView.invalidate()
        } else {
            // If panning left the view outside the trim range, currPlayTime is animated over 300
            // ms back to touchTime, which is already inside it; otherwise a seek is issued
            // directly.
            if (progressView.currPlayTime < progressView.startPlayTime || progressView.currPlayTime > progressView.endPlayTime) {
                val animator = ValueAnimator.ofFloat(
                    progressView.currPlayTime.toFloat(),
                    touchTime.toFloat()
                )
                animator.duration = 300L
                animator.addUpdateListener {
                    progressView.currPlayTime = (it.animatedValue as Float).toLong()
                    progressView.invalidate()
                }
                animator.start()
            } else {
                progressView.callback?.let { (it as EditCutSeekListener).seekTo(touchTime) }
            }
        }
    }

    override fun onCancel(e: MotionEvent) {
        progressView.adjusting = false
        // A cancelled handle drag is finished like a release so its trim change is still seeked to
        // and recorded; a cancelled pan keeps its scroll position.
        if (leftHandleHit || rightHandleHit) onUp(e)
    }

    override fun onTransform(
        pivotX: Float,
        pivotY: Float,
        transformScale: Float
    ) {
        // Pinch zoom is ignored while a trim handle is being dragged.
        if (leftHandleHit || rightHandleHit) return

        // Zoom multiplies the fraction of the view width per second, clamped between 0.028571429
        // and 5.0; 0.2 at scale 2 becomes 0.4, while 4.0 at scale 2 stops at 5.0. The result is
        // copied into minSizeRatio on the view model.
        progressView.viewWidthPercentagePerSecond =
            AppUtils.clampFloat(
                progressView.viewWidthPercentagePerSecond * transformScale,
                0.028571429f,
                5.0f
            )
        progressView.callback?.let {
            (it as EditCutSeekListener).panel.editVM.minSizeRatio =
                progressView.viewWidthPercentagePerSecond
        }
    }
}
