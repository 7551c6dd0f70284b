package feedback.ui;

/**
 * Lets the chat's data side move the list to the newest message.
 */
public interface MessageUiCallback {
    void scrollToLatest();
}
