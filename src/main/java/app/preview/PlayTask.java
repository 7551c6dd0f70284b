/*
 * One playback tick, run every 30 ms by the controller's scheduler. It turns wall-clock time since
 * the start into a position, renders that frame and reports the position to listeners on the main
 * thread. The first tick, while the shared flag is still true, does the setup: it seeks the render
 * thread to the start, announces playing and records the clock base. When the position passes the
 * duration, the tick cancels its own future, settles on the last frame and may schedule a loop
 * replay.
 */
package app.preview;

import android.support.v4.media.FeedbackDebugTask;
import android.util.Log;

import com.prilaren.camcorder.edit.controller.RendererRef;
import com.prilaren.utils.ThreadUtil;

import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;

public final class PlayTask implements Runnable {

        public final PreviewController controller;

        public final boolean looping;
        /**
         * One-element array shared by every tick of the same run. It is true only until the first
         * tick finishes.
         */
        public final boolean[] playingFlags;
        /**
         * End time minus start time as given to play(). It is compared with the scaled elapsed
         * time.
         */
        public final long durationMs;
        public final long baseTimeMs;
        public final long lastPosition;
        /**
         * Holds this task's own future, filled in by play() after scheduling, so that a tick can
         * cancel itself.
         */
        public final ScheduledFuture[] futures;
        public PlayTask(PreviewController controller, final ScheduledFuture[] futures, final boolean[] playingFlags, final long durationMs, final long baseTimeMs, final boolean looping, final long lastPosition) {
            this.controller = controller;
            this.futures = futures;
            this.playingFlags = playingFlags;
            this.durationMs = durationMs;
            this.baseTimeMs = baseTimeMs;
            this.looping = looping;
            this.lastPosition = lastPosition;
        }

        @Override // java.lang.Runnable
        public final void run() {
            PreviewController controller = this.controller;
            ScheduledFuture[] futures = this.futures;

            boolean[] flags = playingFlags;

            long duration = durationMs;

            long baseTime = baseTimeMs;

            boolean loop = looping;

            long endPosition = lastPosition;
            try {
                // A short pause before the cancellation check. An interrupt is only logged, and
                // the tick goes on.
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                Log.e("PreviewController", "play: ", e);
            }
            // A cancelled run stops here, before it touches the clock or the renderer.
            if (futures[0].isCancelled()) {
                Log.e("PreviewController", "play: canceled");
                return;
            }
            long elapsed = System.currentTimeMillis();
            if (flags[0]) {
                elapsed = 0;
            }
            else {
                // Example: a start 45 ms ago gives 45 * 1000 = 45000. With a duration of 30000
                // that is past the end, so the value is clamped to 30000 below.
                elapsed -= controller.startTimeMs;
                elapsed *= 1000;
            }
            boolean reachedEnd = elapsed > duration;
            if (reachedEnd) {
                elapsed = duration;
            }
            controller.currentTime = elapsed + baseTime;
            if (flags[0]) {
                // First tick only: the render thread makes the preview surface current, prepares
                // the pipeline and seeks the player to the start before the frame request below.
                controller.renderHandler.post(new SeekTask(controller, baseTime, 1));
            }
            // Waits for work already posted to the render thread before the frame request is
            // queued.
            controller.awaitRenderThread();
            controller.seekInternal(controller.currentTime, true);
            if (flags[0]) {
                // On the first tick it waits a second time, after the frame request is queued,
                // before announcing that playback began.
                controller.awaitRenderThread();
            }
            // Captured once, so every listener gets the same position even if currentTime changes
            // meanwhile.
            long position = controller.currentTime;
            Iterator iterator;
            if (flags[0]) {
                if (!loop) {
                    controller.executor.execute(new androidx.camera.core.impl.PreviewSoundOrRatioTask(controller, baseTime, futures));
                }
                iterator = controller.listeners.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ThreadUtil.mainHandler.post(new PlayStateNotifier((RendererRef) iterator.next(), 1));
                }
                // The clock base is set after setup, so setup time is not counted as playback.
                controller.startTimeMs = System.currentTimeMillis();
            }
            // Progress is skipped once stopPlayback() has cancelled the future, so a stop is not
            // followed by a stale position.
            if (!futures[0].isCancelled()) {
                iterator = controller.listeners.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ThreadUtil.mainHandler.post(new ProgressNotifier((RendererRef) iterator.next(), position, 0));
                }
            }
            else {
                Log.e("PreviewController", "play: not notify progressChanged if paused");
            }
            if (reachedEnd && !futures[0].isCancelled()) {
                // cancel(false) stops further ticks without interrupting this one. isTaskActive()
                // then reports false, so seekTo() below does not call stopPlayback().
                futures[0].cancel(false);
                controller.seekTo(controller.currentTime);
                synchronized (controller.lock) {
                    // Each finished pass uses up one loop. stopPlayback() sets the count to 0,
                    // which blocks the replay below.
                    --controller.loopsRemaining;
                    iterator = controller.listeners.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        final RendererRef rendererRef = (RendererRef) iterator.next();
                        ThreadUtil.mainHandler.post(new FeedbackDebugTask(26, controller, rendererRef));
                    }
                    // Replays only when the range is non-empty (end after start) and passes
                    // remain. controller.loopStartTime is passed as the delay in milliseconds.
                    if (endPosition > baseTime && controller.loopsRemaining >= 1) {
                        controller.handler.postDelayed(new androidx.camera.camera2.interop.LoopReplayTask(controller, loop, 6), controller.loopStartTime);
                    }
                }
            }
            // Cleared after every tick, so only the first tick takes the setup path.
            flags[0] = false;
        }
    }
