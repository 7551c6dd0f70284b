package com.prilaren.feedback.message;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import app.feedback2.FeedbackHelper;

import feedback.ui.FeedbackCallback;
import feedback.ui.MessageLoadTask;
import feedback.ui.MessageRefreshTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The support chat's data: the message history kept in the app's files, the state of the current
 * question, and the exchange with the support server (guest/send/kwreply/v2).
 */
public final class MessageManager {

    public static final MessageManager instance = new MessageManager();

    private static final int PAGE_SIZE = 20;

    /** The open chat screen, or null. */
    public volatile FeedbackCallback callback;
    /** The last answer of the support server, with the FAQ questions it offers. */
    public volatile AutoReplyResponse autoReplyResponse;
    public QuestionState questionState;

    private final List<Message> history = new ArrayList<>();
    private boolean loaded;

    private MessageManager() {
    }

    private File historyFile() {
        return new File(AppUtils.getApplication().getFilesDir(), "feedback/messages.json");
    }

    private File stateFile() {
        return new File(AppUtils.getApplication().getFilesDir(), "feedback/question_state.json");
    }

    private synchronized void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        try {
            File file = historyFile();
            if (file.exists()) {
                List<Message> saved = (List<Message>) JsonUtil.fromJsonType(read(file), new TypeReference<List<Message>>() {});
                if (saved != null) history.addAll(saved);
            }
            File state = stateFile();
            if (state.exists()) {
                questionState = (QuestionState) JsonUtil.fromJsonType(read(state), new TypeReference<QuestionState>() {});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void write(File file, String text) throws Exception {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Writes the history and the question state to the app's files. */
    public synchronized void save() {
        try {
            List<Message> kept = new ArrayList<>();
            for (Message message : history) {
                if (!message.isAskType()) kept.add(message);
            }
            write(historyFile(), JsonUtil.toJson(kept));
            if (questionState != null) write(stateFile(), JsonUtil.toJson(questionState));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FeedbackActivity liveActivity() {
        FeedbackCallback cb = callback;
        if (cb == null || cb.activity.isFinishingOrDestroyed()) return null;
        return cb.activity;
    }

    /** Shows the messages below the chat. */
    public void showMessages(List<Message> messages) {
        FeedbackActivity activity = liveActivity();
        if (activity == null) return;
        for (Message message : messages) message.isShowed = true;
        activity.runOnUiThread(new MessageLoadTask(callback, messages, 0));
    }

    /** Adds messages to the history (written to the files when save is true) and shows them. */
    public void addMessages(List<Message> messages, boolean save) {
        ensureLoaded();
        synchronized (this) {
            history.addAll(messages);
        }
        if (save) save();
        showMessages(messages);
    }

    /**
     * Loads the page of older messages before lastMsgId (0: the newest page) and hands it to the
     * chat.
     */
    public void loadMessages(long lastMsgId) {
        ensureLoaded();
        ArrayList<Message> page = new ArrayList<>();
        synchronized (this) {
            int end = history.size();
            if (lastMsgId != 0) {
                end = 0;
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).getMsgId() == lastMsgId) {
                        end = i;
                        break;
                    }
                }
            }
            int start = Math.max(0, end - PAGE_SIZE);
            page.addAll(history.subList(start, end));
        }
        for (Message message : page) message.isShowed = true;
        FeedbackActivity activity = liveActivity();
        if (activity != null) activity.runOnUiThread(new MessageRefreshTask(callback, page, lastMsgId));
    }

    /** The user's question is solved. */
    public synchronized void markSolved(long maxMsgId) {
        if (questionState == null) questionState = new QuestionState();
        questionState.setLastReplyMsgId(maxMsgId);
        questionState.setAskResolveTime(System.currentTimeMillis());
        questionState.setState(1);
        save();
    }

    /** Keeps the history on disk after the chat changed. */
    public void refresh() {
        save();
    }

    /**
     * Sends a message: a user's text is added to the chat and passed to the support server, whose
     * answer comes back as reply texts, FAQ questions and the "solved?" question.
     */
    public void sendMessage(String text, boolean fromUser, List<String> keywords) {
        if (TextUtils.isEmpty(text)) return;
        Message message = fromUser ? Message.createUserTextMessage(text) : Message.createAutoReplyTextMessage(text);
        List<Message> sent = new ArrayList<>(1);
        sent.add(message);
        synchronized (this) {
            if (questionState == null) questionState = new QuestionState();
            questionState.setState(0);
            questionState.setBoutNewestMessageId(message.getMsgId());
        }
        addMessages(sent, true);
        if (!fromUser) return;
        FeedbackHelper helper = FeedbackHelper.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", helper.appId);
        params.put("token", helper.getToken());
        params.put("content", text);
        if (keywords != null && !keywords.isEmpty()) params.put("matchedKey", TextUtils.join("-", keywords));
        params.put("userLan", Locale.getDefault().getLanguage());
        Http.getInstance().request("https://support.example/guest/send/kwreply/v2", params, new Http.HttpCallback() {
            @Override
            public void onError(ErrorType errorType, String msg) {
                FeedbackCallback cb = callback;
                if (cb != null) cb.showNetworkError();
            }

            @Override
            public void onSuccess(String body) {
                onReply(body);
            }
        });
    }

    /**
     * Shows the support server's answer: its reply texts, the FAQ questions it offers and the
     * "solved?" question. An unreadable answer reports a network error.
     */
    public void onReply(String body) {
        AutoReplyResponse response = null;
        try {
            response = (AutoReplyResponse) JsonUtil.fromJsonType(body, new TypeReference<AutoReplyResponse>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            FeedbackCallback cb = callback;
            if (cb != null) cb.showNetworkError();
            return;
        }
        autoReplyResponse = response;
        List<Message> replies = new ArrayList<>();
        if (response.replies != null) {
            for (String reply : response.replies) replies.add(Message.createAutoReplyTextMessage(reply));
        }
        if (response.questions != null && !response.questions.isEmpty()) {
            replies.add(Message.createOptionMessage(response.questions));
        }
        if (!replies.isEmpty()) {
            replies.add(Message.createAskMessage());
            addMessages(replies, true);
        }
    }

    /** The open chat screen, told to reload when messages were added. */
    public FeedbackCallback getMessageListener() {
        return callback;
    }
}
