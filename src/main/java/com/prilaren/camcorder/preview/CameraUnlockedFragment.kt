/*
 * Shows the screen announcing that a camera has been unlocked, with the camera's thumbnail, a hint
 * sentence with the camera name and a fixed phrase highlighted, and a language-specific tag image.
 * The back-press callback is registered once in onCreate and is tied to the fragment's lifecycle.
 * The view setup in onViewCreated ends by starting a 300 ms fade and adding destinationListener to
 * the nav controller, and onDestroyView removes that listener, so each view instance holds exactly
 * one registration. The fade and pulse animators are fields so that later callbacks and a
 * recreated view can reach or cancel them.
 */
package com.prilaren.camcorder.preview

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.FragmentCameraUnlockedBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.ScreenUtils

class CameraUnlockedFragment : BaseFragment() {
    val args: CameraUnlockedFragmentArgs by navArgs()

    /**
     * Scales a 345-wide element of a 414-wide layout to the real screen width; for example a 1080
     * px screen gives 1080 / 414 * 345 = 900 px.
     */
    val unlockedWidth = ScreenUtils.getScreenWidth() / 414f * 345f
    lateinit var binding: FragmentCameraUnlockedBinding

    var fadeAnimator: ValueAnimator? = null
    var pulseAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner removes the callback automatically once the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressed = CameraUnlockedBackCallback(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraUnlockedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Undoes the registration made at the end of onViewCreated; without it each recreated view
        // would add another listener.
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cameraId = args.cameraId
        val camera = CameraManager.getCameraById(cameraId)
        // Tries the remote thumbnail first; if that load fails, the copy bundled in the assets
        // under the same relative path is shown instead.
        Glide.with(binding.ivCameraIcon)
            .load(ResourceUrls.resolveUrl("thumb/camera/${camera.thumb}"))
            .error(Glide.with(binding.ivCameraIcon).load("file:///android_asset/thumb/camera/${camera.thumb}"))
            .into(binding.ivCameraIcon)

        // A camera with no name falls back to an empty string.
        val cameraName = camera.name?.localize() ?: ""

        // The plural string is used only for counts above 1, so counts of 0 and 1 both get the
        // singular wording.
        val str = if (PopDataPrefs.INSTANCE.recordSuccessCount > 1) {
            requireContext().getString(
                R.string.dialog_camera_unlocked_hint_plural,
                PopDataPrefs.INSTANCE.recordSuccessCount.toString(),
                cameraName
            )
        } else {
            requireContext().getString(
                R.string.dialog_camera_unlocked_hint,
                PopDataPrefs.INSTANCE.recordSuccessCount.toString(),
                cameraName
            )
        }
        val ss = SpannableStringBuilder(str)
        val s1 = cameraName
        // Colours the first occurrence of the camera name within the formatted sentence.
        val i1 = ss.indexOf(s1)
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#A3DBFE")),
            i1,
            i1 + s1.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The block keeps this second index apart from the outer i1 while colouring the fixed
        // highlighted phrase in the same colour.
        run {
            val str1 = requireContext().getString(R.string.dialog_camera_unlocked_hint_blue)
            val i1 = ss.indexOf(str1)
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                i1,
                i1 + str1.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvTextLine.text = ss

        // The language resource string picks the tag image: "cn" and "hk" each have their own
        // drawable, and every other value gets the English one.
        binding.ivUnlocked.setImageResource(
            when {
                CamApp.appContext.getString(R.string.language) == "cn" -> {
                    R.drawable.icon_tag_unlock_pop_cn
                }

                CamApp.appContext.getString(R.string.language) == "hk" -> {
                    R.drawable.icon_tag_unlock_pop_zn
                }

                else -> {
                    R.drawable.icon_tag_unlock_pop_en
                }
            }
        )

        // The same listener type is built for both views, with a different integer for each.
        binding.bgView.setOnClickListener(CameraUnlockedClickListener(this, 0))
        binding.tvConfirm.setOnClickListener(CameraUnlockedClickListener(this, 1))

        // Cancels and clears any animators left over from a previous view, so an old animation
        // does not keep driving this view; the pulse animator is only cleared here, not restarted.
        fadeAnimator?.cancel()
        fadeAnimator = null
        pulseAnimator?.cancel()
        pulseAnimator = null
        // Runs a value from 0 to 1 over 300 ms, with an update callback and an end-of-animation
        // listener that both receive this fragment.
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(CameraUnlockedAnimUpdater(this@CameraUnlockedFragment, 0))
            addListener(AlphaAnimatorListener(this@CameraUnlockedFragment, 1))
            duration = 300
            start()
        }

        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    // ********** listeners **********

    val destinationListener = DestinationChangeListener(this, 5)
}
