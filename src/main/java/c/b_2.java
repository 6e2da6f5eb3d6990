/*
 * Parcelable holder of a result receiver that can travel to another process. Writing it publishes
 * a binder, and reading one back rebuilds a receiver from that binder. On the writing side a b_3
 * is created lazily, and its E2 calls this object's c, which subclasses can override to receive
 * results. Calling d sends a code and Bundle through the stored receiver, either directly in the
 * same process or through an a_4 proxy.
 */
package c;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class b_2 implements Parcelable {
    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel source) {
            b_2 result = new b_2();
            IBinder binder = source.readStrongBinder();
            int stubMarker = a_2.a_3.a;
            a_2 receiver;
            // A null binder leaves no receiver, so d on the result does nothing.
            if (binder == null) {
                receiver = null;
            } else {
                // Use the local implementation when in the same process, a proxy otherwise
                IInterface local = binder.queryLocalInterface(a_2.i);
                if (local != null && local instanceof a_2) {
                    receiver = (a_2) local;
                } else {
                    a_2.a_3.a_4 proxy = new a_2.a_3.a_4();
                    proxy.a = binder;
                    receiver = proxy;
                }
            }
            result.a = receiver;
            return result;
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
    public a_2 a;

    public void c(int resultCode, Bundle resultData) {
    }

    public final void d(int resultCode, Bundle resultData) {
        a_2 receiver = this.a;
        if (receiver != null) {
            try {
                receiver.E2(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that concurrent writes create a single b_3 and all publish the same
        // binder.
        synchronized (this) {
            if (this.a == null) {
                this.a = new b_3();
            }
            dest.writeStrongBinder(this.a.asBinder());
        }
    }

    public final class b_3 extends a_2.a_3 {
        public b_3() {
            attachInterface(this, a_2.i);
        }

        @Override
        public void E2(int resultCode, Bundle resultData) {
            b_2.this.c(resultCode, resultData);
        }
    }
}
