/*
 * Builds the support chat screen and ties it to the one shared MessageManager. onCreate wires the
 * views and listeners, registers a FeedbackCallback as the manager's callback and asks for the
 * newest page of messages, which comes back through that callback. prepareMessages trims "solved?"
 * rows from a list. onDestroy marks the screen closed and unhooks the callback only if it still
 * points at this activity.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageManagerHolder;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.velnoza.oldreel.dv.cn.R;

import feedback.ui.AskResolveListener;
import feedback.ui.FeedbackActionListener;
import feedback.ui.FeedbackCallback;
import feedback.ui.FeedbackRefreshListener;
import feedback.ui.FocusTouchListener;

import java.util.Iterator;
import java.util.List;

/**
 * The support chat: the message history, FAQ questions to pick, a text input, and the entry to
 * the refund requests.
 */
public class FeedbackActivity extends AppCompatActivity {

    public ViewGroup rootView;
    public View contentLayout;
    public RecyclerView recyclerView;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public SwipeRefreshLayout refreshLayout;
    public View inputBar;
    public EditText inputEdit;
    public TextView unreadCountView;
    public Toast networkErrorToast;
    public boolean isLoading;
    public boolean isClosed;

    /**
     * Does nothing when the input method service or the view is null; the view's window token
     * picks the window whose keyboard is hidden.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Readies a list for showing: a "solved?" row is kept only as the last row, and not at all
     * once the question is solved.
     */
    public static void prepareMessages(FeedbackActivity activity, List<Message> messages) {
        QuestionState state = MessageManagerHolder.instance.questionState;
        // A missing state counts as unsolved.
        boolean solved = state != null && state.isSolved();
        Iterator<Message> iterator = messages.iterator();
        int index = 0;
        // Example: three rows with ASK rows at indexes 1 and 2, unsolved, last = 2: the row at 1
        // is removed and the row at 2 stays. For an empty list last is -1 and the loop never runs.
        int last = messages.size() - 1;
        while (iterator.hasNext()) {
            Message message = iterator.next();
            if (message.isAskType() && (solved || index != last)) {
                // Removing through the iterator avoids a ConcurrentModificationException; index
                // keeps counting original positions, so last still refers to the original final
                // row.
                iterator.remove();
            }
            index++;
        }
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public boolean isClosing() {
        // isClosed is set at the start of onDestroy, so this turns true while teardown is still
        // running.
        return isClosed || isFinishingOrDestroyed();
    }

    public boolean isPageClosed() {
        return isClosing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        rootView = findViewById(R.id.root_view);
        contentLayout = findViewById(R.id.ll_content);
        refreshLayout = findViewById(R.id.srl_messages);
        recyclerView = findViewById(R.id.rv_messages);
        // messageList and recyclerView refer to the same view.
        messageList = recyclerView;
        inputBar = findViewById(R.id.ll_input_bar);
        inputEdit = findViewById(R.id.et_input);
        unreadCountView = findViewById(R.id.tv_unread_count);

        messageAdapter = new MessageAdapter();
        messageAdapter.askClickListener = new AskResolveListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setOnTouchListener(new FocusTouchListener(this, 0));
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));

        findViewById(R.id.iv_back).setOnClickListener(new FeedbackActionListener(this, 2));
        findViewById(R.id.tv_send).setOnClickListener(new FeedbackActionListener(this, 1));
        findViewById(R.id.tv_faq).setOnClickListener(new FeedbackActionListener(this, 0));
        findViewById(R.id.tv_refund).setOnClickListener(new FeedbackActionListener(this, 3));

        MessageManager manager = MessageManagerHolder.instance;
        // The callback must be set before loadMessages: the manager delivers a page only to a live
        // callback, so without it the first page would be dropped.
        manager.callback = new FeedbackCallback(this);
        isLoading = true;
        manager.loadMessages(0);
    }

    @Override
    protected void onDestroy() {
        // Set first so isClosing reports true during the rest of teardown.
        isClosed = true;
        MessageManager manager = MessageManagerHolder.instance;
        // Clears the callback only if it still belongs to this instance; a newer chat screen may
        // already have registered its own, and clearing that one would cut off its updates.
        if (manager.callback != null && manager.callback.activity == this) {
            manager.callback = null;
        }
        super.onDestroy();
    }
}
