// Library cases cut from src/main/java/app/ui/NewsSliderCallback.java (not built; see README.md, 'Library code moved aside')
// lines 4-5
import android.os.Parcel;
import android.os.RemoteException;
// lines 10-12
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.tasks.TaskCompletionSource;
// lines 19-19
import java.util.HashMap;
// lines 26-26
 * instead acts as a remote call sending two strings and a request id to the service.
// lines 33-74
    public NewsSliderCallback(n8.o0_2 castClient, String key, String value) {
        // castClient, key and value are stored as they are and read back when accept runs.
        this.config = castClient;
        this.sectionKey = key;
        this.holder = value;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        n8.o0_2 castClient = (n8.o0_2) this.config;
        String key = this.sectionKey;
        String value = (String) this.holder;
        t8.f0_2 client = (t8.f0_2) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        HashMap map = castClient.r;
        // Each call draws a new request id from the client's counter; that id keys the pending
        // task in r.
        long requestId = castClient.g.incrementAndGet();
        com.google.android.gms.common.internal.o_2.j("Not connected to device", castClient.v == 2);
        try {
            // The task is registered under its id before the transaction is sent. On
            // RemoteException it is removed again and failed with that exception, so no entry is
            // left behind.
            map.put(Long.valueOf(requestId), taskCompletionSource);
            zza service = (t8.i_2) client.getService();
            Parcel parcel = service.zza();
            parcel.writeString(key);
            parcel.writeString(value);
            parcel.writeLong(requestId);
            // The parcel carries key, value and request id in that order, sent under transaction
            // code 9.
            service.zzd(9, parcel);
        } catch (RemoteException e) {
            map.remove(Long.valueOf(requestId));
            taskCompletionSource.setException(e);
        }
    }

