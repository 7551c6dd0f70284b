package refund;

import feedback.ui.ResultCallback;

/**
 * Receives the number of unread support messages.
 */
public interface UnreadCountResultCallback extends ResultCallback {
}
