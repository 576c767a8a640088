/*
 * Binder stub that receives the result of an app set id request. Transaction 1 carries a Status
 * and optional id info. onTransact unpacks them and completes the callback's task, either with the
 * info or with an exception built from the status.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

import appsetid.AppSetIdInfo;
import serviceclient.KeyUtil;
import tasks.ResultSource;
import tasks.TaskResult;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    public final ResultSource callback;

    public AppSetIdCallbackStub(ResultSource resultSource) {
        this.callback = resultSource;
        // getInterfaceDescriptor then returns this name, which enforceInterface below checks
        // against each incoming parcel.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 lie past the user transaction range and go to Binder's own
        // handling; user codes must carry this interface's token, or enforceInterface throws.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // Transaction 1 delivers the status followed by the app set id info
        if (i == 1) {
            int i3 = AppSetParcels.loaded;
            // Each object is preceded by an int flag, 0 meaning null, and they are read in the
            // order the sender writes them.
            Status status = (Status) (parcel.readInt() == 0 ? null : (Parcelable) Status.CREATOR.createFromParcel(parcel));
            zzc appSetInfo = (zzc) (parcel.readInt() == 0 ? null : (Parcelable) zzc.CREATOR.createFromParcel(parcel));
            AppSetIdInfo info = appSetInfo != null ? new AppSetIdInfo(appSetInfo.a, appSetInfo.b) : null;
            TaskResult result = this.callback.task;
            // A status a of zero or less completes the task with the info, which may be null; any
            // other value completes it with an exception.
            if (status.a <= 0) {
                result.setResult(info);
                return true;
            }
            result.setException(KeyUtil.fromStatus(status));
            return true;
        }
        // Any other code is reported as unhandled.
        return false;
    }
}
