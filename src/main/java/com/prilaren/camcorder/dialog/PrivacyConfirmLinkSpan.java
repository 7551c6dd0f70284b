/*
 * Clickable span in the confirm dialog's text. Unless the click is a quick repeat, it navigates
 * from that dialog's NavController using the action_to_adRecommendationFragment action.
 */
package com.prilaren.camcorder.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

public final class PrivacyConfirmLinkSpan extends ClickableSpan
{
    public final PrivacyPolicyConfirmDialog dialog;
    
    public PrivacyConfirmLinkSpan(final PrivacyPolicyConfirmDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // Ignores repeated clicks within 300 ms
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) {
            return;
        }
        NavControllerUtils.navigateToId(FragmentKt.findNavController(this.dialog), R.id.action_to_adRecommendationFragment);
    }
}
