package progress;

import feedback.ui.ResultCallback;

/**
 * Receives the refund progress list, or null when it could not be read.
 */
public interface RefundProgressResultCallback extends ResultCallback {
}
