/*
 * Defines a binder interface with one call, E2, which carries a result code and an optional Bundle
 * across processes. a_3 is the receiving side: it checks and unpacks incoming transactions and
 * hands them to E2. a_4 is the sending proxy, which packs the same arguments into a Parcel for a
 * remote binder. Both sides encode the Bundle as a flag, either 1 followed by the Bundle or 0
 * alone, so reader and writer must keep that layout in step.
 */
package c;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    String i = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void E2(int code, Bundle bundle) throws RemoteException;

    public abstract static class a_3 extends Binder implements a_2 {
        public static final int a;

        static {
            a = 0;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = a_2.i;
            // Codes 1 to 16777215 are the app-defined range from FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION, so their data must begin with this interface's token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(str);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor
            // string.
            if (code == 1598968902) {
                reply.writeString(str);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                ((b_2.b_3) this).E2(data.readInt(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
        }

        public static final class a_4 implements a_2 {
            public IBinder a;

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public void E2(int resultCode, Bundle resultData) throws RemoteException {
                Parcel obtain = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken(a_2.i);
                    obtain.writeInt(resultCode);
                    if (resultData != null) {
                        obtain.writeInt(1);
                        int flags = 0;
                        resultData.writeToParcel(obtain, flags);
                    } else {
                        obtain.writeInt(0);
                    }

                    // Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply
                    // parcel is used.
                    this.a.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }

            }
        }
    }
}
