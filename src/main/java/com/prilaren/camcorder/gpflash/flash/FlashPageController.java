/*
 * Implements FlashHost by wrapping GpFlashFragment and moving its ViewPager2 through the flash
 * pages. advancePage normally steps one page forward but never goes past the second-to-last page.
 * The last page is reached only by a user action from the second-to-last page, and only when the
 * user is not pro. A non-user call on the second-to-last page stays there and swaps the progress
 * bar for the enter-app group.
 */
package com.prilaren.camcorder.gpflash.flash;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.camcorder.databinding.FragmentGpFlashBinding;
import com.prilaren.camcorder.purchase.PurchaseManager3;

public final class FlashPageController implements FlashHost {
    public final GpFlashFragment fragment;

    public FlashPageController(GpFlashFragment gpFlashFragment) {
        this.fragment = gpFlashFragment;
    }

    public final void advancePage(boolean fromUser) {
        GpFlashFragment gpFlashFragment = this.fragment;
        FragmentGpFlashBinding binding = gpFlashFragment.binding;
        int position = binding.viewPager.getCurrentItem();
        RecyclerView.Adapter pagerAdapter = gpFlashFragment.binding.viewPager.getAdapter();
        int itemCount = pagerAdapter != null ? pagerAdapter.getItemCount() : 0;
        // Fires only on the second-to-last page; with 5 pages that is position 3, while from
        // position 1 the else branch moves to 2.
        if (position == itemCount - 2) {
            if (fromUser) {
                if (PurchaseManager3.INSTANCE.isProUser()) {
                    gpFlashFragment.navigateBack();
                } else {
                    ViewPager2 viewPager = gpFlashFragment.binding.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    View groupEnterApp = gpFlashFragment.binding.groupEnterApp;
                    groupEnterApp.setVisibility(View.GONE);
                }
            } else {
                View progressBar = gpFlashFragment.binding.progressBar;
                progressBar.setVisibility(View.GONE);
                View groupEnterApp = gpFlashFragment.binding.groupEnterApp;
                groupEnterApp.setVisibility(View.VISIBLE);
            }
        } else {
            // If this runs while on the last page, next exceeds itemCount - 2 and the pager goes
            // back one; e.g. with 4 pages, position 3 gives next 4, clamped to 2.
            ViewPager2 viewPager = gpFlashFragment.binding.viewPager;
            int next = viewPager.getCurrentItem() + 1;
            RecyclerView.Adapter adapter = gpFlashFragment.binding.viewPager.getAdapter();
            int lastIndex = (adapter != null ? adapter.getItemCount() : 0) - 2;
            viewPager.setCurrentItem(next > lastIndex ? lastIndex : next);
        }
    }
}
