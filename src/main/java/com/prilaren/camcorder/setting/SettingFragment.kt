/*
 * Builds the settings screen: inflates the view binding, fills in labels, link text and switch
 * rows from stored preferences, then wires every row to a click handler. Toggle rows share one
 * pattern: an ImageView switch is added to the row, and the row's selected state, read from
 * AppDataPrefs, drives the switch drawable. onCreate starts a purchase refresh tied to the
 * fragment, while onViewCreated starts two flow collectors tied to the view, so they restart each
 * time the view is rebuilt. A navigation argument can forward the user to the skin-switch screen,
 * and this happens once per fragment instance.
 */
package com.prilaren.camcorder.setting

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Analytics
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.ad.BannerAdHandler
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentSettingBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.project.frag.FragmentRunnable
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.utils.ScreenUtils
import app.debug.DebugTapListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class SettingFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so the same UserVM instance is shared with other fragments
     * of that activity.
     */
    val userViewModel by activityViewModels<UserVM>()

    private val navArgs by navArgs<SettingFragmentArgs>()
    /**
     * onViewCreated runs again when the fragment comes back from the back stack with a new view.
     * This flag stops the toWhichItem redirect from firing a second time.
     */
    private var shouldHandleArgs = true
    /**
     * Set in onCreateView. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment's lifecycleScope rather than the view's, so the refresh keeps running
        // while the view is torn down and is cancelled only when the fragment is destroyed.
        lifecycleScope.launch {
            purchaseRefreshCoroutine()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The handler is not stored. It receives viewLifecycleOwner rather than the fragment, so
        // its work is bound to this view's lifetime and not the fragment's.
        BannerAdHandler(
            view.findViewById<RelativeLayout>(R.id.layout_admob_banner_ad),
            viewLifecycleOwner
        )

        // Both events are logged on every view creation, including returns from the back stack.
        Analytics.logHome("首页_点击设置")

        Analytics.logSetting("设置页_进入设置页")

        // Debug tap on the support title, only when enabled
        if (CamApp.isCompatible) {
            // Nullable because the title may be absent from some layout variants. The listener is
            // attached only when CamApp.isCompatible and AppUtils.flag are both true.
            val supportTitle: View? = binding.titleSupport
            if (AppUtils.flag) {
                if (supportTitle != null) {
                    AppUtils.activityRef = WeakReference(supportTitle)
                    supportTitle.setOnClickListener(DebugTapListener())
                }
            }
        }
        binding.apply {
            val text = requireContext().getString(R.string.setting_app_certificate_link_underlined)
            val spannableSb = SpannableStringBuilder(requireContext().getString(R.string.setting_app_certificate_link))
            // indexOf returns -1 when the underlined phrase is not inside the full string. In that
            // case the text is shown plain, with no link or colour span.
            val start = spannableSb.indexOf(text)
            if (start >= 0) {
                // The URLSpan target is the visible phrase itself, so that phrase must be a usable
                // URL string.
                spannableSb.setSpan(
                    URLSpan(text),
                    start, start + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableSb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#468DF8")),
                    start,
                    start + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            link.text = spannableSb
            // Without LinkMovementMethod, taps on the TextView never reach the URLSpan and the
            // link does nothing.
            link.movementMethod = LinkMovementMethod.getInstance()
        }

        val version = "${requireContext().getString(R.string.app_name_full)} V2.7.0"
        binding.logo.text = version

        binding.userProfile.clipToOutline = true
        // The outline provider only shapes the avatar because clipToOutline was enabled on the
        // line above.
        binding.userProfile.outlineProvider = RoundedOutlineProvider()

        // A new switch ImageView is created for each toggle row, because a view can belong to only
        // one parent.
        val assistLineSwitchBtn = ImageView(context)
        assistLineSwitchBtn.setImageResource(R.drawable.selector_btn_settomg_switch)
        // Sizes and margin are design values passed through toRoundedInt, and the same values are
        // reused for every toggle row below.
        val assistLineLayoutParam = ConstraintLayout.LayoutParams(
            66.toRoundedInt(),
            30.toRoundedInt()
        )
        assistLineLayoutParam.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = 19.toRoundedInt()
        }
        binding.itemAssistLine.addIcon(assistLineSwitchBtn, assistLineLayoutParam)

        // Preference keys and defaults must match wherever else the same settings are read. Assist
        // line defaults to off, while the live-photo video, live audio and shutter sound rows
        // default to on.
        val isAssistLineOn = AppDataPrefs.getBoolean("is_assist_line_on", false)
        binding.itemAssistLine.isSelected = isAssistLineOn

        val autoSaveSwitchBtn = ImageView(context)
        autoSaveSwitchBtn.setImageResource(R.drawable.selector_btn_settomg_switch)
        val autoSaveLayoutParam = ConstraintLayout.LayoutParams(
            66.toRoundedInt(),
            30.toRoundedInt()
        )
        autoSaveLayoutParam.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = 19.toRoundedInt()
        }
        binding.itemAutoSave.addIcon(autoSaveSwitchBtn, autoSaveLayoutParam)

        binding.itemAutoSave.isSelected = AppDataPrefs.isIaAutoSave()
        binding.itemAutoSave.iconRightListener = AutoSaveInfoClick(this)

        // The row is hidden when Build.MANUFACTURER equals the literal, compared
        // case-insensitively.
        binding.itemSaveVideoWithLive.isVisible = !"vivo".equals(Build.MANUFACTURER, ignoreCase = true)

        val saveVideoWithLiveSwitchBtn = ImageView(context)
        saveVideoWithLiveSwitchBtn.setImageResource(R.drawable.selector_btn_settomg_switch)
        val saveVideoWithLiveLayoutParam = ConstraintLayout.LayoutParams(
            66.toRoundedInt(),
            30.toRoundedInt()
        )
        saveVideoWithLiveLayoutParam.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = 19.toRoundedInt()
        }
        binding.itemSaveVideoWithLive.addIcon(saveVideoWithLiveSwitchBtn, saveVideoWithLiveLayoutParam)

        val isSaveVideoWithLive = AppDataPrefs.getBoolean("save_video_with_live_photos", true)
        binding.itemSaveVideoWithLive.isSelected = isSaveVideoWithLive
        binding.itemSaveVideoWithLive.iconRightListener = SettingSaveVideoInfoClick(this)

        val shootLiveWithAudioSwitchBtn = ImageView(context)
        shootLiveWithAudioSwitchBtn.setImageResource(R.drawable.selector_btn_settomg_switch)
        val shootLiveWithAudioLayoutParam = ConstraintLayout.LayoutParams(
            66.toRoundedInt(),
            30.toRoundedInt()
        )
        shootLiveWithAudioLayoutParam.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = 19.toRoundedInt()
        }
        binding.itemShootLiveWithAudio.addIcon(shootLiveWithAudioSwitchBtn, shootLiveWithAudioLayoutParam)

        val shootLiveWithAudio = AppDataPrefs.getBoolean("shoot_live_with_audio", true)
        binding.itemShootLiveWithAudio.isSelected = shootLiveWithAudio

        val takePhotoWithShootSoundSwitchBtn = ImageView(context)
        takePhotoWithShootSoundSwitchBtn.setImageResource(R.drawable.selector_btn_settomg_switch)
        val takePhotoWithShootSoundLayoutParam = ConstraintLayout.LayoutParams(
            66.toRoundedInt(),
            30.toRoundedInt()
        )
        takePhotoWithShootSoundLayoutParam.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = 19.toRoundedInt()
        }
        binding.itemTakePhotoWithShootSound.addIcon(takePhotoWithShootSoundSwitchBtn, takePhotoWithShootSoundLayoutParam)

        val takePhotoWithShootSound = AppDataPrefs.getBoolean("take_photo_with_shoot_sound", true)
        binding.itemTakePhotoWithShootSound.isSelected = takePhotoWithShootSound

        // Plain rows share SettingItemClickListener and are told apart by the index passed in, 0
        // for the back icon through 8 for privacy settings.
        binding.iconBack.setOnClickListener(SettingItemClickListener(this, 0))
        // Rows that lead to purchase, login, logout, logoff, restore and dialog flows are
        // registered through AppHelpers.setThrottledClickListener instead of a plain listener.
        AppHelpers.setThrottledClickListener(binding.itemToPurchase, SettingPurchaseClick(this))
        binding.itemShare.setOnClickListener(SettingItemClickListener(this, 1))
        AppHelpers.setThrottledClickListener(binding.userProfileClick, SettingWechatLoginClick(this))
        AppHelpers.setThrottledClickListener(binding.itemLogin, WechatLoginClickListener(this))
        AppHelpers.setThrottledClickListener(binding.userLimit, PurchaseClickListener(this))
        AppHelpers.setThrottledClickListener(binding.itemLogout, RestorePurchaseClickListener(this))
        AppHelpers.setThrottledClickListener(binding.itemLogoff, LogoffClickListener(this))
        AppHelpers.setThrottledClickListener(binding.itemMemberService, SettingMemberServiceListener(this))
        AppHelpers.setThrottledClickListener(binding.itemRestore, RestoreDialogClickListener(this))
        binding.itemRave.setOnClickListener(SettingItemClickListener(this, 2))
        binding.itemContact.setOnClickListener(SettingItemClickListener(this, 3))
        binding.itemTerms.setOnClickListener(SettingItemClickListener(this, 4))
        binding.itemPrivacy.setOnClickListener(SettingItemClickListener(this, 5))
        binding.itemThirdParts.setOnClickListener(SettingItemClickListener(this, 6))
        binding.itemPersonalInfo.setOnClickListener(SettingItemClickListener(this, 7))
        binding.itemPrivacySettings.setOnClickListener(SettingItemClickListener(this, 8))
        AppHelpers.setThrottledClickListener(binding.itemAssistLine, AssistLineToggleClick)
        AppHelpers.setThrottledClickListener(binding.itemAutoSave, AutoSaveToggleClick)
        AppHelpers.setThrottledClickListener(binding.itemSaveVideoWithLive, SaveVideoLivePhotoToggleClick(this))
        // When live photos are unsupported, the two live-photo rows become invisible and are
        // dropped from their Flow helpers' referencedIds. Because of that, the flows lay out only
        // the remaining rows and leave no gap where the hidden rows were.
        if (MediaHelpers.isLivePhotoUnsupported()) {
            binding.itemSaveVideoWithLive.isInvisible = MediaHelpers.isLivePhotoUnsupported()
            binding.functionGroupFlow.referencedIds =
                intArrayOf(binding.itemAutoSave.id, binding.itemAssistLine.id, binding.itemSkinSwitch.id)
            binding.itemShootLiveWithAudio.isInvisible = true
            binding.assistantGroupFlow.referencedIds = intArrayOf(binding.itemTakePhotoWithShootSound.id)
        }
        AppHelpers.setThrottledClickListener(binding.itemRedeem, RedeemCodeClick(this))
        // The skin-switch row's right icon stays visible until has_click_skin_switch has been
        // stored as true.
        val showRedDot = !AppDataPrefs.getBoolean("has_click_skin_switch", false)
        binding.itemSkinSwitch.setIconRightVisible(showRedDot)
        AppHelpers.setThrottledClickListener(binding.itemSkinSwitch, SkinSwitchClick(this))
        AppHelpers.setThrottledClickListener(binding.itemShootLiveWithAudio, LiveAudioToggleClick)
        AppHelpers.setThrottledClickListener(binding.itemTakePhotoWithShootSound, ShootSoundToggleClick)

        // font adapt
        val titles = arrayOf(
            binding.userLimit,
            binding.userName
        )
        // Each pass multiplies the freshly inflated pixel size by the width ratio. For example,
        // 30px with a ratio of 1.2 becomes 36px. The sizes do not compound, because a new view is
        // inflated each time.
        titles.forEach { tv ->
            val textSize = tv.textSize
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getWidthRatio() * textSize)
            // padding
            tv.setPadding(
                tv.paddingLeft.toRoundedInt(),
                tv.paddingTop.toRoundedInt(),
                tv.paddingRight.toRoundedInt(),
                tv.paddingBottom.toRoundedInt()
            )
        }

        // The collectors run in the view's lifecycle scope, so they stop when the view is
        // destroyed and never write to a stale binding. They are launched again with each new
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            settingFlowCollector(this@SettingFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            settingPurchaseFlowCollector(this@SettingFragment)
        }

        // Returning early leaves the flag false, so later view creations skip the redirect.
        if (!shouldHandleArgs) return
        when (navArgs.toWhichItem) {
            "skinSwitch" -> {
                // Posting to clFunctionGroup delays the runnable until after the view's next
                // layout pass. Navigation to the skin-switch screen is then requested right away.
                binding.clFunctionGroup.post(FragmentRunnable(this, 4))
                NavControllerUtils.navigateToDirections(
                    findNavController(),
                    ActionOnlyNavDirections(R.id.action_settingFragment_to_skinSwitchFragment)
                )
            }
        }
        // The flag is cleared after any toWhichItem value, not only "skinSwitch". As a result,
        // unmatched arguments are also ignored on later view creations.
        shouldHandleArgs = false
    }

}
