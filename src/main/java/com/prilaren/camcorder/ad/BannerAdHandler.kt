/*
 * Keeps a banner ad container in step with a lifecycle owner and the purchase state. The init
 * block registers this object as the owner's lifecycle observer and collects PurchaseManager3's
 * state flow, clearing isAdShown once the state reports pro. On resume, and in refreshAd, if ads
 * are enabled and a container exists, it either calls loadAd or hides the container. On pause it
 * hides the container. On destroy it removes and destroys the banner ad stored for the owner,
 * drops the container and unregisters itself.
 */
package com.prilaren.camcorder.ad

import app.ads.AdManager
import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.launch

/**
 * banner广告处理类
 */
class BannerAdHandler(private var adContainer: RelativeLayout? = null, owner: LifecycleOwner? = null) :
    DefaultLifecycleObserver {

    /**
     * Starts true, so the resume path loads the ad until a purchase state has been collected.
     */
    @JvmField
    var isAdShown = true

    init {
        owner?.lifecycle?.addObserver(this)
        // lifecycleScope runs on the main dispatcher, so the collector writes isAdShown on the
        // same thread that reads it in onResume.
        owner?.lifecycleScope?.launch {
            // Collects for as long as the owner's lifecycle scope lives.
            PurchaseManager3.INSTANCE.stateFlow.collect { state ->
                val isUnlock = state.isPro()
                isAdShown = !isUnlock
            }
        }
    }

    fun loadAd() {
        // Returns without doing anything after onDestroy has cleared the container, or when no
        // container was given.
        val container = adContainer ?: return
        val context = container.context
        val activity = context as? Activity ?: return
        // 触发广告管理器初始化
        AdManager.config
    }

    fun setAdVisibility(visibility: Int) {
        adContainer?.visibility = visibility
        adContainer?.visibility
    }

    fun refreshAd(owner: AppCompatActivity) {
        if (!AdManager.enableAd) return
        val adContainer = adContainer ?: return
        if (isAdShown) {
            loadAd()
        } else {
            setAdVisibility(View.GONE)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // AdManager.bannerAds is keyed by the owner, so each owner's ad is removed from the map
        // and then destroyed.
        val ad: TTNativeExpressAd? = AdManager.bannerAds.remove(owner)
        ad?.destroy()
        adContainer = null
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        setAdVisibility(View.GONE)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!AdManager.enableAd) return
        val adContainer = adContainer ?: return

        if (isAdShown) {
            loadAd()
        } else {
            setAdVisibility(View.GONE)
        }
    }
}
