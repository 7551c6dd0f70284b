package com.prilaren.camcorder.helper;

import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;

    public final ConfirmDialog dialog;

    public DialogClickListener(ConfirmDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 only dismisses. Every other mode also passes a fixed label to Analytics.logProject
        // after dismissing.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                com.bumptech.glide.Analytics.logProject("工程页_多选_删除_否");
        }
    }
}
