/*
 * Shows the photo mode update screen: a looping preview video with a close button and a try-now
 * button. The layout is chosen by screen shape. The loading views stay up until the player reports
 * that it is playing, and playback follows the fragment's pause and resume.
 */
package com.prilaren.camcorder.update.photo_mode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogPhotoModeUpdateBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.launch

class PhotoModeUpdateDialog : BaseFragment() {
    
    /**
     * Set in onCreateView, so reading it before then throws.
     */
    lateinit var binding: DialogPhotoModeUpdateBinding
    
    fun setControlsVisible(visible: Boolean) {
        binding.upAnimGroup.isVisible = visible
        binding.btnClose.isVisible = visible
        binding.tryNow.isVisible = visible
    }
    
    fun setPlaybackViewsVisible(visible: Boolean) {
        binding.videoBackground.isVisible = visible
        binding.loading.isVisible = visible
        binding.thumb.isVisible = visible
    }
    
    /**
     * Tall screens get their own layout; otherwise width over height decides. For example, 1080 by
     * 1920 gives 0.5625 and the short layout, while 1080 by 2400 gives 0.45 and the default
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        if (ScreenUtils.isTallScreen) {
            inflater.inflate(R.layout.dialog_photo_mode_update_ipad, container, false)
                .apply { binding = DialogPhotoModeUpdateBinding.bind(this) }
            
        } else if (ScreenUtils.screenWidth.toFloat() / ScreenUtils.screenHeight >= 0.5625f) {
            inflater.inflate(R.layout.dialog_photo_mode_update_short, container, false)
                .apply { binding = DialogPhotoModeUpdateBinding.bind(this) }
            
        } else {
            binding = DialogPhotoModeUpdateBinding.bind(
                inflater.inflate(R.layout.dialog_photo_mode_update, container, false)
            )
            binding.root
        }
    
    @JvmField
    var player: ExoPlayer? = null
    /**
     * Lazy, so the same listener instance is added in setupPlayer and removed in onDestroy.
     */
    val playerListener by lazy {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Pauses are ignored, so the loading views are hidden only when playback starts.
                if (!isPlaying) return
                
                setPlaybackViewsVisible(false)
            }
        }
    }
    
    override fun onDestroy() {
        player?.removeListener(playerListener)
        player?.release()
        super.onDestroy()
    }
    
    override fun onPause() {
        super.onPause()
        player?.pause()
    }
    
    override fun onResume() {
        super.onResume()
        player?.prepare()
        player?.play()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.loading.setImageResource(R.drawable.diagram_loading)
        
        AppHelpers.setThrottledClickListener(binding.btnClose, NavigateUpClickListener(this))
        AppHelpers.setThrottledClickListener(binding.tryNow, OpenSettingsClickListener(this))
        
        // Starts with the controls hidden and the loading views shown; the player listener hides
        // the loading views once playback begins.
        setControlsVisible(false)
        setPlaybackViewsVisible(true)
        // Runs in the view's lifecycle scope, so the load is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            LoadPreviewCoroutine()
        }
    }
}
