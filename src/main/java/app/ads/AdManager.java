package app.ads;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;

public abstract class AdManager {
    /**
     * One shared settings object for all ad code, created when this class loads.
     */
    public static final PersonalAdsSettings config = new PersonalAdsSettings();

    /**
     * Set during app init: debug logging of the ad SDK, and whether TTAdSdk.init accepted the
     * config.
     */
    public static boolean debug;
    public static boolean initialized;

    /**
     * Banner ads are requested only while this is set.
     */
    public static boolean enableAd = true;

    /**
     * The banner shown for each screen, until that screen is destroyed.
     */
    public static final HashMap<LifecycleOwner, TTNativeExpressAd> bannerAds = new HashMap<>();
}
