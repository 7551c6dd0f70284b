/*
 * Relays connection events for one sign-in client to the sign-in result handler and the managed
 * connection map. The constructor takes its scopes from the client settings and a shared default
 * builder. The public fields apiClient and resultHandler must be assigned before any callback
 * fires, because a and e read resultHandler and c reads apiClient with no null check. Failures go
 * straight to the handler, c starts sign-in with this object as the callback target, and e looks
 * up the connection by the handler's key.
 */
package app.connection;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

import app.api.ClientBuilder;
import app.client.ClientSettings;
import app.os.CallbackHandler;
import app.signin2.AuthScopes;
import app.signin2.SignInClient;
import app.telemetry.BaseCallbacks;

import java.util.Set;

public final class ConnectionCallbacks extends BaseCallbacks implements com.google.android.gms.common.api.f_2,
        com.google.android.gms.common.api.g_2 {

    public static final ClientBuilder defaultClock;
    public final Context context;
    public final Set scopes;
    public final ClientSettings settings;
    public SignInClient apiClient;
    public SignInResultHandler resultHandler;
    public final Handler handler;
    public final ClientBuilder clock;

    static {
        defaultClock = AuthScopes.defaultOptions;
    }

    public ConnectionCallbacks(Context context, CallbackHandler handler, ClientSettings settings) {
        this.context = context;
        this.handler = handler;
        this.settings = settings;
        this.scopes = settings.scopes;
        this.clock = defaultClock;
    }

    @Override
    public final void a(ConnectionResult connectionResult) {
        SignInResultHandler resultHandler = this.resultHandler;
        resultHandler.handleFailure(connectionResult);
    }

    @Override
    public final void c() {
        SignInClient signInClient = apiClient;
        signInClient.signIn(this);
    }

    @Override
    public final void e(int cause) {
        SignInResultHandler resultHandler = this.resultHandler;
        ClientConnection connection = (ClientConnection) resultHandler.manager.connections.get(resultHandler.apiKey);
        if (connection != null) {
            // When the connection is flagged to treat suspensions as failures, it gets a failure
            // with code 17 instead of a suspension; a missing connection is ignored.
            if (connection.suspendAsFailure) {
                ConnectionResult connectionResult = new ConnectionResult(17);
                connection.onConnectionFailed(connectionResult);
                return;
            }
            connection.onConnectionSuspended(cause);
            return;
        }
    }
}
