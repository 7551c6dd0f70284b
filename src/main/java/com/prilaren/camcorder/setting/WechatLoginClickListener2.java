/*
 * Handles the buttons of a login dialog, and every button first navigates up from the dialog. Mode
 * 0 then also emits a logout event on the user view model's event stream; mode 1 and any other
 * value only navigate up.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.prilaren.camcorder.purchase.LogoutEvent;
import com.prilaren.camcorder.purchase.UserVM;

import kotlin.jvm.internal.Intrinsics;

public final class WechatLoginClickListener2 implements View.OnClickListener {
    public final int mode;

    public final WechatLoginDialog dialog;

    public WechatLoginClickListener2(WechatLoginDialog wechatLoginDialog, int i) {
        this.mode = i;
        this.dialog = wechatLoginDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        WechatLoginDialog wechatLoginDialog = this.dialog;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(wechatLoginDialog, "this$0");
                FragmentKt.findNavController(wechatLoginDialog).navigateUp();
                // The event is sent with tryEmit after navigating, through the same dialog
                // reference, and its boolean result is ignored, so a rejected emission is not
                // retried.
                wechatLoginDialog.getUserViewModel().getUserEvents().tryEmit(LogoutEvent.INSTANCE);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(wechatLoginDialog, "this$0");
                FragmentKt.findNavController(wechatLoginDialog).navigateUp();
                return;
            default:
                Intrinsics.checkNotNullParameter(wechatLoginDialog, "this$0");
                FragmentKt.findNavController(wechatLoginDialog).navigateUp();
                return;
        }
    }
}
