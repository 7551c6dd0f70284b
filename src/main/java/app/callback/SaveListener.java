package app.callback;

/**
 * Told how saving to the gallery ended, with the saved path or the failure message.
 */
public interface SaveListener {
    void onSuccessMessage(String message);

    void onFailureMessage(String message);
}
