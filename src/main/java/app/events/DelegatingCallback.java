/*
 * Gathers several unrelated callbacks into one class, and each method casts target to the type it
 * needs. accept2 starts an administrator-status request for a user. accept reports a news-list
 * load error, and onActivityResult turns a permission-request result into a single granted or
 * denied call. onGifSelected sends a chosen GIF on to the chat screen, and onEventShare opens an
 * agenda event's details.
 */
package app.events;

import app.ui.AgendaAdapter;
import app.ui2.CallbackHandler3;
import app.ui2.ChatFragment;
import app.ui2.GifSelectCallback;
import app.ui2.GiphySearchSheet;
import app.core2.PermissionManager;
import app.network.ApiClient;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.fragment.AgendaListFragment;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.OkHttpClient;

/** Callback shared by several screens and player components; {@code target} is the object each call acts on. */
public final class DelegatingCallback implements AgendaAdapter.OnEventShareListener, Consumer,
        GiphySearchSheet.GiphySelectListener, MainActivity.LikeCountCallback,
        ActivityResultCallback {
    /**
     * kind names the caller's use; each method casts target to one fixed type, so a mismatched
     * target throws ClassCastException.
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
        // enqueue runs the request asynchronously, and CallbackHandler3 receives the response
        // together with the activity and the same user id.
        ApiClient.getService().getAdministratorStatus("getAdministratorStatus", userId, str).enqueue(new CallbackHandler3(mainActivity, userId));
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        NewsListFragment newsListFragment = (NewsListFragment) this.target;
        Throwable error = (Throwable) obj;
        // Nothing is updated when the flag is false or the fragment is not added.
        if (!((AtomicBoolean) newsListFragment.lifecycleHelper.payload).get()) {
            return;
        }
        if (!newsListFragment.isAdded()) {
            return;
        }
        // The refresh spinner is stopped only if the layout exists, but the snackbar shows either
        // way. Its duration 0 is Snackbar.LENGTH_LONG, and its text is a fixed network-error
        // string whatever the error.
        SwipeRefreshLayout swipeRefreshLayout = newsListFragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Snackbar.make(newsListFragment.recyclerView, R.string.erreur_r_seau, 0).show();
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        PermissionManager permissionManager = (PermissionManager) this.target;
        // The result maps each requested permission name to whether it was granted.
        Map results = (Map) obj;
        // Without a pending callback the result is dropped.
        if (permissionManager.permissionCallback == null) {
            return;
        }
        ArrayList denied = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            // Boolean.TRUE.equals counts a null or non-Boolean value as denied.
            boolean value = Boolean.TRUE.equals(entry.getValue());
            Map.Entry set = entry;
            if (!value) {
                denied.add((String) set.getKey());
            }
        }
        PermissionManager.PermissionCallback callback = permissionManager.permissionCallback;
        // The callback is cleared before it runs, so each request's callback fires once. A
        // callback that starts a new request can then set its own without it being wiped
        // afterward.
        permissionManager.permissionCallback = null;
        // For example, {CAMERA=true, RECORD_AUDIO=false} gives denied = [RECORD_AUDIO] and a call
        // to onDenied. A map that is all true, or empty, gives onGranted.
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    @Override // app.ui2.GiphySearchSheet.GiphySelectListener
    public final void onGifSelected(GiphyGif gif) {
        ChatFragment chatFragment = (ChatFragment) this.target;
        String thumbnailUrl = gif.getThumbnailUrl();
        // A null or empty thumbnail URL ignores the selection. Otherwise the user id is resolved
        // first, and GifSelectCallback then receives the URL and the gif.
        if (thumbnailUrl != null) {
            boolean notEmpty = !thumbnailUrl.isEmpty();
            if (notEmpty) {
                chatFragment.resolveUserId(new GifSelectCallback(chatFragment, thumbnailUrl, gif));
            }
        }
    }

    @Override // app.ui.AgendaAdapter$OnEventShareListener
    public final void onEventShare(AgendaEvent agendaEvent) {
        AgendaListFragment agendaListFragment = (AgendaListFragment) this.target;
        // The details destination receives the id both as event_id and inside the serialized
        // event.
        Bundle bundle = new Bundle();
        bundle.putInt("event_id", Integer.valueOf(agendaEvent.getId()).intValue());
        bundle.putSerializable("event", agendaEvent);
        NavHostFragment.findNavController(agendaListFragment).navigate(R.id.fragmentAgendaDetails, bundle, null);
    }
}
