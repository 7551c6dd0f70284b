/*
 * Carries results from the message layer back to FeedbackActivity. onResult and showNetworkError
 * do nothing once the activity is finishing or destroyed; otherwise they post their work with
 * runOnUiThread. scrollToLatest acts directly on the list view.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;

import android.support.v4.media.FeedbackDebugTask;

import java.util.List;


public final class FeedbackCallback implements MessageListener, MessageUiCallback, ResultCallback {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettled() {

    }

    @Override
    public void onResult(Object resultStatus) {
        // The result must be an Integer; any other type fails this cast with ClassCastException.
        Integer i = (Integer) resultStatus;
        FeedbackActivity act = this.activity;
        if (act.isFinishingOrDestroyed()) {
            return;
        }
        act.runOnUiThread(new FeedbackDebugTask(8, this, i));
    }

    /** Reloads the newest page of the chat. */
    public void refresh() {
        com.prilaren.feedback.message.MessageManager.instance.loadMessages(0);
    }

    public void showNetworkError() {
        FeedbackActivity act = this.activity;
        if (act.isFinishingOrDestroyed()) {
            return;
        }
        // FeedbackTask mode 0 creates the network-error toast once and reuses it on later calls.
        act.runOnUiThread(new FeedbackTask(act, 0));
    }

    @Override
    public void scrollToLatest() {
        FeedbackActivity activity = this.activity;
        List<Message> messages = activity.messageAdapter.messages;
        int messageSize = messages != null ? messages.size() : 0;
        if (messageSize > 0) {
            activity.recyclerView.scrollToPosition(activity.messageAdapter.getLastPosition());
        }
    }
}
