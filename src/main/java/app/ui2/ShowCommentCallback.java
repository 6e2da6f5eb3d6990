package app.ui2;

import android.os.Parcel;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.cast.CastClient;
import app.castservice.CastServiceClient;
import app.castservice.CastServiceProxy;
import app.net.ApiCall;
import app.net.ApiCallback;
import app.net.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Two unrelated uses share these fields. The cast constructor fills them with client, namespace
 * and message. The comments constructor fills them with fragment, sheet and button. Each method
 * reads only the layout set by its own constructor.
 */
public final class ShowCommentCallback implements ApiCallback, com.google.android.gms.common.api.internal.o_2 {

    public final Object third;
    public final Object first;
    public final Object second;

    public ShowCommentCallback(CastClient castClient, String namespace, String message) {
        this.first = castClient;
        this.second = namespace;
        this.third = message;
    }

    public ShowCommentCallback(ShowCommentsFragment showCommentsFragment, com.google.android.material.bottomsheet.b_2 bottomSheet, Button button) {
        this.third = showCommentsFragment;
        this.first = bottomSheet;
        this.second = button;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        CastClient castClient = (CastClient) this.first;
        String namespace = (String) this.second;
        String message = (String) this.third;
        com.google.android.gms.common.internal.b_2 gmsClient = (CastServiceClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // Throws unless the client connection state is 2, before anything is written to the
        // service.
        com.google.android.gms.common.internal.o_2.j("Not connected to device", castClient.connectionState == 2);
        zza service = (CastServiceProxy) gmsClient.getService();
        Parcel parcel = service.zza();
        // Namespace and message are written in this order, and the receiving side reads the parcel
        // in the same order.
        parcel.writeString(namespace);
        parcel.writeString(message);
        zzc.zzc(parcel, null);
        service.zzd(14, parcel);
        // Under the lock, any earlier pending task is failed with code 2477 before it is replaced,
        // so only one task waits for a reply.
        synchronized (castClient.lock) {
            if (castClient.pendingTask != null) {
                castClient.failPending(2477);
            }
            castClient.pendingTask = taskCompletionSource;
        }
    }

    @Override
    public void onResponse(ApiCall call, ApiResponse response) {
        Response raw = response.raw;
        ShowCommentsFragment fragment = (ShowCommentsFragment) this.third;
        // Responses that arrive after the view is gone are ignored.
        if (!((AtomicBoolean) fragment.viewLifecycle.flag).get() || !fragment.isReady()) {
            return;
        }
        if (raw.g()) {
            Object body = response.body;
            // The sheet closes only when the HTTP response is successful and its body also reports
            // success. Every other outcome falls through to the error path.
            if (body != null && ((BasicResponse) body).isSuccess()) {
                ((com.google.android.material.bottomsheet.b_2) this.first).dismiss();
                Snackbar.make(fragment.addReviewButton, R.string.avis_envoy_en_attente_de_validation, 0).o();
                return;
            }
        }
        String errorText = null;
        // Reading the error body can throw. A failure just leaves errorText null for the log line.
        try {
            ResponseBody errorBody = response.errorBody;
            if (errorBody != null) {
                errorText = errorBody.string();
            }
        } catch (Exception e) {
            // the error body is only used for logging
        }
        Log.e("ShowComments", "addShowComment : code=" + raw.d + " showId=" + fragment.showId + " body=" + errorText);
        ((Button) this.second).setEnabled(true);
        Snackbar.make(fragment.addReviewButton, R.string.erreur_lors_de_l_envoi, -1).o();
    }

    @Override
    public void onFailure(ApiCall call, Throwable throwable) {
        ShowCommentsFragment fragment = (ShowCommentsFragment) this.third;
        if (((AtomicBoolean) fragment.viewLifecycle.flag).get()) {
            Log.e("ShowComments", "addShowComment \u00e9chec r\u00e9seau, showId=" + fragment.showId, throwable);
            // The failure is logged while the lifecycle flag is set, but the UI changes only when
            // the fragment is also ready.
            if (fragment.isReady()) {
                ((Button) this.second).setEnabled(true);
                Snackbar.make(fragment.addReviewButton, R.string.erreur_r_seau, -1).o();
            }
        }
    }
}
