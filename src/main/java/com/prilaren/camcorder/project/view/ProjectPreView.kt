/*
 * Plays a project's video in an ExoPlayer the view owns, showing a thumbnail until playback is
 * ready, with a progress bar and current and total time labels. Setting project loads the
 * thumbnail, sizes the player to the video's aspect ratio, queues the video and starts it. A
 * player listener keeps the button's selected state in step with playback and sets ended when the
 * video finishes, which the play icon reads to restart from zero. Touches on the button seek
 * through seekByProgress. updateProgress moves the bar only when called, since nothing in the view
 * calls it.
 */
package com.prilaren.camcorder.project.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ViewPreviewProjectBinding
import com.prilaren.camcorder.model.Project
import com.prilaren.utils.ScreenUtils

@SuppressLint("ClickableViewAccessibility")
class ProjectPreView : ConstraintLayout {
    companion object {
        // Maps a touch x position on the progress track (inset by 25 on each side) to a playback position.
        fun seekByProgress(view: ProjectPreView, x: Float) {
            // Result is clamped to 0..1, so touches in the insets or past the track seek to the
            // start or end. Example: x = MediaHelpers.dpToPx(25f) gives 0.
            val p = ((x - MediaHelpers.dpToPx(25f)) * 1f / (ScreenUtils.screenWidth - MediaHelpers.dpToPx(25f) * 2)).coerceIn(0f, 1f)
            // Target position is duration times fraction: a 60000 ms video with p = 0.5 seeks to
            // 30000 ms.
            view.player.seekTo((view.player.duration * p).toLong())
            // Clearing ended stops the next play tap from rewinding to 0 after the user has
            // seeked.
            view.ended = false
            // The bar updates at once, because updateProgress does nothing unless the player is
            // ready and set to play.
            view.setPlayingProgress(p)
        }
    }

    private val binding = ViewPreviewProjectBinding.inflate(LayoutInflater.from(context), this, true)
    private val player = ExoPlayer.Builder(context).build()
    /**
     * Set true when playback reaches STATE_ENDED and reset on seek, on restart and when a new
     * project is set.
     */
    var ended = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.btn.isSelected = isPlaying
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                when {
                    // The thumbnail hides only when a ready state arrives while play is requested,
                    // so a player that is ready but not playing keeps the thumbnail.
                    player.playWhenReady && playbackState == Player.STATE_READY -> {
                        binding.thumb.visibility = View.GONE
                    }
                    playbackState == Player.STATE_ENDED -> {
                        ended = true
                        // Pausing clears playWhenReady, so updateProgress stops moving the bar
                        // once the video is over.
                        player.pause()
                    }
                    else -> {}
                }
            }
        })

        binding.iconPlay.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                if (ended) {
                    ended = false
                    player.seekTo(0)
                }
                player.play()
            }
        }
        // Returning true on down keeps the later move events coming, and each one seeks to the
        // finger's raw screen x.
        binding.btn.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    seekByProgress(this, event.rawX)
                    true
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> true
                else -> false
            }
        }
    }

    var project: Project? = null
        set(model) {
            // Null is ignored, so the previous project and video stay.
            if (model == null) return

            field = model
            ended = false

            Glide.with(context).load(Project.getThumbPath(model.id)).into(binding.thumb)

            val videoRatio = model.width * 1f / model.height
            // Example: a 1920x1080 video gives a ratio of about 1.78, so 960 px of width leaves a
            // height of 540 px.
            val height = ((ScreenUtils.screenWidth - MediaHelpers.dpToPx(40f)) / videoRatio).toInt()
            binding.player.apply {
                layoutParams = layoutParams.also { it.height = height }
            }

            val videoPath = Project.getVideoPath(model.id)
            player.apply {
                // Clearing first makes the new video replace the old one instead of being queued
                // after it.
                clearMediaItems()
                repeatMode = Player.REPEAT_MODE_OFF
                addMediaItem(MediaItem.fromUri(videoPath))
                prepare()
            }.let { player ->
                binding.player.player = player
                player.play()
            }
            // Duration is in milliseconds: 125000 gives 125 s, shown as 2 minutes and 5 seconds.
            val sec = (model.duration / 1000f).toInt()
            val min = sec / 60
            val str = context.getString(R.string.time_00_00, min, sec % 60)
            binding.textDur.text = str
        }


    // The view owns its player, so taking the view off the screen frees the player.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player.release()
    }

    fun updateProgress() {
        val playWhenReady = player.playWhenReady
        if (player.playbackState == Player.STATE_READY && playWhenReady) {
            val pos = player.currentPosition
            // The fraction is capped at 1 if the position passes the duration, and the next line
            // raises a negative value to 0.
            val progress = (pos * 1f / player.duration).coerceAtMost(1f)
            setPlayingProgress(if (progress < 0f) 0f else progress)
        }
    }

    private fun setPlayingProgress(p: Float) {
        val model = project ?: return
        val progressW = ((ScreenUtils.screenWidth - MediaHelpers.dpToPx(25f) * 2) * p).toInt()
        // The bar keeps at least 1 px of width, so p = 0 still draws 1 px.
        val w = if (progressW < 1) 1 else progressW
        // The current-time label comes from p and the project's duration, not from the player's
        // position.
        val sec = (model.duration * p / 1000f).toInt()
        val min = sec / 60
        binding.textCur.text = context.getString(R.string.time_00_00, min, sec % 60)
        val layoutParams = binding.progressBar.layoutParams
        layoutParams.width = if (w < 1) 1 else w
        binding.progressBar.layoutParams = layoutParams
    }
}
