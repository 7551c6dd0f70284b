/*
 * Client contract that is started with connect and receives its outcome as a SignInResult through
 * onResult.
 */
package app.signin2;

import app.signin.SignInResult;

public interface SignInClient extends com.google.android.gms.common.api.b {

    void onResult(SignInResult signInResult);

    void connect();
}
