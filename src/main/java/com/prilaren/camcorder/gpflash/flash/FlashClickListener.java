/*
 * Click handler for the flash pages, with its behaviour picked by index. Index 0 logs an analytics
 * event for non-pro users and then leaves the fragment. Any other index pauses the adapter's
 * player and advances the pager as a user action.
 */
package com.prilaren.camcorder.gpflash.flash;

import android.view.View;

import com.prilaren.camcorder.purchase.PurchaseManager3;

public final class FlashClickListener implements View.OnClickListener {
    public final int index;
    public final GpFlashAdapter adapter;

    public FlashClickListener(GpFlashAdapter adapter, int i) {
        this.index = i;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                if (!PurchaseManager3.INSTANCE.isProUser()) {
                    com.bumptech.glide.Analytics.logFlash("\u95ea\u5c4f_\u5173\u95ed_\u975e\u4f1a\u5458");
                }
                ((FlashPageController) adapter.getFlashHost()).fragment.navigateBack();
                break;
            default:
                adapter.player.pause();
                ((FlashPageController) adapter.getFlashHost()).advancePage(true);
                break;
        }
    }
}
