/*
 * Serves two roles, picked by the owner's type. As an Rx Consumer it applies a podcast-categories
 * reply to a CategoryGridFragment2. As an emoji listener it inserts the chosen emoji into a chat
 * input. accept ignores kind, while onEmojiSelected uses kind to choose between the channel chat
 * fragment and the private chat activity.
 */
package app.ui2;

import android.content.Context;
import android.widget.EditText;

import app.core2.CategoryCache;
import app.core2.EmojiPickerDialog;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

public final class CallbackHandler2 implements Consumer, EmojiPickerDialog.EmojiSelectionListener {
    public final int kind;
    public final Object owner;

    public CallbackHandler2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object rawResp) {
        CategoryGridFragment2 frag = (CategoryGridFragment2) this.owner;
        BasicResponse resp = (BasicResponse) rawResp;
        // A reply that arrives after the view is gone or the fragment is detached is dropped
        // before any view is touched.
        if (!((AtomicBoolean) frag.viewLifecycle.payload).get() || !frag.isAdded()) return;

        frag.refreshLayout.setRefreshing(false);

        if (!resp.isSuccess()) {
            frag.showContent(new app.dispatch.RetryRunnable(frag, 3));
            return;
        }

        PodcastCategoriesResponse body = (PodcastCategoriesResponse) resp.getData();
        List items;
        // A null body is treated as an empty list, so the cache and adapter are still updated.
        if (body != null) {
            items = body.getCategories();
        } else {
            items = new ArrayList<>();
        }

        Context context = frag.requireContext();
        try {
            // The list is stored as JSON through the application context, and apply writes
            // asynchronously. Any exception is swallowed so that a caching failure never blocks
            // showing the list.
            context.getApplicationContext().getSharedPreferences("category_cache", 0).edit()
                    .putString("podcast_categories", CategoryCache.gson.toJson(items)).apply();
        } catch (Exception e) {
            // caching is best effort
        }

        // A fresh copy is submitted, so later changes to items do not reach the list the adapter
        // holds.
        frag.adapter.submitList(new ArrayList<>(items));
        // wasEmpty is read before hasData is changed, and it goes to EmptyCategoryRunnable
        // together with the items.
        boolean wasEmpty = !frag.hasData;
        frag.hasData = false;
        frag.showContent(new EmptyCategoryRunnable(frag, wasEmpty, items));
    }

    @Override
    public void onEmojiSelected(String emoji) {
        // Kind 1 types into the channel chat's field, any other kind into the private chat's.
        EditText input = kind == 1 ? ((ChatFragment) owner).inputField : ((PrivateChatActivity) owner).messageInput;
        if (input == null || input.getText() == null) return;
        // getSelectionStart returns -1 when the field has no cursor; the emoji then goes at the
        // end, e.g. index 5 for "hello".
        int start = input.getSelectionStart();
        if (start < 0) {
            start = input.getText().length();
        }
        input.getText().insert(start, emoji);
    }
}
