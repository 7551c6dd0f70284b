/*
 * Click handler for a purchase page; the constructor used fixes the mode, with (holder, adapter)
 * giving mode 0 and (adapter, holder) giving mode 1. Mode 0 flips the selected state of the trial
 * switch icon, its label and its background together. It then picks the label and description
 * texts from the label's new state. Mode 1 reads whether the trial switch is selected and launches
 * a PurchaseTask with that flag on the fragment's lifecycle scope.
 */
package com.prilaren.camcorder.gpflash.flash;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.ItemFlashPurchaseBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final GpFlashAdapter adapter;
    public final GpFlashAdapter.PurchaseVH holder;

    public PurchaseClickListener(GpFlashAdapter.PurchaseVH purchaseVH, GpFlashAdapter gpFlashAdapter) {
        this.mode = 0;
        this.holder = purchaseVH;
        this.adapter = gpFlashAdapter;
    }

    public PurchaseClickListener(GpFlashAdapter gpFlashAdapter, GpFlashAdapter.PurchaseVH purchaseVH) {
        this.mode = 1;
        this.adapter = gpFlashAdapter;
        this.holder = purchaseVH;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Toggle the free trial switch and update its texts
                ItemFlashPurchaseBinding binding = this.holder.binding;
                ImageView trialSwitch = binding.ivTrialSwitch;
                // Each of the three views is flipped from its own state, so they stay in step only
                // if they start out with the same selected state.
                trialSwitch.setSelected(!trialSwitch.isSelected());
                AppCompatTextView trialText = binding.tvTrialSwitch;
                trialText.setSelected(!trialText.isSelected());
                View trialBackground = binding.trialSwitchBg;
                trialBackground.setSelected(!trialBackground.isSelected());
                // The label's state after the flip decides both texts: selected shows the
                // trial-enabled wording, unselected the prompt to enable the trial.
                int textRes = trialText.isSelected() ? R.string.free_trial_enable : R.string.not_sure_enable_free_trial;
                Context context = this.adapter.context;
                trialText.setText(context.getString(textRes));
                String description = context.getString(trialText.isSelected() ? R.string.free_three_day_trial
                        : R.string.unrestricted_experience);
                binding.tvPurchaseDesc.setText(description);
                break;
            }
            default: {
                FlashHost host = this.adapter.getFlashHost();
                boolean freeTrial = this.holder.binding.ivTrialSwitch.isSelected();
                GpFlashFragment fragment = ((FlashPageController) host).fragment;
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragment);
                // The immediate main dispatcher starts the task at once when already on the main
                // thread, and the lifecycle scope cancels it when the fragment is destroyed.
                BuildersKt.launch(lifecycleScope, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                        new PurchaseTask(fragment, freeTrial));
                break;
            }
        }
    }
}
