package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single class serves many callback interfaces. target must match the type the called method
 * casts to, and kind only selects branches in accept and invoke.
 */
public final class CallbackDispatcher2 implements ye.a_2, SwipeRefreshLayout.OnRefreshListener, ChatFragment.IdCallback,
        g2.o_2.a_2, l4.x1_2.a_2, l4.r3_2.f_2, OnCompleteListener, f.b_2, k5.c_2.c_3, w.b_2.c_2 {
    public final int kind;
    public final Object target;

    /**
     * Argument order is (target, kind), unlike UiObserver's (kind, host).
     */
    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onIdReady(String id) {
        ChatFragment chatFragment = (ChatFragment) this.target;
        // Sends the moderation notice under the id supplied by the callback.
        chatFragment.sendMessage(id, chatFragment.t(R.string.un_utilisateur_a_t_r_duit_au_silence_pour_non_respect_des_r_gles), true, null);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                final AddPodcastFragment addPodcastFragment = (AddPodcastFragment) this.target;
                BasicResponse basicResponse = (BasicResponse) obj;
                final ArrayList<PodcastCategory> categories = addPodcastFragment.categories;
                // The response is applied only while the helper flag is set, y() holds and the
                // input exists. Otherwise it is discarded.
                if (((AtomicBoolean) addPodcastFragment.helper.b).get() && addPodcastFragment.y() && addPodcastFragment.categoryInput != null) {
                    // The list is cleared before refilling, so a failed response leaves an empty
                    // dropdown instead of stale categories.
                    categories.clear();
                    ArrayList names = new ArrayList();
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        categories.addAll(((PodcastCategoriesResponse) basicResponse.getData()).getCategories());
                        Iterator<PodcastCategory> it = categories.iterator();
                        while (it.hasNext()) {
                            names.add(it.next().name);
                        }
                    }
                    // names follows the order of categories, so dropdown position i matches
                    // categories.get(i).
                    addPodcastFragment.categoryInput.setAdapter(new ArrayAdapter(addPodcastFragment.X(), android.R.layout.simple_dropdown_item_1line, names));
                    return;
                }
                return;
            default:
                ProgTVFragment progTVFragment = (ProgTVFragment) this.target;
                Throwable th = (Throwable) obj;
                // The error layout is shown only while the flag is set and y() holds, replacing
                // both the list and the empty view.
                if (((AtomicBoolean) progTVFragment.lifecycleHelper.b).get() && progTVFragment.y()) {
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
    public final Object attachCompleter(w.b_2.a_2 completer) {
        og.o0_2 deferred = (og.o0_2) this.target;
        deferred.invokeOnCompletion(new z4.a_2(completer, deferred));
        // The returned string is only a label. The completer is resolved by the handler registered
        // on completion.
        return "Deferred.asListenableFuture";
    }

    @Override
    public final k5.c_2 b(k5.c_2.b_2 configuration) {
        Context context = (Context) this.target;
        String name = configuration.b;
        k5.c_2.a_2 callback = configuration.c;
        // A null or empty name throws instead of opening a database.
        if (name != null && name.length() != 0) {
            return new l5.c_2(context, name, callback, true, true);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }

    @Override
    public final void f(l4.o1_2 controller) {
        l4.g_2 connectionResult = (l4.g_2) this.target;
        l4.z5_2 currentToken = controller.e;
        // Only the first connection result is accepted. A repeat calls Z0().R0() and changes
        // nothing.
        if (controller.A != null) {
            g2.p_2.d("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
            controller.Z0().R0();
            return;
        }
        controller.A = connectionResult.c;
        controller.s = connectionResult.e;
        controller.t = connectionResult.f;
        controller.u = connectionResult.g;
        d2.h0_2.a_2 commands = l4.o1_2.T0(connectionResult.f, connectionResult.g);
        // v must be set before r, which is derived from it.
        controller.v = commands;
        controller.p = connectionResult.k;
        controller.q = connectionResult.l;
        controller.r = l4.o1_2.o1(connectionResult.l, connectionResult.k, controller.s, commands);
        nb.b0_2.a_2 builder = new nb.b0_2.a_2(4);
        nb.a0_2<l4.b_2> entries = connectionResult.n;
        for (int i = 0; i < entries.size(); i++) {
            l4.b_2 entry = entries.get(i);
            l4.u5_2 key = entry.a;
            // Only entries with a non-null key whose a is 0 are collected, keyed by key.b.
            if (key != null && key.a == 0) {
                builder.b(key.b, entry);
            }
        }
        builder.a();
        controller.o = connectionResult.j;
        MediaSession.Token token = connectionResult.m;
        // Falls back to the current token's session token. A MediaController is created only when
        // some token exists.
        if (token == null) {
            token = currentToken.a.i();
        }
        if (token != null) {
            controller.B = new MediaController(controller.d, token);
        }
        try {
            // If linkToDeath fails, the method returns before l is set and before Z0().a() is
            // called.
            connectionResult.c.asBinder().linkToDeath(controller.g, 0);
        } catch (RemoteException e) {
            controller.Z0().R0();
            return;
        }
        controller.l = new l4.z5_2(currentToken.a.a(), connectionResult.a, connectionResult.b, currentToken.a.m(), connectionResult.c, connectionResult.h, token);
        controller.Z0().a();
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 4:
                k2.p0_2 source = (k2.p0_2) this.target;
                ((d2.h0_2.c_2) listener).K(source.f);
                return;
            case 5:
                d2.f0_2 value = (d2.f0_2) this.target;
                ((d2.h0_2.c_2) listener).d(value);
                return;
            default:
                ((d2.h0_2.c_2) listener).O(4, ((l4.t1_2.c_2) this.target).a.t);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        ld.k0_2.b((Intent) this.target);
    }

    @Override
    public final void c(Object obj) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        Uri uri = (Uri) obj;
        // Reading the static field initialises PrivateChatActivity.
        int unusedFlag = PrivateChatActivity.unusedFlag;
        // A null uri means nothing was picked, and nothing is sent.
        if (uri != null) {
            privateChatActivity.handleMediaFile(uri, "image");
        }
    }

    @Override
    public final void onRefresh() {
        ((NewsCommentsFragment) this.target).reload();
    }

    @Override
    public final void l(l4.c3_2.c_2 state) {
        ((l4.r3_2) this.target).g.t.c();
    }
}
