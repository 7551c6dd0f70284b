/*
 * Unchecked exception raised by ThumbClient.throwIfCancelled; ThumbTask.run catches it and ends
 * quietly.
 */
package app.callback2;

public final class ThumbException extends RuntimeException {

    public ThumbException() {
    }

    public ThumbException(String s) {
        super(s);
    }

    public ThumbException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ThumbException(Throwable throwable) {
        super(throwable);
    }
}
