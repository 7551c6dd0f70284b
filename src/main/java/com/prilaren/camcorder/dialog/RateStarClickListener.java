/*
 * Handles the rating dialog's buttons. Type 0 submits the chosen star rating: it logs an analytics
 * event, then either thanks the user with a toast or opens the app store. It closes the dialog in
 * both cases. Any other type just navigates up.
 */
package com.prilaren.camcorder.dialog;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.helper.NetworkStateMonitor;
import com.prilaren.camcorder.setting.BaseDialogFragment;
import app.rating.AppRater;

public final class RateStarClickListener implements View.OnClickListener
{
    public final int type;
    public final RateStarDialog dialog;
    
    public RateStarClickListener(final RateStarDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        final RateStarDialog dialog = this.dialog;
        switch (type) {
            default: {
                FragmentKt.findNavController(dialog).navigateUp();
                return;
            }
            case 0: {
                // The event label is a fixed prefix, the star count and a fixed suffix.
                final StringBuilder sb = new StringBuilder();
                sb.append("\u6253\u5206_");
                // No selection (-1) counts as index 4, matching the five stars lit by the intro.
                final int rating = dialog.selectedRating < 0 ? 4 : dialog.selectedRating;
                // selectedRating is a zero-based index, so adding 1 gives the star count. For
                // example, index 2 logs 3 stars, and no selection logs 5.
                sb.append(rating + 1);
                sb.append("\u661f");
                com.bumptech.glide.Analytics.logRate(sb.toString());
                // Indices below 4 (one to four stars) get a thank-you toast. Index 4 or above
                // opens the store listing.
                if (rating < 4) {
                    BaseDialogFragment.showToast((BaseDialogFragment)dialog, dialog.getString(R.string.dialog_rate_star_thx));
                }
                else {
                    AppRater.goToMarket(dialog.requireContext());
                    // The should_rate_star flag is cleared only when a network connection is
                    // present at click time; otherwise it is left unchanged.
                    if (NetworkStateMonitor.isNetworkConnected()) {
                        PopDataPrefs.INSTANCE.putBoolean("should_rate_star", false);
                    }
                    com.bumptech.glide.Analytics.logRate("\u6253\u5206_5\u661f_\u5e94\u7528\u5e02\u573a");
                }
                // Both the toast branch and the store branch close the dialog afterwards.
                FragmentKt.findNavController(dialog).navigateUp();
                return;
            }
        }
    }
}
