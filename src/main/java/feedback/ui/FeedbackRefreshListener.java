/*
 * Pull-to-refresh handler for the feedback chat. It asks the shared MessageManager for the page
 * before the oldest message shown.
 */
package feedback.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageManagerHolder;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public final class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FeedbackActivity activity;

    public FeedbackRefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        FeedbackActivity activity = this.activity;
        // isLoading stays true until something clears it, as MessageRefreshTask does, so repeated
        // pulls in the meantime are ignored.
        if (activity.isLoading) {
            return;
        }
        activity.isLoading = true;
        MessageManager o = MessageManagerHolder.instance;
        MessageAdapter adapter = activity.messageAdapter;
        List<Message> messages = adapter.messages;
        long msgId;
        // The first list entry is the oldest message. With nothing shown the id is 0, which
        // MessageRefreshTask treats as a full replace instead of a prepend.
        if (messages == null || messages.size() == 0) {
            msgId = 0;
        } else {
            msgId = adapter.messages.get(0).getMsgId();
        }
        o.loadMessages(msgId);
    }
}
