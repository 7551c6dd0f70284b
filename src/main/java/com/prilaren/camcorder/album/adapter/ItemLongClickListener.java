/*
 * Handles long presses, dispatching on type. Type 0 consumes the press on a multi-select item and
 * does nothing else; any other type treats the target as a RedeemDialog and shows its cursor view
 * at the input's selection start. Both branches return true, so the press is always consumed.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.View;

import com.prilaren.camcorder.databinding.DialogRedeemBinding;
import com.prilaren.camcorder.setting.RedeemDialog;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final Object target;

    public ItemLongClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
        case 0: {
            MultiMediasSelectAdapter.ItemHolder that = (MultiMediasSelectAdapter.ItemHolder) target;
            return true;
        }
        default: {
            RedeemDialog that = (RedeemDialog) target;
            DialogRedeemBinding binding = that.binding;
            // moves the cursor view to the current selection
            float f = binding.inputView.getLayout().getPrimaryHorizontal(binding.inputView.getSelectionStart());
            // getPrimaryHorizontal gives the x offset of the selection start within the text
            // layout, which becomes the cursor view's horizontal shift.
            binding.cursorView.setTranslationX(f);
            binding.cursorView.setVisibility(View.VISIBLE);
            return true;
        }
        }
    }
}
