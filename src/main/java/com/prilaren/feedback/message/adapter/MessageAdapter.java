/*
 * Shows the support chat's message list, choosing a row layout from each message's type and
 * binding its text or its nested FAQ list. Picking a FAQ question appends the user's question,
 * support's answer and a solved-or-not row through the shared message manager, and the ask row
 * reports its answer to askClickListener.
 */
package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManagerHolder;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.holder.MessageAskHolder;
import com.velnoza.oldreel.dv.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the support chat: the user's texts, support's texts, FAQ question lists and the
 * "solved?" question.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Message> messages;
    /** The FAQ question the user picked last, or null. */
    public AppQuestion selectedOption;
    /**
     * Read only when an ask row is created, so it has to be set before the list first shows one;
     * holders already made keep the listener they got.
     */
    public MessageAskHolder.AskClickListener askClickListener;

    /**
     * Never below 0: five rows give 4, and an empty list also gives 0.
     */
    public int getLastPosition() {
        return Math.max(0, getItemCount() - 1);
    }

    public int lastPosition() {
        return getLastPosition();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type; onCreateViewHolder maps it back through
        // values().
        return messages.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageType type = MessageType.values()[viewType];
        switch (type) {
            case USER_TEXT:
                return new TextHolder(inflater.inflate(R.layout.item_feedback_text_user, parent, false));
            case OPTION:
                return new OptionHolder(inflater.inflate(R.layout.item_feedback_option, parent, false));
            case ASK:
                return new MessageAskHolder(inflater.inflate(R.layout.item_feedback_ask, parent, false), askClickListener);
            // Every other type, support's text included, uses the server-side text layout with the
            // same TextHolder.
            default:
                return new TextHolder(inflater.inflate(R.layout.item_feedback_text_server, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // Ask rows bind nothing here; their taps were wired when the holder was made.
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).contentView.setText(message.content);
        } else if (holder instanceof OptionHolder) {
            OptionHolder optionHolder = (OptionHolder) holder;
            // A fresh OptionAdapter on each bind, so a recycled option row shows this message's
            // questions.
            optionHolder.list.setAdapter(new OptionAdapter(message.questions, this::onOptionPicked));
        }
    }

    /** The picked question goes into the chat as the user's text, with support's answer after it. */
    private void onOptionPicked(AppQuestion question) {
        selectedOption = question;
        List<Message> added = new ArrayList<>(3);
        added.add(Message.createUserTextMessage(question.question));
        // A question without an answer adds only two messages, the user's text and the ask row.
        if (question.answer != null) added.add(Message.createAutoReplyTextMessage(question.answer));
        added.add(Message.createAskMessage());
        MessageManagerHolder.instance.addMessages(added, true);
    }

    static final class TextHolder extends RecyclerView.ViewHolder {
        final TextView contentView;

        TextHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    static final class OptionHolder extends RecyclerView.ViewHolder {
        final RecyclerView list;

        OptionHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.rv_options);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
