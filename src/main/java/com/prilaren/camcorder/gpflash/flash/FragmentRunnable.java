/*
 * Runnable posted against GpFlashFragment that acts by index. Index 0 has the flash adapter select
 * the pager's current page. Any other index pauses the adapter's player.
 */
package com.prilaren.camcorder.gpflash.flash;

import com.prilaren.camcorder.databinding.FragmentGpFlashBinding;

public final class FragmentRunnable implements Runnable {
    public final int index;
    public final GpFlashFragment fragment;

    public FragmentRunnable(GpFlashFragment gpFlashFragment, int i) {
        this.index = i;
        this.fragment = gpFlashFragment;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                GpFlashAdapter adapter = this.fragment.getFlashAdapter();
                FragmentGpFlashBinding binding = this.fragment.binding;
                // The current item is read when the runnable runs, not when it was created.
                adapter.selectPage(binding.viewPager.getCurrentItem());
                break;
            }
            default:
                this.fragment.getFlashAdapter().player.pause();
                break;
        }
    }
}
