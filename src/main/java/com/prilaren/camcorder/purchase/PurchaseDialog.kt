/*
 * Shows a membership purchase sheet that slides up from the bottom, logs analytics events built
 * from its navigation cause argument, and lets the user buy a yearly or lifetime plan or restore
 * one. onCreate leaves at once for a user who is already pro with an expiry time of 0; otherwise
 * it builds the event list and logs it. onViewCreated sets up either a video block (portrait
 * purchase) or an auto-scrolling banner carousel, along with click handlers and drag-to-close. It
 * also starts coroutines that bind view-model prices, pro state and the discount countdown to the
 * views. A purchase counts only when the pro expiry time read after a success event differs from
 * the one read at start; the matching back-stack entry is then flagged and the sheet closes. Every
 * close path runs through hideBottomSheet, which slides the layer down once and navigates up when
 * the animation ends.
 */
package com.prilaren.camcorder.purchase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogPurchaseBinding
import com.prilaren.camcorder.dialog.BaseDialog
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.model.pro.getProExpiredTime
import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.camcorder.purchase.banner.PurchaseBannerAdapter
import com.prilaren.camcorder.setting.BaseDialogFragment
import com.prilaren.camcorder.update.CameraUpdateDotAdapter
import com.prilaren.camcorder.wx.RecordRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.AnalyticsEvent
import theme.ThemeColors

class PurchaseDialog : BaseDialogFragment() {

    companion object {
        /**
         * Shared by every instance and readable from Java as a plain static field: each onCreate
         * that is not skipped resets it to false, and notifyPurchaseSuccess sets it from the
         * isAutoCloseAfterPurchase argument.
         */
        @JvmField
        var purchaseResultPending = false
    }

    lateinit var binding: DialogPurchaseBinding

    /**
     * Holds whichever slide is running, either the slide-in started in onViewCreated or the
     * slide-out from hideBottomSheet, so the slide-out can cancel a slide-in that is still
     * running.
     */
    var animator: ObjectAnimator? = null

    /**
     * Scoped to the hosting activity, so its state outlives this dialog and is shared with
     * anything else using the same activity.
     */
    internal val purchaseViewModel by activityViewModels<PurchaseVM>()

    internal val discountCountdownViewModel by activityViewModels<DiscountCountdownVM>()

    val navArgs: PurchaseDialogArgs by navArgs()

    val bannerAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PurchaseBannerAdapter(requireContext())
    }
    /**
     * Its selectIndex follows the banner pager through onPageSelected, mapped back to a real
     * banner index.
     */
    val dotAdapter by lazy(LazyThreadSafetyMode.NONE) { CameraUpdateDotAdapter(requireContext()) }

    internal var isPlayerReady = false
    private var animationStarted = false // 收起动画是否已开始，保证只执行一次

    // 待上报的埋点事件
    internal val trackEvents = mutableListOf<AnalyticsEvent>()

    /**
     * The resume/pause observer and onDestroy use null-safe calls, so they do nothing while no
     * player is assigned.
     */
    var player: ExoPlayer? = null

    /**
     * Hides the video loading group once playback starts; nothing here shows it again when
     * playback stops.
     */
    val playerListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    binding.groupVideoLoading.isInvisible = isPlaying
                }
            }
        }
    }

    /**
     * The carousel auto-advance loop; restartCountdown cancels the old job before launching a new
     * one, so at most one loop runs.
     */
    private var countdownJob: Job? = null

    /**
     * Baseline for detecting a purchase, replaced by the value read in onViewCreated. For example,
     * with a baseline of 0, a success event after which the expiry reads as a future time counts
     * as a purchase; a success event after which the expiry still reads 0 is ignored.
     */
    internal var lastProExpiredTime = -10000L

    /**
     * Reloads the records first, then returns the expiry read from the state flow's current value
     * once that call has returned.
     */
    internal suspend fun fetchProExpiredTime(): Long {
        RecordRepository.loadVipRecords()
        val proFlow = PurchaseManager3.INSTANCE.stateFlow
        return proFlow.value.getProExpiredTime()
    }

    internal fun notifyPurchaseSuccess() {
        // Scans the back stack from the bottom for the first destination whose label is one of
        // these strings; the match is on labels, so renaming one in the navigation graph silently
        // stops that screen from being flagged.
        val entry = findNavController().currentBackStack.value.firstOrNull {
            val label = it.destination.label
            label == "CameraDetailFragment" ||
                label == "EditCameraDetailFragment" ||
                label == "RecordToUnlockFragment" ||
                label == "EditRecordToUnlockFragment" ||
                label == "FrameUpdateDialog" ||
                label == "TrailTimeLackFragment" ||
                label == "ImportTrialTimeLackFragment" ||
                label == "EditTrialTimeLackFragment" ||
                label == "SkinSwitchFragment"
        }
        // That entry's saved state gets "ppp" set to true; when no listed screen is on the stack,
        // nothing is set.
        entry?.savedStateHandle?.set("ppp", true)
        purchaseResultPending = navArgs.isAutoCloseAfterPurchase
    }

    internal fun restartCountdown() {
        countdownJob?.cancel()
        countdownJob = null
        // Launched in the view lifecycle scope, so the loop stops when the view is destroyed.
        countdownJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                delay(3000L)
                // Steps forward every 3 s without wrapping (item 5 becomes 6, then 7); the banner
                // adapter's getRealPosition maps these raw positions back to a banner index.
                binding.bannerPager.currentItem = binding.bannerPager.currentItem + 1
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseDialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // 注册返回键处理
        dialog.onBackPressedDispatcher.addCallback(this) {
            hideBottomSheet()
        }
        return dialog
    }

    // 用高亮色标出格式化文本中的参数部分
    private fun highlightText(formatRes: Int, highlightRes: Int): SpannedString {
        val builder = SpannableStringBuilder()
        val highlight = getString(highlightRes)
        val text = getString(formatRes, highlight)
        builder.append(text)
        // Finds the first occurrence of the inserted argument. For example, format "Unlock %1$s"
        // with highlight "all" gives "Unlock all", start 7 and a span over 7..10.
        val start = text.indexOf(highlight)
        builder.setSpan(ForegroundColorSpan(ThemeColors.highlightColor), start, highlight.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Copied into an immutable SpannedString before being set on a TextView.
        return SpannedString(builder)
    }

    fun hideBottomSheet() {
        // Back, the close button, root taps and the drag release can all call this; the flag
        // ensures one slide-out and one navigateUp.
        if (animationStarted) {
            return
        }
        animationStarted = true
        // Stops a slide-in that is still running so two animators don't drive translationY at
        // once.
        animator?.cancel()
        animator = null
        val hideAnimator = ObjectAnimator.ofFloat(
            binding.animLayer,
            "translationY",
            binding.titleProIcon.translationY,
            binding.animLayer.height.toFloat()
        )
        hideAnimator.duration = 300L
        hideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // When the animation ends the fragment may already be detached, and navigation
                // from a detached fragment would throw.
                if (isAdded) {
                    findNavController().navigateUp()
                }
            }
        })
        hideAnimator.start()
        animator = hideAnimator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogPurchaseBinding.inflate(inflater).also {
            binding = it
            // 初始隐藏根视图
            it.root.isInvisible = true
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val proState = PurchaseManager3.INSTANCE.stateFlow
        // Already pro with an expiry of 0: the sheet closes without logging anything, and the
        // return also skips the reset of purchaseResultPending.
        if (proState.value.isPro() && proState.value.getProExpiredTime() == 0L) {
            findNavController().navigateUp()
            return
        }

        com.bumptech.glide.Analytics.logPay("内购_进入")

        // The branches are tested in order and only the first match runs, so "边框上新" must come
        // before the broader "上新" that it contains.
        if (navArgs.cause.contains("边框上新")) {
            trackEvents.add(AnalyticsEvent("边框上新_内购", navArgs.causeCategory, "oldreel_android_cn", "1.0"))
        } else if (navArgs.cause.contains("上新")) {
            trackEvents.add(AnalyticsEvent("上新_内购", navArgs.causeCategory, "oldreel_android_cn", "1.0"))

            if (navArgs.cause.contains("上新_样图")) {
                trackEvents.add(AnalyticsEvent("上新_样图_内购", navArgs.causeCategory, "oldreel_android_cn", "1.0"))
                // 样图页内购_会员
                trackEvents.add(AnalyticsEvent("样图页_内购_会员", "pay", "oldreel_android_cn", "1.0"))

                // The first "/" segment of the cause is logged as its own event under
                // causeCategory.
                val group = navArgs.cause.split("/")
                trackEvents.add(AnalyticsEvent(group[0], navArgs.causeCategory))
            }

            if (navArgs.cause.contains("日_样图页_试用") || navArgs.cause.contains("共_样图页_试用")) {
                // Example: cause "P/日_X" gives item "日_X" and func "X", and both are logged under
                // try_resource.
                val group = navArgs.cause.split("/")
                val item = group[1]
                val func = item.replace("日_", "").replace("共_", "")
                trackEvents.add(AnalyticsEvent(func, "try_resource", "oldreel_android_cn", "1.0"))
                trackEvents.add(AnalyticsEvent(item, "try_resource", "oldreel_android_cn", "1.0"))
            }
        } else if (navArgs.cause.contains("会员边框")) {
            trackEvents.add(AnalyticsEvent("会员边框_内购", "pay_frame", "oldreel_android_cn", "1.0"))
        } else if (navArgs.cause.contains("多试用相机")) {
            // Example: cause "a_x/a_x/b_y" becomes the pairs [a,x] and [b,y] after distinct, and
            // each pair logs a generic event and a camera-prefixed one.
            val camList = navArgs.cause.split("/").distinct().map { it.split("_") }
            camList.forEach {
                trackEvents.add(AnalyticsEvent("无试用${it[1]}_渲染_拦截_内购", "try_notime"))
                trackEvents.add(AnalyticsEvent("${it[0]}_无试用${it[1]}_渲染_拦截_内购", "try_notime"))
            }
        } else if (navArgs.cause.contains("日_无试用") || navArgs.cause.contains("共_无试用")) {
            // Removes both prefixes wherever they occur in the cause, not only at its start.
            val func = navArgs.cause.replace("日_", "").replace("共_", "")
            trackEvents.add(AnalyticsEvent(func, "try_notime", "oldreel_android_cn", "1.0"))
        } else if (navArgs.cause.contains("会员皮肤")) {
            trackEvents.add(AnalyticsEvent("会员皮肤_内购页", "skin_pay", "oldreel_android_cn", "1.0"))
        }

        // The raw cause is logged for every cause except these two, which log their own per-item
        // events above.
        if (!navArgs.cause.contains("多试用相机") && !navArgs.cause.contains("上新_样图")) {
            trackEvents.add(AnalyticsEvent(navArgs.cause, navArgs.causeCategory, "oldreel_android_cn", "1.0"))
        }

        if (navArgs.isPortraitPurchase) {
            trackEvents.add(AnalyticsEvent("人像_内购", "portrait_pay", "oldreel_android_cn", "1.0"))
        }

        // Each collected event is logged once, here; the list is not cleared afterwards.
        trackEvents.forEach { com.bumptech.glide.Analytics.logEvent(it) }

        purchaseResultPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.post {
            binding.root.isInvisible = false
        }

        // The tag background depends only on whether the UI is non-Chinese.
        val tagIcon = if (AppHelpers.isNotChineseUi()) R.drawable.tag_benefit_count_2 else R.drawable.tag_benefit_count_1
        binding.ivCountdownBackground.setBackgroundResource(tagIcon)
        (binding.guideLineBenefitH.layoutParams as ViewGroup.LayoutParams).apply {
            height = 7.toRoundedInt()
            binding.guideLineBenefitH.layoutParams = this
        }

        com.bumptech.glide.MediaHelpers.shrinkTextToFit(
            binding.yearP,
            binding.yearPDesc,
            binding.yearPPrice,
            binding.yearPPriceDesc
        )
        com.bumptech.glide.MediaHelpers.shrinkTextToFit(
            binding.yearPOrigin,
            binding.yearPPriceOrigin,
            binding.lifetimeName,
            binding.lifetimePrice
        )
        com.bumptech.glide.MediaHelpers.shrinkTextToFit(binding.lifetimePDesc, binding.lifetimePrice)

        // Portrait purchases show the video block instead of the banner carousel; the observer
        // below ties playback to the view's resume and pause.
        if (navArgs.isPortraitPurchase) {
            binding.clPlayer.isVisible = true
            binding.groupVideoLoading.isVisible = true
            binding.videoLoading.setImageResource(R.drawable.diagram_loading)
            binding.videoDesc.colorInfo = intArrayOf(-11913, -5439)

            // 生命周期暂停/恢复视频
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    player?.play()
                }
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    player?.pause()
                }
            })
        } else {
            // Carousel setup
            binding.bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Idle restarts the 3 s timer and any drag pauses it, so auto-advance resumes
                    // 3 s after a swipe or an automatic step settles.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        restartCountdown()
                    } else {
                        // 滑动中暂停自动轮播
                        countdownJob?.cancel()
                        countdownJob = null
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // 同步更新点指示器
                    val real = bannerAdapter.getRealPosition(position)
                    dotAdapter.selectIndex = real
                }
            })

            binding.bannerPager.adapter = bannerAdapter
            binding.dotRec.adapter = dotAdapter
            binding.dotRec.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        AppHelpers.setThrottledClickListener(binding.iconBack) { hideBottomSheet() }
        // A tap anywhere on the root closes the sheet; the empty listener on bg below absorbs taps
        // on the content so they don't reach the root.
        AppHelpers.setThrottledClickListener(binding.root) { hideBottomSheet() }
        AppHelpers.setThrottledClickListener(binding.btnRestore) { purchaseViewModel.restore() }
        AppHelpers.setThrottledClickListener(binding.btnYearPurchase) {
            purchaseViewModel.purchaseYear()
        }
        AppHelpers.setThrottledClickListener(binding.btnLifetimePurchase) {
            purchaseViewModel.purchaseLifetime()
        }
        AppHelpers.setThrottledClickListener(binding.btnAgreement) {
            purchaseViewModel.openAgreement(requireContext())
        }

        // 消费背景点击，避免触发根布局的关闭
        binding.bg.setOnClickListener { }
        // 拖动关闭：跟随手指移动，超过一半高度关闭
        var downY = 0f
        // rawY is used because the layer moves under the finger, so view-local coordinates would
        // shift as it is dragged; returning true consumes every event on the title icon.
        binding.titleProIcon.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Clamped at 0, so the sheet can be pulled down but never above its resting
                    // place.
                    binding.animLayer.translationY = (event.rawY - downY).coerceAtLeast(0f)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Example: with a layer height of 800, releasing at 450 passes the 400
                    // threshold and closes the sheet; releasing at 300 snaps it back to 0.
                    if (binding.animLayer.translationY > binding.animLayer.height * 0.5f) {
                        hideBottomSheet()
                    } else {
                        binding.animLayer.translationY = 0f
                    }
                }
            }
            true
        }

        // observers
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            // The purchase config fills the banners, the lifetime text, the discount tag and, on the
            // portrait page, the video.
            CollectBannerCoroutine(this@PurchaseDialog).run()
        }
        lifecycleScope.launch {
            // This baseline read runs alongside the purchaseSuccess collector below.
            lastProExpiredTime = fetchProExpiredTime()
        }
        // Back from WeChat (a later resume), the records are checked again by a silent restore.
        this@PurchaseDialog.lifecycleScope.launch { RepeatOnResumedSyncCoroutine(this@PurchaseDialog).run() }
        lifecycleScope.launch {
            // The pro and non-pro groups are always toggled opposite to each other on every state
            // emission.
            PurchaseManager3.INSTANCE.stateFlow.collect {
                val pro = it.isPro()
                binding.groupPro.isVisible = pro
                binding.groupUnpro.isVisible = !pro
            }
        }
        lifecycleScope.launch {
            purchaseViewModel.yearPrice.collect { binding.yearPPrice.text = it }
        }
        lifecycleScope.launch {
            purchaseViewModel.yearOriginPrice.collect { binding.yearPPriceOrigin.text = it }
        }
        lifecycleScope.launch {
            purchaseViewModel.lifetimePrice.collect { binding.lifetimePrice.text = it }
        }
        lifecycleScope.launch {
            discountCountdownViewModel.discountVisible.collect {
                binding.tagDiscount.isVisible = it
                // The discount tag replaces the benefit tag rather than appearing next to it.
                binding.tagBenefit.isGone = it
            }
        }
        lifecycleScope.launch {
            discountCountdownViewModel.countdownText.collect {
                // A null countdown text hides the whole countdown tag.
                binding.countdownTag.isVisible = it != null
                binding.tvLimitOfferCountdownNum.text = it
            }
        }
        lifecycleScope.launch(PurchaseContextElement(requireContext())) {
            // Products are queried again every time the view is created.
            purchaseViewModel.queryProducts()
        }
        lifecycleScope.launch(PurchaseContextElement(requireContext())) {
            RecordRepository.loadVipRecords()
        }
        val viewLifecycleScope = viewLifecycleOwner.lifecycleScope
        viewLifecycleScope.launch {
            purchaseViewModel.purchaseSuccess.collect {
                // Every success event is checked against the expiry baseline, and notify runs
                // before hide, so the back-stack entry is flagged before navigateUp happens at the
                // end of the slide-out.
                if (fetchProExpiredTime() != lastProExpiredTime) {
                    notifyPurchaseSuccess()
                    hideBottomSheet()
                }
            }
        }
        viewLifecycleScope.launch {
            purchaseViewModel.proLimitText.collect { binding.proLimit.text = it }
        }
        viewLifecycleScope.launch {
            discountCountdownViewModel.countdownDay.collect {
                binding.tvLimitOfferCountdownDay.isVisible = it != null
                binding.tvLimitOfferCountdownDay.text = it
            }
        }

        // Posted so the layer has been measured; before layout its height is 0 and the slide-in
        // would start from 0.
        binding.animLayer.post {
            animator = ObjectAnimator.ofFloat(
                binding.animLayer,
                "translationY",
                binding.animLayer.height.toFloat(),
                0f
            ).apply {
                duration = 300L
                start()
            }
        }

        binding.hint2.colorInfo = intArrayOf(-11134, -5957)
        // Each hint's inner string is rendered in the theme highlight color inside its format
        // string.
        binding.hint3.text = highlightText(R.string.every_month_update_pro, R.string.every_month_update_pro_func)
        binding.hint4.text = highlightText(R.string.pro_camera, R.string.pro_camera_update_unlimeted)
        binding.hint5.text = highlightText(R.string.unlock_with, R.string.unlock_with_all_camera)
    }

    override fun onDestroy() {
        // The listener is removed before release so the released player keeps no reference to this
        // fragment's binding.
        player?.removeListener(playerListener)
        player?.release()
        super.onDestroy()
    }

}
