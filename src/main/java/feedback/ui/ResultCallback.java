/*
 * Single-method callback that receives an untyped result; FeedbackCallback casts it to Integer.
 */
package feedback.ui;

public interface ResultCallback {
    void onResult(Object result);
}
