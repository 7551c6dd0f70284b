/*
 * One chat row, read from and written to JSON. Rows created on the device take their ids from a
 * shared counter, and each factory sets the type, content and time.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prilaren.feedback.http.response.AppQuestion;

import java.util.List;

/**
 * One row of the support chat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
    /**
     * Last id handed out, shared by all threads through the synchronized nextLocalId.
     */
    private static long localIds;

    public long msgId;
    public MessageType type = MessageType.SERVER_TEXT;
    public String content;
    public long time;
    public List<AppQuestion> questions;
    /** Already shown in the list. */
    @JsonIgnore
    public boolean isShowed;

    public long getMsgId() {
        return msgId;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * Marked JsonIgnore so the boolean-getter name does not add an askType property to the JSON.
     */
    @JsonIgnore
    public boolean isAskType() {
        return type == MessageType.ASK;
    }

    private static synchronized long nextLocalId() {
        long now = System.currentTimeMillis();
        // Ids follow the clock but never repeat or go backwards: two calls in the same millisecond
        // 1000 give 1000 and then 1001, and a clock that moves back still yields the previous id
        // plus one.
        localIds = Math.max(localIds + 1, now);
        return localIds;
    }

    private static Message create(MessageType type, String content) {
        Message message = new Message();
        message.msgId = nextLocalId();
        message.type = type;
        message.content = content;
        message.time = System.currentTimeMillis();
        return message;
    }

    public static Message createUserTextMessage(String text) {
        return create(MessageType.USER_TEXT, text);
    }

    public static Message createAutoReplyTextMessage(String text) {
        return create(MessageType.SERVER_TEXT, text);
    }

    public static Message createOptionMessage(List<AppQuestion> questions) {
        // Option rows carry no text, only the question list.
        Message message = create(MessageType.OPTION, null);
        message.questions = questions;
        return message;
    }

    public static Message createAskMessage() {
        return create(MessageType.ASK, null);
    }
}
