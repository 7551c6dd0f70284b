/*
 * Collects two kinds of flow values and redraws the account area of the settings screen from them.
 * Mode 0 takes user info and shows either a name and avatar or a not-logged-in placeholder,
 * switching the login, logout and log-off rows to match. Any other mode takes a membership value
 * and sets the purchase row, the member-service row, the divider, and the limit text and its
 * colour. That text covers three cases: an unlimited member, a member with an expiry, and a
 * non-member. Every view is reached through the fragment's binding, and each access throws if that
 * binding is unset, so values must arrive only while the view exists.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.FragmentSettingBinding;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;
import theme.ThemeColors;
import app.user.UserInfo;

public final class UserStateCollector implements FlowCollector {
    /**
     * Fixed at construction: 0 treats values as user info, every other value as the membership
     * type.
     */
    public final int mode;

    public final SettingFragment fragment;

    public UserStateCollector(SettingFragment settingFragment, int i) {
        this.mode = i;
        this.fragment = settingFragment;
    }

    /**
     * Works without suspending, ignores the continuation and always returns Unit; a value of the
     * wrong type for the mode raises ClassCastException at the cast.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.mode;
        boolean z = false;
        SettingFragment settingFragment = this.fragment;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                UserInfo info = (UserInfo) obj;
                settingFragment.getClass();
                // Login state rests only on hasUnionId; the nickname and profile URL are read only
                // when it is true.
                boolean hasUnionId = info.hasUnionId;
                if (!hasUnionId) {
                    FragmentSettingBinding fragmentSettingBinding = settingFragment.binding;
                    if (fragmentSettingBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    fragmentSettingBinding.userName.setText(settingFragment.getString(R.string.setting_user_no_login));
                    // Glide loads the bundled default avatar into the profile image in place of
                    // any user picture.
                    RequestBuilder requestBuilderJ = Glide.with(settingFragment).load(Integer.valueOf(R.drawable.icon_profile_user_def));
                    FragmentSettingBinding fragmentSettingBinding2 = settingFragment.binding;
                    if (fragmentSettingBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    requestBuilderJ.into(fragmentSettingBinding2.userProfile);
                } else {
                    FragmentSettingBinding fragmentSettingBinding3 = settingFragment.binding;
                    if (fragmentSettingBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    fragmentSettingBinding3.userName.setText(info.nickName);
                    // The avatar is loaded from the profile URL through Glide, with the request
                    // tied to the fragment's lifecycle.
                    RequestBuilder requestBuilderK = Glide.with(settingFragment).load(info.profileUrl);
                    FragmentSettingBinding fragmentSettingBinding4 = settingFragment.binding;
                    if (fragmentSettingBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    requestBuilderK.into(fragmentSettingBinding4.userProfile);
                }
                FragmentSettingBinding fragmentSettingBinding5 = settingFragment.binding;
                if (fragmentSettingBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View itemLogout = fragmentSettingBinding5.itemLogout;
                Intrinsics.checkNotNullExpressionValue(itemLogout, "itemLogout");
                // 0 is View.VISIBLE and 8 is View.GONE: logout and log-off show only when logged
                // in and login only when logged out, so exactly one side is visible at a time.
                itemLogout.setVisibility(hasUnionId ? 0 : 8);

                FragmentSettingBinding fragmentSettingBinding6 = settingFragment.binding;
                if (fragmentSettingBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View itemLogoff = fragmentSettingBinding6.itemLogoff;
                Intrinsics.checkNotNullExpressionValue(itemLogoff, "itemLogoff");
                itemLogoff.setVisibility(hasUnionId ? 0 : 8);

                FragmentSettingBinding fragmentSettingBinding7 = settingFragment.binding;
                if (fragmentSettingBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View itemLogin = fragmentSettingBinding7.itemLogin;
                Intrinsics.checkNotNullExpressionValue(itemLogin, "itemLogin");
                itemLogin.setVisibility(hasUnionId ? 8 : 0);
                return unitValue;
            default:
                P proInfo = (P) obj;
                settingFragment.getClass();
                // Both checks read the same value, and the expiry test below is made independently
                // of isPro.
                boolean isPro = PKt.isPro(proInfo);
                // an expiry time of 0 means the membership never expires
                if (PKt.getProExpiredTime(proInfo) == 0) {
                    z = true;
                }
                Intrinsics.checkNotNullParameter("refreshUiByProInfo: " + proInfo, "content");
                FragmentSettingBinding fragmentSettingBinding8 = settingFragment.binding;
                if (fragmentSettingBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View itemToPurchase = fragmentSettingBinding8.itemToPurchase;
                Intrinsics.checkNotNullExpressionValue(itemToPurchase, "itemToPurchase");
                // The purchase row is hidden whenever the expiry is 0, whatever isPro says, and
                // shown for any other expiry.
                itemToPurchase.setVisibility(z ^ true ? 0 : 8);

                FragmentSettingBinding fragmentSettingBinding9 = settingFragment.binding;
                if (fragmentSettingBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // The member-service row and divider are first shown as the default, so only the
                // unlimited branch has to hide them again.
                fragmentSettingBinding9.itemMemberService.setVisibility(0);

                FragmentSettingBinding fragmentSettingBinding10 = settingFragment.binding;
                if (fragmentSettingBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View splitLine = fragmentSettingBinding10.splitLine;
                Intrinsics.checkNotNullExpressionValue(splitLine, "splitLine");
                splitLine.setVisibility(0);

                // Example: expiry 0 with isPro true takes this branch; expiry 0 with isPro false
                // skips it and, failing isPro too, reaches the non-member branch, while the
                // purchase row stays hidden.
                if (z && isPro) {
                    FragmentSettingBinding fragmentSettingBinding11 = settingFragment.binding;
                    if (fragmentSettingBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    int i2 = ThemeColors.secondaryColor;
                    // The unlimited case uses the secondary theme colour and the unlimited text,
                    // and hides the member-service row and divider shown above.
                    fragmentSettingBinding11.userLimit.setTextColor(i2);
                    FragmentSettingBinding fragmentSettingBinding12 = settingFragment.binding;
                    if (fragmentSettingBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    fragmentSettingBinding12.userLimit.setText(settingFragment.getString(R.string.setting_user_time_unlimit));
                    FragmentSettingBinding fragmentSettingBinding13 = settingFragment.binding;
                    if (fragmentSettingBinding13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    fragmentSettingBinding13.itemMemberService.setVisibility(8);

                    FragmentSettingBinding fragmentSettingBinding14 = settingFragment.binding;
                    if (fragmentSettingBinding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    View splitLine2 = fragmentSettingBinding14.splitLine;
                    Intrinsics.checkNotNullExpressionValue(splitLine2, "splitLine");
                    splitLine2.setVisibility(8);
                } else if (isPro) {
                    FragmentSettingBinding fragmentSettingBinding15 = settingFragment.binding;
                    if (fragmentSettingBinding15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // A member with an expiry gets the primary colour, and the member-service row
                    // and divider keep the visibility set above.
                    fragmentSettingBinding15.userLimit.setTextColor(ThemeColors.primaryColor);

                    // The expiry, in milliseconds since the epoch, is wrapped in a Date and
                    // formatted with a pattern from string resources under Locale.US, so the
                    // result does not follow the device language; it then fills the limit
                    // template.
                    String format = new SimpleDateFormat(settingFragment.getString(R.string.setting_user_time_limit_to_format2), Locale.US).format(new Date(PKt.getProExpiredTime(proInfo)));
                    FragmentSettingBinding fragmentSettingBinding16 = settingFragment.binding;
                    if (fragmentSettingBinding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    String string = settingFragment.getString(R.string.setting_user_time_limit_to, new Object[]{format});
                    fragmentSettingBinding16.userLimit.setText(string);
                } else {
                    FragmentSettingBinding fragmentSettingBinding17 = settingFragment.binding;
                    if (fragmentSettingBinding17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Non-members get the highlight colour whether or not their membership has
                    // lapsed.
                    fragmentSettingBinding17.userLimit.setTextColor(ThemeColors.highlightColor);

                    FragmentSettingBinding fragmentSettingBinding18 = settingFragment.binding;
                    if (fragmentSettingBinding18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // isOutDate chooses between the setting_user_outdate and
                    // setting_user_nomo_user texts.
                    String string2 = PKt.isOutDate(proInfo)
                            ? settingFragment.getString(R.string.setting_user_outdate)
                            : settingFragment.getString(R.string.setting_user_nomo_user);
                    fragmentSettingBinding18.userLimit.setText(string2);
                }
                return unitValue;
        }
    }
}
