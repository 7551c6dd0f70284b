/*
 * Handles clicks on the privacy settings screen, with one listener class serving several views
 * that are told apart by the action code given at construction. Codes 0, 1 and 2 each log a
 * settings analytics event and then navigate from the fragment along a fixed navigation action.
 * Any other code logs nothing and only navigates up.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.bumptech.glide.Analytics;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacySettingClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The fragment supplies the NavController on each click, so the listener only works while that
     * fragment sits inside a navigation host.
     */
    public final PrivacySettingFragment fragment;

    public PrivacySettingClickListener(PrivacySettingFragment privacySettingFragment, int action) {
        this.action = action;
        this.fragment = privacySettingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        PrivacySettingFragment privacySettingFragment = this.fragment;
        switch (i) {
            case 0: {
                // This throws if the fragment is null, before any event is logged or any
                // navigation starts.
                Intrinsics.checkNotNullParameter(privacySettingFragment, "this$0");
                // The event is logged before navigating, so it is recorded even if the navigation
                // call then throws.
                Analytics.logSetting("设置页_隐私_个性化推荐");
                NavControllerUtils.navigateToId(FragmentKt.findNavController(privacySettingFragment), R.id.action_privacySettingFragment_to_adRecommendationFragment);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(privacySettingFragment, "this$0");
                Analytics.logSetting("设置页_隐私_撤回同意");
                NavControllerUtils.navigateToId(FragmentKt.findNavController(privacySettingFragment), R.id.action_privacySettingFragment_to_revertDialog);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(privacySettingFragment, "this$0");
                Analytics.logSetting("设置页_隐私_个信收集");
                NavControllerUtils.navigateToId(FragmentKt.findNavController(privacySettingFragment), R.id.action_privacySettingFragment_to_personalCollectFragment);
                return;
            }
            // Every code outside 0 to 2 lands here, so a new destination needs its own case or it
            // silently turns into a back press.
            default: {
                Intrinsics.checkNotNullParameter(privacySettingFragment, "this$0");
                FragmentKt.findNavController(privacySettingFragment).navigateUp();
                return;
            }
        }
    }
}
