/*
 * Finishes a page load for the feedback chat. It always stops the pull-to-refresh spinner and
 * clears isLoading first. It then merges the loaded page into the adapter, unless the screen is
 * closed or the page is empty.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;

import java.util.ArrayList;
import java.util.List;

public final class MessageRefreshTask implements Runnable {

    public final FeedbackCallback owner;
    public final List<Message> viewMsgs;
    public final long lastMsgId;

    public MessageRefreshTask(FeedbackCallback owner, ArrayList<Message> viewMsgs, long lastMsgId) {
        this.owner = owner;
        this.viewMsgs = viewMsgs;
        this.lastMsgId = lastMsgId;
    }

    @Override
    public final void run() {
        owner.activity.refreshLayout.setRefreshing(false);
        owner.activity.isLoading = false;
        if (owner.activity.isClosed) {
            return;
        }

        List<Message> messageList = this.viewMsgs;

        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        FeedbackActivity.prepareMessages(owner.activity, messageList);

        // Id 0 means the newest page, which replaces the list. Any other id means an older page,
        // which goes in front: [m3, m4] before [m5, m6] gives [m3, m4, m5, m6].
        if (this.lastMsgId == 0) {
            owner.activity.messageAdapter.messages = messageList;
            owner.activity.messageAdapter.notifyDataSetChanged();
        } else {
            List<Message> messages1 = owner.activity.messageAdapter.messages;
            if (messages1 == null) {
                owner.activity.messageAdapter.messages = messageList;
                owner.activity.messageAdapter.notifyDataSetChanged();
            } else {
                owner.activity.messageAdapter.messages.addAll(0, messageList);
                owner.activity.messageAdapter.notifyDataSetChanged();
            }
        }

        List<Message> messages2 = owner.activity.messageAdapter.messages;
        // After either path, scrolls to the last item when more than one message is shown.
        if ((messages2 != null ? messages2.size() : 0) > 1) {
            owner.activity.recyclerView.scrollToPosition(owner.activity.messageAdapter.getLastPosition());
        }

    }
}
