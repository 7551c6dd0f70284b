package com.prilaren.camcorder.purchase.banner;

import app.versioning.ConfigUpdater;

import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.x0;
import kotlinx.coroutines.flow.z0;
import kotlinx.coroutines.k0_2;

/**
 * Single shared updater for the "purchase" config, which is read from purchase_config.json.
 */
public final class PurchaseBannerConfig extends ConfigUpdater {

    public static final PurchaseBannerConfig instance;
    public static final x0 configFlow;

    static {
        PurchaseBannerConfig purchaseBannerConfig = new PurchaseBannerConfig();
        instance = purchaseBannerConfig;
        // Built once when the class loads, so every reader shares this same flow.
        configFlow = l_2.o(new z0(new InvalidateFlowBuilder(purchaseBannerConfig, null, null)), k0_2.b(), retrofit2.a_2.h, 1);
    }

    @Override
    public final String getConfigId() {
        return "purchase";
    }

    @Override
    public final String getConfigFileName() {
        return "purchase_config.json";
    }
}
