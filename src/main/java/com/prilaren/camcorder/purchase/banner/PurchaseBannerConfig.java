/*
 * Shared config updater for purchase settings, with id "purchase" and file purchase_config.json.
 * The static block creates the single instance first, then builds the shared flow of PConfig
 * values from it.
 */
package com.prilaren.camcorder.purchase.banner;

import app.versioning.ConfigUpdater;

import com.prilaren.camcorder.model.pro.PConfig;

import kotlinx.coroutines.flow.SharedFlow;

public final class PurchaseBannerConfig extends ConfigUpdater {

    public static final PurchaseBannerConfig instance;
    public static final SharedFlow<PConfig> configFlow;

    static {
        // The instance must exist before the flow is built, because the flow is created from it.
        PurchaseBannerConfig purchaseBannerConfig = new PurchaseBannerConfig();
        instance = purchaseBannerConfig;
        configFlow = PurchaseBannerConfigFlowKt.purchaseConfigFlow(purchaseBannerConfig);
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
