/*
 * Lists one message's FAQ questions in a nested list and hands the tapped question to the listener
 * given at construction; a null question list shows no rows.
 */
package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.ui.OptionViewHolder;

import com.prilaren.feedback.http.response.AppQuestion;
import com.velnoza.oldreel.dv.cn.R;

import java.util.List;

/**
 * The FAQ questions of one option row; a tap picks the question.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

    /**
     * Called with the question object itself, not its position.
     */
    public interface OnOptionClickListener {
        void onOptionClick(AppQuestion question);
    }

    public final List<AppQuestion> questions;
    public final OnOptionClickListener listener;

    public OptionAdapter(List<AppQuestion> questions, OnOptionClickListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_option_entry, parent, false);
        return new OptionViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        final AppQuestion question = questions.get(position);
        holder.contentView.setText(question.question);
        // Set anew on each bind, so a recycled row reports the question it shows now, not the one
        // it showed first.
        holder.itemView.setOnClickListener(v -> {
            // With no listener a tap does nothing.
            if (listener != null) listener.onOptionClick(question);
        });
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }
}
