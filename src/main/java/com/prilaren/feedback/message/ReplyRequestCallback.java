package com.prilaren.feedback.message;

import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import app.dialog.DismissListener;
import handlers.ReplyHandler;

/**
 * The answer to a keyword-reply request: the handler shows the asked message (or the network
 * error), then the page's model shows the reply.
 */
public final class ReplyRequestCallback implements Http.HttpCallback {
    public final ReplyHandler handler;

    public ReplyRequestCallback(ReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(ErrorType errorType, String message) {
        ((DismissListener) handler.handler).onDismissed(true);
    }

    @Override
    public void onSuccess(String body) {
        ((DismissListener) handler.handler).onDismissed(false);
        ((MessageManager) handler.model).onReply(body);
    }
}
