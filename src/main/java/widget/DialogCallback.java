package widget;

/**
 * Answers of a confirm dialog.
 */
public interface DialogCallback {
    default void onSure() {
    }

    default void onCancel() {
    }
}
