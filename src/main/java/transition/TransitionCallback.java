package transition;

/**
 * Start, end and cancel of an animation played by a PagHolderView.
 */
public interface TransitionCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
