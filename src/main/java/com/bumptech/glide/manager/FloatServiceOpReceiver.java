package com.bumptech.glide.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.FeedbackDebugTask;

import zaldevel.FloatWindow;

/**
 * The debug overlay's receiver of "action_float_service_op": "stop" ends the overlay service,
 * "display" shows the newest event in the overlay.
 */
public final class FloatServiceOpReceiver extends BroadcastReceiver {

    public final Object owner;
    public final int kind;

    public FloatServiceOpReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("stop", false)) {
            ((Service) owner).stopSelf();
            return;
        }
        if (intent.hasExtra("display")) {
            new FeedbackDebugTask(21, FloatWindow.getInstance(), intent.getStringExtra("display")).run();
        }
    }
}
