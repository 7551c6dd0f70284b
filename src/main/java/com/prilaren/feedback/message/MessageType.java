package com.prilaren.feedback.message;

/**
 * Kinds of chat rows: text from the user, text from support, a list of FAQ questions to pick, and
 * the "was this solved?" question.
 */
public enum MessageType {
    USER_TEXT,
    SERVER_TEXT,
    OPTION,
    ASK
}
