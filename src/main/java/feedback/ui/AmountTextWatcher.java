/*
 * Keeps the refund amount field in a money-like shape as the user types, then refreshes the form's
 * submit state. After each change it caps input at 8 characters, cuts decimals to two places,
 * turns a lone "." into "0." and collapses a leading zero not followed by "." to "0". It detaches
 * itself while it rewrites the text, so its own edits do not call it again.
 */
package feedback.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.prilaren.feedback.RefundFormActivity;

/**
 *  Refund amount input watcher.
 *
 */
public final class AmountTextWatcher implements TextWatcher {

    public EditText editText;
    public final RefundFormActivity activity;

    public AmountTextWatcher(RefundFormActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = null;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable mEdt) {
        EditText edt = editText;
        // With no field set, every change is ignored.
        if (edt == null) {
            return;
        }
        try {
            String temp = mEdt.toString();
            edt.removeTextChangedListener(this);
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            edt.setFilters(filters);
            if (temp.contains(".")) {
                // Cuts to two decimal places: for "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow it, so substring(0, 5) keeps "12.34".
                if (temp.length() - 1 -
                        temp.indexOf(".") > 2) {

                    temp = temp.substring(0, 1 + temp.indexOf(".") + 2);
                    mEdt.replace(0, mEdt.length(), temp.trim());
                }
            }
            if (temp.trim().equals(".")) {
                temp = "0" + temp;
                mEdt.replace(0, mEdt.length(), temp.trim());
            }
            // Any other leading zero, as in "05" or "00", replaces the whole text with "0". "0."
            // and "0.5" are kept because their second character is the dot.
            if (temp.startsWith("0")
                    && temp.trim().length() > 1) {
                if (!temp.startsWith(".", 1)) {
                    mEdt.replace(0, mEdt.length(), "0");
                }
            }
            edt.addTextChangedListener(this);

            activity.submitText.setSelected(activity.validateForm(false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
