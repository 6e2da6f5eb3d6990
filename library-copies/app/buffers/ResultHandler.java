// Library cases cut from src/main/java/app/buffers/ResultHandler.java (R8 merged them into it):
// media3-extractor Tx3gSubtitle (Subtitle methods), a play-services-cast binder call (accept),
// Guava Joiner.appendTo (appendAll, String constructor), a play-services-measurement network
// callback (onRequestComplete), with the imports only they used. Not built.
package app.buffers;

import android.os.Parcel;
import app.startup.ErrorSink;
import app.startup.RequestSink;

import cast.CastClient;
import cast.CastServiceStub;
import cast.FirebaseUserPayload;
import cast.MediaRouterHelper;

import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.internal.b_2;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import sharing.ShareHelper;

import text.MainTask;

public final class ResultHandler {
    @Override // text.MainTask
    public int lowestSetBit(long value) {
        // Negative values give 0 and all others give -1, e.g. -1 gives 0 and 5 gives -1.
        return value < 0 ? 0 : -1;
    }

    @Override // com.google.android.gms.common.api.internal.o_2
    public void accept(Object client, Object source) {
        b_2 gmsClient = (CastClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) source;
        MediaRouterHelper mediaRouterHelper = new MediaRouterHelper(taskCompletionSource);
        zza service = (CastServiceStub) gmsClient.getService();
        String[] names = (String[]) this.payload;
        // The parcel comes from the service, and the receiver reads it in write order: first the
        // callback helper, then the names array, sent with code 6.
        Parcel parcel = service.zza();
        zzc.zze(parcel, mediaRouterHelper);
        parcel.writeStringArray(names);
        service.zzd(6, parcel);
    }

    @Override // text.MainTask
    public long nextSetBit(int index) {
        // Only index 0 is expected here, and the result is always 0.
        ShareHelper.checkArgument(index == 0);
        return 0L;
    }

    @Override // text.MainTask
    public List wrapBoth(long value) {
        // Negative values give an empty list; otherwise the payload is returned as the list.
        return value < 0 ? Collections.EMPTY_LIST : (List) this.payload;
    }

    @Override // text.MainTask
    public int currentPropertyTypeOrdinal() {
        return 1;
    }

    @Override // app.startup.RequestSink
    public void onRequestComplete(String name, int status, Throwable t, byte[] bytes, Map headers) {
        ((ErrorSink) this.payload).onComplete(name, status, t, bytes, headers);
    }

    /**
     * The payload string goes between items, never before the first or after the last, e.g. "a"
     * and 1 with ", " give "a, 1"; an empty iterator appends nothing, and a null item throws
     * NullPointerException.
     */
    public void appendAll(StringBuilder sb, Iterator it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append((String) this.payload);
                    Object next2 = it.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder.append does not throw IOException, so this catch only satisfies
            // Appendable's signature.
            throw new AssertionError(e);
        }
    }

    public ResultHandler(FirebaseUserPayload firebaseUserPayload, String[] names) {
        // Kind 6 selects the binder call in accept; the FirebaseUserPayload argument is not
        // stored.
        this.kind = 6;
        this.payload = names;
    }

    public ResultHandler(String str) {
        this.kind = 3;
        // getClass() makes a null separator throw NullPointerException at construction rather than
        // later.
        str.getClass();
        this.payload = str;
    }

}
