package app.ui2;

import android.content.Context;
import android.widget.EditText;

import app.core2.CategoryCache;
import app.core2.EmojiPickerDialog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single class implements several callback interfaces. owner is cast to a different type in each
 * method, so an instance works only for the interface it was created for.
 */
public final class CallbackHandler2 implements ye.a_2, g2.o_2.a_2, l4.l5_2.e_2, OnSuccessListener,
        EmojiPickerDialog.OnEmojiSelectedListener, z7.b_2.a_2 {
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
        // The response is dropped if the view lifecycle has ended or the fragment is gone, because
        // the views below would no longer be valid.
        if (!((AtomicBoolean) frag.viewLifecycle.alive).get() || !frag.isAlive()) return;

        // The refresh spinner stops on both success and failure.
        frag.refreshLayout.setRefreshing(false);

        if (!resp.isSuccess()) {
            // On failure a retry action is shown, and the cache and adapter keep their old
            // contents.
            frag.showContent(new app.dispatch.RetryRunnable(frag, 3));
            return;
        }

        PodcastCategoriesResponse body = (PodcastCategoriesResponse) resp.getData();
        List items;
        // A null body counts as an empty list, so the cache and adapter are still overwritten,
        // with nothing.
        if (body != null) {
            items = body.getCategories();
        } else {
            items = new ArrayList<>();
        }

        Context context = frag.X();
        // Even an empty list replaces the previously cached categories.
        try {
            context.getApplicationContext().getSharedPreferences("category_cache", 0).edit()
                    .putString("podcast_categories", CategoryCache.gson.i(items)).apply();
        } catch (Exception e) {
            // caching is best effort
        }

        // The adapter gets its own copy, separate from the list passed to EmptyCategoryRunnable.
        frag.adapter.setItems(new ArrayList<>(items));
        // This must be read before hasData is reset on the next line.
        boolean wasEmpty = !frag.hasData;
        frag.hasData = false;
        frag.showContent(new EmptyCategoryRunnable(frag, wasEmpty, items));
    }

    @Override
    public void invoke(Object o) {
        switch (kind) {
            case 1: {
                k2.p0_2 info = (k2.p0_2) owner;
                d2.h0_2.c_2 listener = (d2.h0_2.c_2) o;
                listener.I(info.g);
                listener.N(info.g);
                return;
            }
            default: {
                f2.b_2 cues = (f2.b_2) owner;
                ((d2.h0_2.c_2) o).J(cues);
                return;
            }
        }
    }

    @Override
    public void onEmojiSelected(String emoji) {
        PrivateChatActivity activity = (PrivateChatActivity) owner;
        EditText input = activity.messageInput;
        // With no input view or no text, the emoji is dropped.
        if (input == null || input.getText() == null) return;
        int start = activity.messageInput.getSelectionStart();
        // getSelectionStart() returns -1 when there is no cursor; the emoji is then appended at
        // the end.
        if (start < 0) {
            start = activity.messageInput.getText().length();
        }
        // The emoji is inserted at the selection start, so a selected range is kept, not replaced.
        activity.messageInput.getText().insert(start, emoji);
    }

    @Override
    public Object f() {
        ((x7.j) owner).i.f();
        return null;
    }

    @Override
    public Object g(l4.g3_2 parent, l4.c3_2.c_2 method, int index) {
        return parent.m(method, (nb.a0_2) owner);
    }

    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging messaging = (FirebaseMessaging) owner;
        ld.i0_2 subscriber = (ld.i0_2) o;
        if (messaging.f.a()) {
            if (subscriber.h.a() != null) {
                boolean done;
                // g is read under the subscriber's lock so a value written on another thread is
                // seen; f(0L) runs only when g is false.
                synchronized (subscriber) {
                    done = subscriber.g;
                }
                if (!done) {
                    subscriber.f(0L);
                }
            }
        }
    }
}
