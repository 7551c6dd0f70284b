package com.prilaren.feedback.message;

/**
 * The lock that feedback file writes share.
 */
public final class MessageHandler {
}
