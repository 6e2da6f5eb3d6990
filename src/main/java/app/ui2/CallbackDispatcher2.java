/*
 * Routes several unrelated callbacks through one class. Each interface method casts the stored
 * target to the one type it expects. accept also branches on kind: 0 fills the podcast-category
 * dropdown from a categories response, and any other value shows the TV-programme error layout for
 * a Throwable. The other entry points ignore kind. accept2 posts a fixed moderation message to a
 * chat, onActivityResult passes a picked Uri to a private chat as an image, and onRefresh reloads
 * news comments. Nothing is shared between calls except the two final fields.
 */
package app.ui2;

import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

public final class CallbackDispatcher2 implements Consumer, SwipeRefreshLayout.OnRefreshListener, ChatFragment.IdCallback,
        ActivityResultCallback {
    /**
     * Read only by accept. The value 0 means categories, and every other value means the
     * ProgTVFragment error path.
     */
    public final int kind;
    /**
     * Its type must match the entry point that will be used, because each method casts it and a
     * mismatch throws ClassCastException at call time.
     */
    public final Object target;

    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept2(String id) {
        // Sends the localized moderation notice for the given id with the flag set to true and no
        // extra payload.
        ChatFragment chatFragment = (ChatFragment) this.target;
        chatFragment.sendMessage(id, chatFragment.getString(R.string.un_utilisateur_a_t_r_duit_au_silence_pour_non_respect_des_r_gles), true, null);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                final AddPodcastFragment addPodcastFragment = (AddPodcastFragment) this.target;
                BasicResponse basicResponse = (BasicResponse) obj;
                final ArrayList<PodcastCategory> categories = addPodcastFragment.categories;
                // The response is applied only while the helper flag is set, the fragment is added and the
                // input exists. Otherwise it is discarded.
                if (((AtomicBoolean) addPodcastFragment.helper.payload).get() && addPodcastFragment.isAdded() && addPodcastFragment.categoryInput != null) {
                    // The list is cleared before the response is checked, so a failed or data-less
                    // response leaves an empty dropdown rather than stale entries.
                    categories.clear();
                    ArrayList names = new ArrayList();
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        categories.addAll(((PodcastCategoriesResponse) basicResponse.getData()).getCategories());
                        Iterator<PodcastCategory> it = categories.iterator();
                        while (it.hasNext()) {
                            // The names are added in the same order as the categories, so a
                            // dropdown position maps to the same index in categories.
                            names.add(it.next().name);
                        }
                    }
                    // A fresh adapter is set on every applied response. After a failure it is set
                    // with an empty name list.
                    addPodcastFragment.categoryInput.setAdapter(new ArrayAdapter(addPodcastFragment.requireContext(), android.R.layout.simple_dropdown_item_1line, names));
                    return;
                }
                return;
            default:
                ProgTVFragment progTVFragment = (ProgTVFragment) this.target;
                Throwable th = (Throwable) obj;
                // The error layout is shown only while the flag is set and the fragment is added, replacing
                // both the list and the empty view.
                if (((AtomicBoolean) progTVFragment.lifecycleHelper.payload).get() && progTVFragment.isAdded()) {
                    // Stops the loading indicator first. Visibility 8 is View.GONE and 0 is
                    // View.VISIBLE.
                    progTVFragment.setLoading(false);
                    progTVFragment.channelList.setVisibility(8);
                    View view = progTVFragment.emptyLayout;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    View errorView = progTVFragment.errorLayout;
                    if (errorView != null) {
                        errorView.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        Uri uri = (Uri) obj;
        // A null result is ignored. Otherwise the Uri is always handled as an image.
        if (uri != null) {
            privateChatActivity.handleMediaFile(uri, "image");
        }
    }

    @Override
    public final void onRefresh() {
        ((NewsCommentsFragment) this.target).loadComments();
    }
}
