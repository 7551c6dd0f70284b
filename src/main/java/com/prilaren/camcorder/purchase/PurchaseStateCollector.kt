/*
 * Pushes values from a flow into the views of a PurchaseDialog, with the caseId fixed at
 * construction deciding how each emitted value is read. Ids 0 to 2 treat the value as text for one
 * of three price labels. Id 3 applies a PConfig to the banner pager, promo texts, the discount
 * reminder and the portrait video. Id 4 reads the value as P and switches the layout between its
 * pro and non-pro states, and any other id toggles the countdown tag. emit does not switch
 * dispatchers itself, so it updates views on whatever context the collecting coroutine runs in.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.manager.FeatureFlags
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.PConfig
import com.prilaren.camcorder.model.pro.PurchaseBannerItem
import com.prilaren.camcorder.model.pro.getProExpiredTime
import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.camcorder.util.ktx.setTextSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * The id never changes, so every value this instance receives is read the same way.
 */
class PurchaseStateCollector(
    val dialog: PurchaseDialog,
    val caseId: Int
) : FlowCollector<Any?> {

    /**
     * Picks the label by caseId: 0 writes the original yearly price, 1 the yearly price, and any
     * other id, including 2 from emit, the lifetime price.
     */
    suspend fun updateText(text: String) {
        when (caseId) {
            0 -> dialog.binding.yearPPriceOrigin.text = text
            1 -> dialog.binding.yearPPrice.text = text
            else -> dialog.binding.lifetimePrice.text = text
        }
    }

    override suspend fun emit(value: Any?) {
        when (caseId) {
            // The casts in cases 0 to 2 are not nullable, so a null or non-String value throws
            // instead of clearing the label.
            0 -> updateText(value as String)
            1 -> updateText(value as String)
            2 -> updateText(value as String)
            3 -> {
                // A null config ends this emission before any view is touched.
                val cfg = value as PConfig? ?: return
                val bannerList: List<PurchaseBannerItem> = cfg.bannerList
                dialog.bannerAdapter.let {
                    it.items = bannerList
                    it.notifyDataSetChanged()
                }
                val binding = dialog.binding
                val lp = binding.dotRec.layoutParams
                // The dot strip grows with the banner count; for example, 4 banners give a width
                // of 4 times 9.toRoundedInt().
                lp.width = bannerList.size * 9.toRoundedInt()
                binding.dotRec.layoutParams = lp
                // Only a change in banner count resets the dots and the pager, so a new config
                // with the same number of banners keeps the current page.
                if (dialog.dotAdapter.itemCount != bannerList.size) {
                    dialog.dotAdapter.itemCount = bannerList.size
                    dialog.dotAdapter.notifyDataSetChanged()

                    // start at a multiple of the banner count near the middle of the range
                    val halfPosition =
                        (Int.MAX_VALUE / 2 / bannerList.size) * bannerList.size
                    // With 4 banners this is 1073741823 / 4 = 268435455, times 4 = 1073741820,
                    // which is 0 modulo 4, so the pager opens on the first banner, far from both
                    // ends.
                    binding.bannerPager.setCurrentItem(halfPosition, false)
                }

                val desc = cfg.lifetimePromoDesc.localize()
                binding.lifetimePDesc.text = desc
                binding.lifetimePDesc.setTextSize(12)
                // Posting to yearPPrice's queue runs the action later, after the new description
                // text has been set.
                binding.yearPPrice.post(PurchaseDialogAction(dialog, 3))

                binding.tagDiscount.isVisible = cfg.isShowTagDiscount
                val tagDiscountText = cfg.tagDiscount.localize()
                binding.tagDiscount.text = tagDiscountText
                binding.tagDiscount.setTextSize(15)

                if (cfg.showDiscountCountdownDialog) {
                    var showRemindDialog = false
                    // The reminder is offered at most once. All four checks must pass, and the
                    // preference flag is written before any navigation, so later emissions treat
                    // the reminder as shown even if the navigation below does not happen.
                    if (!PurchaseManager3.INSTANCE.isProUser() &&
                        FeatureFlags.discountEnabled &&
                        dialog.discountCountdownViewModel.remainingTime.value >= 0L &&
                        !AppDataPrefs.prefs.getBoolean(
                            "key_has_show_remind_dialog.v1.1",
                            false
                        )
                    ) {
                        AppDataPrefs.getPrefs().edit().putBoolean(
                            "key_has_show_remind_dialog.v1.1",
                            true
                        ).apply()
                        showRemindDialog = true
                    }
                    if (showRemindDialog) {
                        // Navigation happens only while the purchase dialog is the current
                        // destination; otherwise the return skips the portrait video setup below
                        // for this emission.
                        if (dialog.findNavController().currentDestination?.id == R.id.purchaseDialog) {
                            NavControllerUtils.navigateToId(
                                dialog.findNavController(),
                                R.id.action_purchaseDialog_to_discountRemindDialog
                            )
                        } else {
                            return
                        }
                    }
                }

                // The video views are filled only for the portrait layout.
                if (dialog.navArgs.isPortraitPurchase) {
                    val videoData = cfg.videoData
                    Glide.with(dialog.requireContext())
                        .load(ResourceUrls.resolveUrl(videoData.iconPath))
                        .into(binding.videoIcon)
                    Glide.with(dialog.requireContext())
                        .load(ResourceUrls.resolveUrl(videoData.thumbPath))
                        .into(binding.videoThumb)
                    val videoDesc = videoData.videoDesc.localize()
                    binding.videoDesc.text = videoDesc

                    val mediaItem =
                        MediaItem.fromUri(ResourceUrls.resolveUrl(videoData.videoPath))
                    // Each such emission builds a new player that loops the single item, attaches
                    // it to playerView and stores it in dialog.player, replacing whatever
                    // reference was there.
                    val exoPlayer = ExoPlayer.Builder(dialog.requireContext()).build()
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
                    exoPlayer.prepare()
                    binding.playerView.player = exoPlayer //player attached to PlayerView
                    exoPlayer.addListener(dialog.playerListener)
                    dialog.player = exoPlayer
                }
            }
            4 -> {
                // This cast is not nullable, so a null value throws here.
                val pu = value as P
                val isPro = pu.isPro()
                val binding = dialog.binding
                binding.proIcon.setImageResource(
                    if (isPro) R.drawable.icon_pro else R.drawable.icon_pro_def
                )
                binding.proLimit.visibility = if (isPro) View.VISIBLE else View.GONE

                // The expiry text has three cases: a positive time is formatted with the pattern
                // from string resources in Locale.US, zero gets a fixed far-future date, and a
                // negative time leaves the label empty.
                val expiredText = if (pu.getProExpiredTime() > 0L) {
                    val simpleDateFormat = SimpleDateFormat(
                        dialog.getString(R.string.setting_user_time_limit_to_format),
                        Locale.US
                    )
                    val date = Date(pu.getProExpiredTime())
                    val formatText = simpleDateFormat.format(date)
                    dialog.getString(R.string.time_limit_to, formatText)
                } else if (pu.getProExpiredTime() == 0L) {
                    dialog.getString(R.string.time_limit_to, "9999-12-31")
                } else {
                    ""
                }
                binding.proLimit.text = expiredText

                val lp2 = binding.iconBack.layoutParams as ConstraintLayout.LayoutParams
                // The back icon sits lower in the pro layout, 32 versus 27 before toRoundedInt.
                lp2.topMargin = if (isPro) {
                    32.toRoundedInt()
                } else {
                    27.toRoundedInt()
                }
                binding.iconBack.layoutParams = lp2

                // the original yearly price is shown for these yearly SKUs
                val yearlyVipSku = PurchaseManager.INSTANCE.yearlyVipGoodsId()
                // Exactly one side is visible: either yearPPriceOrigin, or the yearly price with
                // its benefit tag and description. INVISIBLE rather than GONE keeps the hidden
                // views' space in the layout.
                if (yearlyVipSku == "oldreel_yearlyvip_e5b2857a999b836c" ||
                    yearlyVipSku == "oldreel_yearlyvip20241029_396d3538f46230f7"
                ) {
                    binding.yearPPriceOrigin.visibility = View.VISIBLE
                    binding.yearPPrice.visibility = View.INVISIBLE
                    binding.tagBenefit.visibility = View.INVISIBLE
                    binding.yearPPriceDesc.visibility = View.INVISIBLE
                } else {
                    binding.yearPPriceOrigin.visibility = View.INVISIBLE
                    binding.yearPPrice.visibility = View.VISIBLE
                    binding.tagBenefit.visibility = View.VISIBLE
                    binding.yearPPriceDesc.visibility = View.VISIBLE
                }

                binding.groupPro.isVisible = isPro
                binding.groupUnpro.isVisible = !isPro

                val lp3 = binding.videoDesc.layoutParams as ConstraintLayout.LayoutParams
                // videoDesc's bottom follows proAnchor or unproAnchor to match the group made
                // visible just above.
                lp3.bottomToTop = if (isPro) {
                    binding.proAnchor.id
                } else {
                    binding.unproAnchor.id
                }
                binding.videoDesc.layoutParams = lp3
            }
            else -> {
                // Any caseId above 4 lands here and needs a non-null Boolean.
                val showCountdownTag = value as Boolean
                dialog.binding.countdownTag.isVisible = showCountdownTag
            }
        }
    }
}
