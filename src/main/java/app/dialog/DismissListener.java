package app.dialog;

/**
 * Told when a request's dialog closes: true when it closed on an error.
 */
public interface DismissListener {
    void onDismissed(boolean isRawDrawable);
}
