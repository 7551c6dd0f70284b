package action;

/**
 * Told when the refund entry of the feedback page is clicked.
 */
public interface RefundEntryListener {
    void onRefundClick();
}
