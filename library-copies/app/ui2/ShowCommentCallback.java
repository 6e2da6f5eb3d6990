// Library case cut from src/main/java/app/ui2/ShowCommentCallback.java (not built): the
// play-services-cast CastClient sendMessage remote call (RemoteCall accept, zzd 14) and its
// constructor, merged by R8 with the app's show comment post callback.
import android.os.Parcel;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.cast.CastClient;
import app.castservice.CastServiceClient;
import app.castservice.CastServiceProxy;

    /**
     * The three constructor arguments land in first, second and third, and accept casts them back
     * in that same order, so the order here and there must stay matched.
     */
    public ShowCommentCallback(CastClient castClient, String namespace, String message) {
        this.first = castClient;
        this.second = namespace;
        this.third = message;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        CastClient castClient = (CastClient) this.first;
        String namespace = (String) this.second;
        String message = (String) this.third;
        com.google.android.gms.common.internal.b_2 gmsClient = (CastServiceClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        com.google.android.gms.common.internal.o_2.j("Not connected to device", castClient.connectionState == 2);
        zza service = (CastServiceProxy) gmsClient.getService();
        Parcel parcel = service.zza();
        // The namespace is written before the message, and parcels are read back sequentially, so
        // swapping these two writes would swap the two values on the receiving side.
        parcel.writeString(namespace);
        parcel.writeString(message);
        zzc.zzc(parcel, null);
        service.zzd(14, parcel);
        // The swap of pendingTask happens under castClient.lock, so the field ends up holding only
        // the latest send's completion source; any earlier one still pending is first handed to
        // failPending with 2477.
        synchronized (castClient.lock) {
            if (castClient.pendingTask != null) {
                castClient.failPending(2477);
            }
            castClient.pendingTask = taskCompletionSource;
        }
    }

