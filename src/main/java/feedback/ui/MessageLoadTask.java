/*
 * Applies a batch of messages to the chat adapter for FeedbackCallback, in one of two ways picked
 * by the mode. The default mode fills an empty adapter once and shows the input bar unless the
 * question is marked solved. Mode 0 drops ask prompts, appends the new messages and runs
 * FeedbackActivity.prepareMessages over the whole list. Both modes notify the adapter and scroll
 * toward the newest message.
 */
package feedback.ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManagerHolder;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageLoadTask implements Runnable {

    public final FeedbackCallback owner;
    public final List<Message> messages;
    public final int mode;

    public MessageLoadTask(FeedbackCallback owner, List<Message> messages, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                FeedbackActivity act = owner.activity;
                MessageAdapter adapter = act.messageAdapter;
                // Only fills an adapter that has no items, so running again after the chat has
                // content changes nothing. A missing adapter also ends the task.
                if (adapter == null || adapter.getItemCount() > 0) {
                    break;
                }

                List<Message> messages1 = act.messageAdapter.messages;
                if (messages1 == null) {
                    // With no list yet, the given list itself becomes the adapter's list, so later
                    // edits to either show in both.
                    act.messageAdapter.messages = messages;
                } else {
                    messages1.addAll(messages);
                }

                act.messageAdapter.notifyDataSetChanged();
                List<Message> messages2 = act.messageAdapter.messages;
                int messageSize = messages2 != null ? messages2.size() : 0;
                if (messageSize > 1) {
                    act.recyclerView.scrollToPosition(act.messageAdapter.getLastPosition());
                }
                QuestionState state = MessageManagerHolder.instance.questionState;
                // A missing question state counts as unresolved, so the input bar is shown.
                boolean resolved = state != null && state.isSolved();
                if (!resolved) {
                    act.inputBar.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 0: {
                MessageAdapter adapter = owner.activity.messageAdapter;
                // Unlike the default mode, this path needs the adapter to exist.
                if (adapter.messages == null) {
                    adapter.messages = new ArrayList<>();
                }
                List<Message> adapterMessages = adapter.messages;
                FeedbackActivity act = owner.activity;
                if (adapterMessages != null) {
                    Iterator<Message> itr = adapterMessages.iterator();
                    while (itr.hasNext()) {
                        Message msg = itr.next();
                        if (msg.isAskType()) {
                            itr.remove();
                        }
                    }
                }
                // Ask prompts were removed above, so the new batch goes after the remaining
                // history with no ask item left in the list.
                adapterMessages.addAll(messages);
                FeedbackActivity.prepareMessages(act, adapterMessages);

                act.messageAdapter.messages = adapterMessages;
                act.messageAdapter.notifyDataSetChanged();
                act.recyclerView.scrollToPosition(act.messageAdapter.getLastPosition());

                break;
            }
        }
    }
}
