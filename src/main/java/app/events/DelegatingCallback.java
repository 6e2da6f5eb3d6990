package app.events;

import app.ui.AgendaAdapter;
import app.ui2.CallbackHandler3;
import app.ui2.ChatFragment;
import app.ui2.GifSelectCallback;
import app.ui2.GiphySearchSheet;
import app.core2.PermissionManager;
import app.network.ApiClient;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import androidx.credentials.playservices.HiddenActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.fragment.AgendaListFragment;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.player.h0_2;
import app.player.y0_2;

import fg.j;

import g2.o_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.k_2;
import app.chat2.l5_2;
import app.chat2.m2_2;
import app.chat2.o1_2;
import app.chat2.o5_2;
import app.chat2.q2_2;
import app.chat2.r3_2;
import app.chat2.t1_2;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import rb.n_2;

/** Callback shared by several screens and player components; {@code target} is the object each call acts on. */
public final class DelegatingCallback implements EventListener.Factory, AgendaAdapter.OnEventShareListener, ye.a_2,
        GiphySearchSheet.GiphySelectListener, o_2.a_2, o1_2.c_2, r3_2.f_2, l5_2.e_2, MainActivity.UserIdListener,
        f.b_2, OnFailureListener {
    /**
     * kind only selects the branch in invoke. Every other method casts target to one fixed type,
     * so a mismatched target throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.talnodor.slyradiotv.MainActivity$UserIdListener
    public final void accept2(String userId) {
        MainActivity mainActivity = (MainActivity) this.target;
        OkHttpClient client = MainActivity.httpClient;
        ApiClient.getInstance();
        String str = "API_KEY_PLACEHOLDER";
        // The result is handled by CallbackHandler3, which receives the same activity and user id.
        ApiClient.getService().callAction("getAdministratorStatus", userId, str).K(new CallbackHandler3(mainActivity, userId));
    }

    @Override // ye.a_2
    public final void accept(Object obj) {
        NewsListFragment newsListFragment = (NewsListFragment) this.target;
        Throwable error = (Throwable) obj;
        // Nothing is updated when the flag is false or y() is false.
        if (!((AtomicBoolean) newsListFragment.lifecycleHelper.b).get()) {
            return;
        }
        if (!newsListFragment.y()) {
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = newsListFragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(newsListFragment.recyclerView, R.string.erreur_r_seau, 0).o();
    }

    @Override // f.b_2
    public final void c(Object obj) {
        PermissionManager permissionManager = (PermissionManager) this.target;
        Map results = (Map) obj;
        // With no pending callback, the results are dropped.
        if (permissionManager.permissionCallback == null) {
            return;
        }
        ArrayList denied = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            // Only Boolean.TRUE counts as granted. A false or null value puts the key in the
            // denied list.
            boolean value = Boolean.TRUE.equals(entry.getValue());
            Map.Entry set = entry;
            if (!value) {
                denied.add((String) set.getKey());
            }
        }
        PermissionManager.PermissionCallback callback = permissionManager.permissionCallback;
        // The callback is cleared before it is invoked. This way it fires once per request, and a
        // callback that starts a new request can install a fresh one.
        permissionManager.permissionCallback = null;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            // For example, {CAMERA=true, RECORD_AUDIO=false} calls onDenied([RECORD_AUDIO]).
            callback.onDenied(denied);
        }
    }

    @Override // l4.l5_2.e_2
    public final Object g(g3_2 session, c3_2.c_2 controller, int i) {
        // Here target is the media id to resolve.
        String mediaId = (String) this.target;
        q2_2 browseSession = (q2_2) session;
        PlayerService.MediaBrowserCallback mediaBrowserCallback = browseSession.F;
        browseSession.v(controller);
        n_2 future = mediaBrowserCallback.resolveSingleItem(mediaId);
        // The future is returned right away. Its listener runs through an executor that passes
        // each command to q2_2.z with this session.
        future.addListener(new m2_2(browseSession, future, controller, 0), command -> q2_2.z(browseSession, command));
        return future;
    }

    @Override // app.ui2.GiphySearchSheet.GiphySelectListener
    public final void onGifSelected(GiphyGif gif) {
        ChatFragment chatFragment = (ChatFragment) this.target;
        String thumbnailUrl = gif.getThumbnailUrl();
        // A null or empty thumbnail URL ignores the selection.
        if (thumbnailUrl != null) {
            boolean notEmpty = !thumbnailUrl.isEmpty();
            if (notEmpty) {
                chatFragment.resolveUserId(new GifSelectCallback(chatFragment, thumbnailUrl, gif));
            }
        }
    }

    @Override // l4.o1_2.c_2
    public final void i(k_2 controller, int sequence) throws RemoteException {
        o1_2.e_2 stub = (o1_2.e_2) this.target;
        controller.U0(stub.this$0.c, sequence, stub.this$0.w);
    }

    @Override // g2.o_2.a_2
    public final void invoke(Object obj) {
        // Kinds 5 and 6 expect specific target types. Any other kind expects a t1_2.c_2 target.
        switch (this.kind) {
            case 5:
                y0_2 event2 = (y0_2) this.target;
                ((h0_2.c_2) obj).b(event2);
                break;
            case 6:
                o5_2 dataHolder = (o5_2) this.target;
                ((h0_2.c_2) obj).G(dataHolder.h);
                break;
            default:
                t1_2.c_2 snapshot = (t1_2.c_2) this.target;
                ((h0_2.c_2) obj).U(snapshot.a.i);
                break;
        }
    }

    @Override // app.ui.AgendaAdapter$OnEventShareListener
    public final void onEventShare(AgendaEvent agendaEvent) {
        AgendaListFragment agendaListFragment = (AgendaListFragment) this.target;
        Bundle bundle = new Bundle();
        bundle.putInt("event_id", Integer.valueOf(agendaEvent.getId()).intValue());
        // The id and the whole event are both passed to the detail destination.
        bundle.putSerializable("event", agendaEvent);
        NavHostFragment.findNavController(agendaListFragment).navigate(R.id.fragmentAgendaDetails, bundle, null);
    }

    @Override // l4.r3_2.f_2
    public final void l(c3_2.c_2 ref) {
        ((r3_2) this.target).g.t.C0();
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        HiddenActivity hiddenActivity = (HiddenActivity) this.target;
        int i = HiddenActivity.c;
        // Status codes contained in y0.a_2.a map to CREATE_INTERRUPTED. Any other failure,
        // including one that is not an ApiException, maps to CREATE_UNKNOWN.
        String errorType = e instanceof ApiException
                && y0.a_2.a.contains(Integer.valueOf(((ApiException) e).getStatusCode()))
                ? "CREATE_INTERRUPTED" : "CREATE_UNKNOWN";
        ResultReceiver receiver = hiddenActivity.a;
        j.b(receiver);
        hiddenActivity.a(receiver, errorType, "During save password, found password failure response from one tap " + e.getMessage());
    }
}
