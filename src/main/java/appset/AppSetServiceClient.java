/*
 * Connection settings for the app set service: descriptor, start action, required features,
 * minimum APK version and client telemetry enabled. The constructor forwards everything unchanged
 * to the base class. createServiceInterface converts a binder: null stays null, a same-process
 * AppSetServiceProxy registered under the descriptor is reused, and anything else is wrapped in a
 * new proxy.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.appcompat.widget.w_2;

import com.google.android.gms.common.Feature;

import apiclient.ConnectionListener;
import apiclient.FailureListener;
import app.appset.AppSetIdFeatures;
import serviceclient.ServiceClientBase;

public final class AppSetServiceClient extends ServiceClientBase {
    @Override
    public final int getMinApkVersion() {
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface yields a local object only for a binder in this process attached
        // under this descriptor; for a remote binder it returns null and the instanceof check
        // fails.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof AppSetServiceProxy) {
            return (AppSetServiceProxy) queryLocalInterface;
        }
        return new AppSetServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return AppSetIdFeatures.FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        // Same descriptor string as the lookup in createServiceInterface.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    public AppSetServiceClient(Context context, Looper looper, int i, w_2 settings, ConnectionListener connectionListener, FailureListener failureListener, int i2) {
        super(context, looper, i, settings, connectionListener, failureListener, i2);
    }
}
