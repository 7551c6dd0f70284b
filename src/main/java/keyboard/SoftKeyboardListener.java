package keyboard;

/**
 * Told when the soft keyboard opens or closes (KeyboardLayoutListener).
 */
public interface SoftKeyboardListener {
    void onKeyboardShow();

    void onKeyboardHide();
}
