// Library cases cut from src/main/java/app/ui2/ResponseHandler3.java (not built): the
// play-services-cast CastClient removeMessageReceivedCallbacks remote call ("Not active connection",
// RemoteCall accept) with its two constructors (kinds 2 and 3), merged by R8 with the app's admin
// request and likes registration callbacks.
import android.os.Parcel;

import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.tasks.TaskCompletionSource;

    /**
     * This constructor gives kind 3, and owner holds a String here.
     */
    public ResponseHandler3(String name, String owner, byte[] bytes) {
        this.kind = 3;
        this.payload = bytes;
        this.userName = name;
        this.owner = owner;
    }

    @Override // com.google.android.gms.common.api.internal.o_2
    public final void accept(Object client, Object completion) {
        n8.o0_2 connection = (n8.o0_2) this.payload;
        n8.e_2.d_2 listener = (n8.e_2.d_2) this.owner;
        String namespace = this.userName;
        com.google.android.gms.common.internal.b_2 remoteClient = (t8.f0_2) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completion;
        com.google.android.gms.common.internal.o_2.j("Not active connection", connection.v != 1);
        // The namespace is sent to the service only when a listener is present. The task completes
        // with null either way.
        if (listener != null) {
            zza service = (t8.i_2) remoteClient.getService();
            Parcel parcel = service.zza();
            parcel.writeString(namespace);
            service.zzd(12, parcel);
        }
        taskCompletionSource.setResult(null);
    }

    public ResponseHandler3(n8.o0_2 connection, n8.e_2.d_2 listener, String namespace) {
        this.kind = 2;
        this.payload = connection;
        this.owner = listener;
        this.userName = namespace;
    }

