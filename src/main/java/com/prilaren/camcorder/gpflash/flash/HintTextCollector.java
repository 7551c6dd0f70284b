/*
 * Flow collector that receives a price string for a purchase page holder and fills in its yearly
 * hint. A non-empty price hides the loading group, shows the hint text view and stops the loading
 * animation. It then sets a formatted text with the price coloured in the theme highlight colour.
 * An empty price leaves every view as it was.
 */
package com.prilaren.camcorder.gpflash.flash;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.ItemFlashPurchaseBinding;

import kotlin.coroutines.Continuation;

import theme.ThemeColors;

public final class HintTextCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final GpFlashAdapter.PurchaseVH holder;
    public final GpFlashAdapter adapter;

    public HintTextCollector(GpFlashAdapter.PurchaseVH purchaseVH, GpFlashAdapter gpFlashAdapter) {
        this.holder = purchaseVH;
        this.adapter = gpFlashAdapter;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The emitted value is cast to String, so any other type throws ClassCastException.
        String price = (String) obj;
        if (price.length() > 0) {
            Group hint3Group = this.holder.binding.hint3Group;
            hint3Group.setVisibility(View.GONE);
            ItemFlashPurchaseBinding binding = this.holder.binding;
            binding.hint3All.setVisibility(View.VISIBLE);
            binding.ivHint3Loading.clearAnimation();
            // Highlight the price inside the yearly hint text
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String template = this.adapter.context.getString(R.string.only_x_per_year);
            String text = String.format(template, price);
            builder.append(text);
            // The template must put the price into the text; indexOf then finds its first
            // occurrence, which is where the span starts.
            int start = text.indexOf(price);
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; a price of length 6 found at index 5 colours
            // characters 5 through 10.
            builder.setSpan(new ForegroundColorSpan(ThemeColors.highlightColor), start, price.length() + start, 17);
            binding.hint3All.setText(new SpannedString(builder));
        }
        return kotlin.Unit.INSTANCE;
    }
}
