/*
 * A dialog whose only content is a default ProgressBar, which is created in onCreate.
 */
package com.prilaren.debug.crash.acitivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A small spinner shown while logs load.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside taps can't close it, so it stays up until code dismisses it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
