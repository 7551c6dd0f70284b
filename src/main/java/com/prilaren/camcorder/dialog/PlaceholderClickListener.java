package com.prilaren.camcorder.dialog;

import android.view.View;

import com.prilaren.camcorder.fragment.BaseFragment;
import com.prilaren.camcorder.purchase.PurchaseDialog;
import com.prilaren.camcorder.setting.RedeemDialog;
import com.prilaren.camcorder.setting.RevertDialog;
import com.prilaren.camcorder.view.FullLoadingView;

/**
 * The type picks one static field to read per click. No branch changes state or uses the view, and
 * types outside 0 to 4 take the default branch.
 */
public final class PlaceholderClickListener implements View.OnClickListener
{
    public final int type;
    
    public PlaceholderClickListener(final int type) {
        this.type = type;
    }
    
    // Each branch only touches a static field of its owner class; the click does nothing else.
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            default: {
                final int visible = FullLoadingView.VISIBLE;
                return;
            }
            case 4: {
                final int initialState = RevertDialog.INITIAL_STATE;
                return;
            }
            case 3: {
                final int defaultCode = RedeemDialog.DEFAULT_CODE;
                return;
            }
            case 2: {
                final boolean purchaseResultPending = PurchaseDialog.purchaseResultPending;
                return;
            }
            case 1: {
                final int defaultValue = BaseFragment.DEFAULT_VALUE;
                return;
            }
            case 0: {
                final int defaultRating = RateStarDialog.DEFAULT_RATING;
                return;
            }
        }
    }
}
