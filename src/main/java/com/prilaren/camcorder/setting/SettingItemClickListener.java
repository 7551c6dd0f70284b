/*
 * Handles clicks on the settings screen's rows, with the mode given at construction naming the
 * row. Depending on the mode it goes back, requests an app rating, or navigates from the settings
 * fragment to share, feedback, a web page or privacy settings, logging an analytics event first
 * for every row except back and share. Modes 4 to 7 all open the same privacy destination through
 * generated directions, each with its own page address and a localized title read from string
 * resources.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.bumptech.glide.Analytics;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.helper.NetworkStateMonitor;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import kotlin.jvm.internal.Intrinsics;
import app.rating.AppRater;

public final class SettingItemClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 7 pick a specific row; every other value, negatives included, falls to the
     * privacy-settings branch.
     */
    public final int mode;

    public final SettingFragment fragment;

    public SettingItemClickListener(SettingFragment settingFragment, int i) {
        this.mode = i;
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        final int i = this.mode;
        final SettingFragment settingFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                // The grandparent is looked up before any navigation, so it is the parent's host
                // at the time of the click; it is null when the fragment has no parent or the
                // parent has none.
                Fragment parentFragment = settingFragment.getParentFragment();
                Fragment grandParentFragment;
                if (parentFragment != null) {
                    grandParentFragment = parentFragment.getParentFragment();
                } else {
                    grandParentFragment = null;
                }
                // fall back to the enclosing host's navigation when this graph cannot go back
                if (!FragmentKt.findNavController(settingFragment).navigateUp() && grandParentFragment != null) {
                    // Runs only when the fragment's own controller had nothing to pop; without a
                    // grandparent the click does nothing more.
                    FragmentKt.findNavController(grandParentFragment).navigateUp();
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                // No analytics event is logged for the share row.
                NavControllerUtils.navigateToId(FragmentKt.findNavController(settingFragment), R.id.to_share);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_给个好评");
                // The rating request is made regardless of connectivity, but the should_rate_star
                // flag is set to false only while the network is connected, so an offline tap
                // leaves it unchanged.
                AppRater.requestRating(settingFragment.requireContext());
                if (NetworkStateMonitor.isNetworkConnected()) {
                    PopDataPrefs.INSTANCE.putBoolean("should_rate_star", false);
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_联系客服");
                NavControllerUtils.navigateToId(FragmentKt.findNavController(settingFragment), R.id.to_feedback);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_使用条款");
                // The title string and the page address become the two arguments of the privacy
                // destination; the next three rows follow the same pattern.
                String string = settingFragment.getString(R.string.setting_terms_of_use);
                SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment action = new SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment("https://res.vendor.example/common/web/agreement_OldReel.html", string);
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(settingFragment), action);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_隐私政策");
                String string2 = settingFragment.getString(R.string.setting_privacy_policy);
                SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment action2 = new SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment("https://res.vendor.example/common/web/privacy_OldReel.html", string2);
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(settingFragment), action2);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_第三方信息共享清单");
                String string3 = settingFragment.getString(R.string.setting_third_parts);
                SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment action3 = new SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment("https://res.vendor.example/common/web/sdk_OldReel.html", string3);
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(settingFragment), action3);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_个人信息收集清单");
                String string4 = settingFragment.getString(R.string.setting_personal_info);
                SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment action4 = new SettingFragmentDirections.ActionSettingFragmentToPrivacyFragment("https://res.vendor.example/common/web/data_collect_OldReel.html", string4);
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(settingFragment), action4);
                return;
            default:
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                Analytics.logSetting("设置页_隐私设置");
                // Navigates by action id rather than generated directions, so no arguments are
                // passed.
                NavControllerUtils.navigateToId(FragmentKt.findNavController(settingFragment), R.id.action_settingFragment_to_nav_privacy_setting);
                return;
        }
    }
}
