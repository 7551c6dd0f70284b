/*
 * Hosts a ViewPager2 of flash pages backed by a lazily built GpFlashAdapter, and mirrors the
 * current page and playback onto a progress bar. onCreateView picks one of three layouts by screen
 * size. onViewCreated wires the pager callbacks, pauses and resumes the adapter's player with the
 * view lifecycle, and launches coroutines that check the pro expiry time, load config, collect
 * purchase results and refresh pages on purchase state changes. Leaving the screen always goes
 * through navigateBack, and onDestroy tears the adapter down in a fixed order.
 */
package com.prilaren.camcorder.gpflash.flash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable
import com.prilaren.camcorder.databinding.FragmentGpFlashBinding
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.getProExpiredTime
import com.prilaren.camcorder.purchase.PurchaseContextElement
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.purchase.PurchaseVM
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@UnstableApi
class GpFlashFragment : Fragment() {

    val pendingItems = mutableListOf<Any>()
    /**
     * Built on first access through GpFlashAdapterFactory(this); getFlashAdapter, onViewCreated
     * and onDestroy all share this one instance.
     */
    val adapter by lazy(GpFlashAdapterFactory(this))

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentGpFlashBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The short-screen check runs first, so a device reporting both short and tall gets this
        // branch.
        binding = if (ScreenUtils.isShortScreen) {
            FragmentGpFlashBinding.bind(layoutInflater.inflate(R.layout.fragment_gp_flash, null))
        } else if (ScreenUtils.isTallScreen) {
            FragmentGpFlashBinding.bind(inflater.inflate(R.layout.fragment_gp_flash_ipad, container, false))
        } else {
            FragmentGpFlashBinding.bind(
                inflater.inflate(
                    R.layout.fragment_gp_flash_short,
                    container,
                    false
                )
            )
        }
        return binding.root
    }

    fun getFlashAdapter() = adapter

    override fun onDestroy() {
        // The captured holder is cleared from the adapter before its onDeselected runs, and both
        // happen before the player is released below.
        getFlashAdapter().currentViewHolder?.apply {
            getFlashAdapter().currentViewHolder = null
            onDeselected()
        }
        getFlashAdapter().player.release()
        // Cancelling the channel ends the for loop in playbackProgressLoop.
        getFlashAdapter().actionChannel.cancel()
        super.onDestroy()
    }

    /**
     * Handed to the adapter as flashHost; playbackProgressLoop casts it back to
     * FlashPageController to reach this fragment's progress bar.
     */
    private val progressListener = FlashPageController(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        com.bumptech.glide.Analytics.logFlash("闪屏_展示")
        getFlashAdapter().flashHost = progressListener

        // 32dp on tall screens, 26dp otherwise, converted to pixels.
        val margin = AppUtils.dpToPx(if (ScreenUtils.isTallScreen) 32 else 26)
        binding.progressBar.setMargin(margin)

        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            binding.viewPager.post(
                                TaskRunnable(5, this@GpFlashFragment, this@apply)
                            )
                        }

                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            binding.viewPager.post(
                                FragmentRunnable(this@GpFlashFragment, 1)
                            )
                        }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    val totalCount = binding.viewPager.adapter?.itemCount ?: 0
                    // With 5 pages, position 3 with a positive offset means the user is dragging
                    // toward the last page; for non-pro users input is switched off first, so this
                    // navigates up only once.
                    if (position == totalCount - 2 && !PurchaseManager3.INSTANCE.isProUser()
                        && positionOffset > 0f && binding.viewPager.isUserInputEnabled
                    ) {
                        binding.viewPager.isUserInputEnabled = false
                        navigateBack()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val totalCount = binding.viewPager.adapter?.itemCount ?: 0
                    // Only the last page hides the progress bar; groupEnterApp is hidden on every
                    // page.
                    if (position == totalCount - 1) {
                        binding.progressBar.visibility = View.GONE
                        binding.groupEnterApp.visibility = View.GONE

                        com.bumptech.glide.Analytics.logFlash("闪屏_闪屏内购")
                    } else {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.groupEnterApp.visibility = View.GONE
                    }
                    // Each newly selected page starts its progress segment from 0.
                    binding.progressBar.setCurrPlayingIndex(position)
                    binding.progressBar.setPlayingProgress(0F)
                }
            })
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            this.adapter = getFlashAdapter()
        }

        // Tied to the view lifecycle, so the player pauses and resumes with the visible view.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                getFlashAdapter().player.play()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                getFlashAdapter().player.pause()
            }
        })

        // Runs on the fragment's scope, not the view's; a future expiry time, compared as epoch
        // millis, means the user is still pro and the screen closes.
        lifecycleScope.launch {
            if (fetchProExpiredTime() > System.currentTimeMillis()) {
                navigateBack()
            }
        }
        lifecycleScope.launch { lifecycleRepeatFlow(this@GpFlashFragment) }

        // Coroutines below are cancelled when the view is destroyed, not the fragment.
        val viewScope = viewLifecycleOwner.lifecycleScope
        viewScope.launch { loadGpFlashConfigFlow(this@GpFlashFragment) }
        viewScope.launch { collectPurchaseResults(this@GpFlashFragment) }
        viewScope.launch { loginRequiredFlow() }
        viewScope.launch {
            // Every purchase state emission rebinds all pages.
            PurchaseManager3.INSTANCE.stateFlow.collect {
                getFlashAdapter().notifyDataSetChanged()
            }
        }
        viewScope.launch {
            binding.progressBar.setCurrPlayingIndex(binding.viewPager.currentItem)
        }
        // PurchaseContextElement adds the current context to this coroutine's context for the
        // record load.
        viewScope.launch(context = PurchaseContextElement(requireContext())) {
            RecordRepository.loadVipRecords()
        }
    }

    //#region View Model
    val purchaseViewModel: PurchaseVM by viewModels()
    val toastViewModel: ToastVM by activityViewModels()
    //#endregion

    fun navigateBack() {
        findNavController().navigateUp()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchProExpiredTime(): Long {
        RecordRepository.loadVipRecords()
        return PurchaseManager3.INSTANCE.stateFlow.value.getProExpiredTime()
    }
}
