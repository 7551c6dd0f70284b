/*
 * Checked exception wrapping the IOException behind a failed JSON read.
 */
package app.json;

/**
 * Reading JSON failed.
 */
public final class JsonReadException extends Exception {
    public JsonReadException(Throwable cause) {
        super(cause);
    }
}
