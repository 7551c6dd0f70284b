package feedback.ui;

/**
 * Told when the support chat has settled after a load or a send.
 */
public interface MessageListener {
    void onSettled();
}
