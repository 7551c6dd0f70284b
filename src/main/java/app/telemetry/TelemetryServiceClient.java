/*
 * Configures a bound-service client for a client telemetry service: it names the service
 * descriptor and start action, builds request extras from TelemetryOptions, and turns the returned
 * binder into a ClientTelemetryService. The options are fixed at construction and read each time
 * extras are requested.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import app.client.BaseServiceClient;
import app.client.ClientConfig;
import app.client.TelemetryOptions;
import app.connection.ConnectionCallback;
import app.connection.ConnectionFailureListener;

import com.prilaren.utils.AppUtils;

public final class TelemetryServiceClient extends BaseServiceClient {

    public final TelemetryOptions clientSettings;
    public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionCallback connectionCallback, ConnectionFailureListener connectionFailureListener) {
        super(context, looper, 270, clientConfig, connectionCallback, connectionFailureListener);
        this.clientSettings = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        ClientTelemetryService clientTelemetryService;
        // A null binder yields null; a binder in the same process returns its local
        // ClientTelemetryService directly, otherwise a new ClientTelemetryService wraps the remote
        // binder. The descriptor queried here must stay identical to getServiceDescriptor.
        if (iBinder == null) {
            clientTelemetryService = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof ClientTelemetryService) {
                clientTelemetryService = (ClientTelemetryService) queryLocalInterface;
            } else {
                clientTelemetryService = new ClientTelemetryService(iBinder);
            }
        }
        return clientTelemetryService;
    }

    @Override
    public final Feature[] getApiFeatures() {
        // Returns the shared array itself, not a copy.
        Feature[] f = AppUtils.placeholderFeatures;
        return f;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
        TelemetryOptions options = this.clientSettings;
        // getClass() throws NullPointerException when clientSettings is null, before any bundle is
        // built.
        options.getClass();
        Bundle bundle = new Bundle();
        String string = options.apiName;
        // A null apiName leaves the bundle empty rather than storing a null "api" entry.
        if (string != null) {
            bundle.putString("api", string);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean usesTelemetry() {
        return true;
    }
}
