/*
 * Handles the yes or no answer from an ask item in the feedback chat. It takes the highest message
 * id in the adapter's list and records the answer on the shared MessageManager in
 * MessageManagerHolder.instance. It then queues an auto-reply text message through addMessages.
 * Finally it strips every ASK-type message from the adapter list and redraws it.
 */
package feedback.ui;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageManagerHolder;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AskResolveListener implements MessageAskHolder.AskClickListener {

    public final FeedbackActivity activity;

    public AskResolveListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(boolean resolved) {
        FeedbackActivity act = this.activity;
        List<Message> messages = act.messageAdapter.messages;
        // Starts at -1, so a null or empty list passes -1 on as the message id.
        long maxMsgId = -1;

        if (messages != null) {
            for (Message msg : messages) {
                if (msg.getMsgId() > maxMsgId) {
                    maxMsgId = msg.getMsgId();
                }
            }
        }

        if (resolved) {
            MessageManagerHolder.instance.markSolved(maxMsgId);
            Message resolveMsg = Message.createAutoReplyTextMessage(act.getString(R.string.feedback_resolved));
            List<Message> newMsgs = new ArrayList<>(1);
            newMsgs.add(resolveMsg);
            MessageManagerHolder.instance.addMessages(newMsgs, true);
        } else {
            MessageManager sdkData = MessageManagerHolder.instance;
            // The question state is created on demand, so the unresolved path works even before
            // any state exists.
            if (sdkData.questionState == null) {
                sdkData.questionState = new QuestionState();
            }

            sdkData.questionState.setLastReplyMsgId(maxMsgId);
            sdkData.questionState.setAskResolveTime(-1);
            sdkData.questionState.setState(2);

            Message unresolveMsg = Message.createAutoReplyTextMessage(act.getString(R.string.feedback_unresolve));
            List<Message> newMsgs = new ArrayList<>(1);
            newMsgs.add(unresolveMsg);
            MessageManagerHolder.instance.addMessages(newMsgs, true);
        }

        // Runs after either answer. Ask items are removed through the iterator, which avoids the
        // ConcurrentModificationException that removing inside a for-each would throw. The list is
        // redrawn only when it exists.
        MessageAdapter messageAdapter = act.messageAdapter;
        List<Message> messageAdapterList = messageAdapter.messages;
        if (messageAdapterList != null) {
            Iterator<Message> iter = messageAdapterList.iterator();
            while (iter.hasNext()) {
                Message m = iter.next();
                if (m.getType() == MessageType.ASK) {
                    iter.remove();
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }
}
