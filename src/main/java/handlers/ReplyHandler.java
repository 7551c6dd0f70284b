package handlers;

/**
 * What a keyword-reply request answers to: the page that asked and the handler that shows the
 * reply.
 */
public final class ReplyHandler {
    public final Object model;
    public final Object handler;
    public final int kind;

    public ReplyHandler(Object model, Object handler, int kind) {
        this.model = model;
        this.handler = handler;
        this.kind = kind;
    }
}
