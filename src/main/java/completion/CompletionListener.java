package completion;

/**
 * Told when a batch of messages has been handled, and whether one was added.
 */
public interface CompletionListener {
    void onComplete(boolean messageAdded);
}
