package com.prilaren.feedback.message;

/**
 * Gives the screens the one MessageManager.
 */
public abstract class MessageManagerHolder {
    public static final MessageManager instance = MessageManager.instance;
}
