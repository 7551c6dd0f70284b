/*
 * Wires the solved and not-solved buttons of an ask row to one listener, passing true for solved
 * and false otherwise.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;

/**
 * The "was your question solved?" row with its two answers.
 */
public final class MessageAskHolder extends RecyclerView.ViewHolder {

    public interface AskClickListener {
        void onClick(boolean resolved);
    }

    public final TextView resolvedView;
    public final TextView unresolvedView;

    /**
     * The listener is captured once here; a null listener makes both buttons do nothing.
     */
    public MessageAskHolder(View itemView, final AskClickListener listener) {
        super(itemView);
        resolvedView = itemView.findViewById(R.id.tv_resolved);
        unresolvedView = itemView.findViewById(R.id.tv_unresolved);
        resolvedView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(true);
        });
        unresolvedView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(false);
        });
    }
}
