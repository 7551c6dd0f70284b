package com.prilaren.camcorder.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.prilaren.feedback.RefundFormActivity;

/**
 * Text watcher of the form inputs; kind 1 serves the refund form: it shows the details length and
 * lets the submit button's selected state follow the form's validity.
 */
public final class InputTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public InputTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RefundFormActivity activity = (RefundFormActivity) this.target;
        activity.detailsNumText.setText(activity.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_text_details_num,
                activity.detailsEdit.getText().length()));
        activity.submitText.setSelected(activity.validateForm(false));
    }
}
