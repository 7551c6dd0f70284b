package feedback.ui;

import android.view.ViewGroup;
import android.widget.Toast;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.FeedbackActivity;

import widget.OverlayView;

public final class FeedbackTask implements Runnable {

    public final FeedbackActivity activity;
    public final int mode;

    public FeedbackTask(FeedbackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case '\u0000': {
                FeedbackActivity act = this.activity;
                if (act.networkErrorToast == null) {
                    act.networkErrorToast = Toast.makeText(act, act.getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
                act.networkErrorToast.show();
                break;
            }
            default: {
                FeedbackActivity act = activity;
                ViewGroup parent = act.rootView;
                OverlayView v = new OverlayView(parent, act.contentLayout);
                ViewGroup.LayoutParams RP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parent.addView(v, RP);
                break;
            }
        }
    }
}
