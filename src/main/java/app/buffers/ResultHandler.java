package app.buffers;

import android.os.Parcel;
import android.util.Log;
import android.view.View;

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
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.PremiumDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import rest.ApiCall;
import rest.ApiCallback;
import rest.CallResult;

import sharing.ShareHelper;

import text.MainTask;

/**
 * The meaning of payload depends on kind and on which constructor or method is used. A payload of
 * the wrong type throws ClassCastException at the cast.
 */
public final class ResultHandler implements MainTask, ApiCallback, RequestSink, o_2 {
    public final int kind;
    public final Object payload;


    /**
     * Returns 0 for negative values and -1 for zero or positive ones.
     */
    @Override // text.MainTask
    public int lowestSetBit(long value) {
        return value < 0 ? 0 : -1;
    }

    @Override // com.google.android.gms.common.api.internal.o_2
    public void accept(Object client, Object source) {
        b_2 gmsClient = (CastClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) source;
        MediaRouterHelper mediaRouterHelper = new MediaRouterHelper(taskCompletionSource);
        zza service = (CastServiceStub) gmsClient.getService();
        // Payload must be the String[] given to the FirebaseUserPayload constructor.
        String[] names = (String[]) this.payload;
        Parcel parcel = service.zza();
        // A Parcel is read back in the order it was written, so the callback must go in before the
        // names array.
        zzc.zze(parcel, mediaRouterHelper);
        parcel.writeStringArray(names);
        service.zzd(6, parcel);
    }

    @Override // text.MainTask
    public long nextSetBit(int index) {
        // Only index 0 is accepted. Any other index fails the argument check.
        ShareHelper.checkArgument(index == 0);
        return 0L;
    }

    /**
     * Negative values give an empty list. Otherwise payload must already be a List.
     */
    @Override // text.MainTask
    public List wrapBoth(long value) {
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

    @Override // rest.ApiCallback
    public void onResponse(ApiCall call, CallResult result) {
        switch (this.kind) {
            case 1: {
                HomeFragment homeFragment = (HomeFragment) this.payload;
                // Nothing is shown once the shared flag is cleared, when y() fails, or while the
                // fragment view S is null. This covers late callbacks after teardown.
                if (((AtomicBoolean) homeFragment.activeFlag.payload).get() && homeFragment.y() && homeFragment.S != null) {
                    if (result.httpResponse.g()) {
                        Object body = result.body;
                        if (body != null && ((BasicResponse) body).isSuccess()) {
                            Snackbar.make(homeFragment.S, homeFragment.t(R.string.alert_added), -1).o();
                            return;
                        }
                    }
                    // Every outcome except a passing g() check with a successful body ends here.
                    // The -1 duration is Snackbar.LENGTH_SHORT.
                    Snackbar.make(homeFragment.S, homeFragment.t(R.string.error_add_alert_failed), -1).o();
                }
                break;
            }
            default: {
                Response httpResponse = result.httpResponse;
                Object body = result.body;
                if (httpResponse.g() && body != null) {
                    BasicResponse basicResponse = (BasicResponse) body;
                    // With no body or no data, the stored VIP flag keeps its previous value.
                    if (basicResponse.getData() != null) {
                        // Mode 0 is MODE_PRIVATE. apply() writes asynchronously.
                        boolean isPremium = ((PremiumDTO) basicResponse.getData()).is_premium;
                        ((MainActivity) this.payload).getApplicationContext().getSharedPreferences("UserPreferences", 0).edit().putBoolean("is_user_vip", isPremium).apply();
                    }
                }
                break;
            }
        }
    }

    @Override // rest.ApiCallback
    public void onFailure(final ApiCall call, Throwable t) {
        switch (this.kind) {
            case 1: {
                HomeFragment homeFragment = (HomeFragment) this.payload;
                // Network failures use the same activity guard as onResponse.
                if (((AtomicBoolean) homeFragment.activeFlag.payload).get() && homeFragment.y()) {
                    View view = homeFragment.S;
                    if (view != null) {
                        Snackbar.make(view, homeFragment.t(R.string.error_network), -1).o();
                    }
                }
                return;
            }
            default:
                // getMessage() may be null, which logs the text "null".
                Log.e("VIP_CHECK", "Échec vérification VIP : " + t.getMessage());
                return;
        }
    }

    /**
     * Joins the elements with the payload string between them. For example, [a, b, c] with ", "
     * gives "a, b, c". An empty iterator appends nothing. A null element throws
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
            // StringBuilder never throws IOException, so reaching this point would be a broken
            // invariant.
            throw new AssertionError(e);
        }
    }

    /**
     * Payload must be an AtomicBoolean, such as the one the no-arg constructor creates.
     */
    public void clearFlag() {
        ((AtomicBoolean) this.payload).set(false);
    }

    public void setFlag() {
        ((AtomicBoolean) this.payload).set(true);
    }

    public ResultHandler(FirebaseUserPayload firebaseUserPayload, String[] names) {
        this.kind = 6;
        this.payload = names;
    }

    public ResultHandler() {
        this.kind = 4;
        // The flag starts true, so guarded callbacks are active until clearFlag is called.
        this.payload = new AtomicBoolean(true);
    }

    public ResultHandler(String str) {
        this.kind = 3;
        // Fails fast with NullPointerException on a null separator.
        str.getClass();
        this.payload = str;
    }

    public ResultHandler(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
