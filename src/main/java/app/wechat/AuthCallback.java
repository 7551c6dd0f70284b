/*
 * Receives either a response body or a cancellation from an authorization request.
 */
package app.wechat;

public interface AuthCallback {
    void onResponse( String content);
    void onCancel();
}
