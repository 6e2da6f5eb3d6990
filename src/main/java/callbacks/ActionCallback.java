package callbacks;

import ac.t_2;

import app.ui.ChannelAdapter;
import app.ui2.EventReceiver;
import app.ui3.SignInResultHandler;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import app.session.w_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import app.player.g0_2;
import app.player.h0_2;

import g2.o_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.k4_2;
import app.chat2.k_2;
import app.chat2.l5_2;
import app.chat2.o1_2;
import app.chat2.t1_2;

import login.auth.AuthRepository;
import login.auth.SignInCompleteListener;

import og.k0_2;

import p4.l0_2;
import p4.m0_2;

import u2.q_2;

/**
 * `kind` selects the branch in c and invoke and fixes the target type. The other methods ignore
 * it.
 */
public final class ActionCallback implements dd.a_2.a_3, ChannelAdapter.ChannelClickListener, FragmentPodcastsDetails.UserIdListener, ye.a_2, f.b_2, o_2.a_2, o1_2.c_2, l5_2.e_2 {
    public final int kind;
    public final Object target;

    public ActionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void accept2(String str) {
        FragmentPodcastsDetails podcastsDetails = (FragmentPodcastsDetails) target;
        if (podcastsDetails.y()) {
            // The localized prefix is joined directly to the title, with no separator.
            String message = podcastsDetails.t(R.string.a_commenc_couter_le_podcast) + podcastsDetails.title;
            podcastsDetails.X();
            // The notification is sent only while y() holds.
            g9.b_2.k(str, message, "ic_podcasts", podcastsDetails.podcastId, null);
        }
    }

    @Override
    public void accept(Object obj) {
        HomeFragment homeFragment = (HomeFragment) target;
        Throwable th = (Throwable) obj;
        // Only the lifecycle flag is checked here, not y().
        if (!((AtomicBoolean) homeFragment.lifecycleState.b).get()) {
            return;
        }
        homeFragment.showEmptyState(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
    }

    @Override
    public void c(Object obj) {
        switch (kind) {
            case 4:
                {
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) target;
                    Boolean bool = (Boolean) obj;
                    Context context = photoViewerFragment.l();
                    // When permission is granted, the image is saved if a context exists. When it
                    // is denied, a snackbar is shown if S is non-null. -1 is
                    // Snackbar.LENGTH_SHORT.
                    if (bool) {
                        if (photoViewerFragment.y() && context != null) {
                            photoViewerFragment.saveImageToGallery();
                        }
                    } else if (photoViewerFragment.y() && photoViewerFragment.S != null) {
                        Snackbar.make(photoViewerFragment.Y(), photoViewerFragment.t(R.string.error_permission_denied), -1).show();
                    }
                    return;
                }
            default:
                {
                    RegisterActivity activity = (RegisterActivity) target;
                    f.a_2 activityResult = (f.a_2) obj;
                    try {
                        // getResult throws on a failed sign-in, which the catch below handles.
                        GoogleSignInAccount account = (GoogleSignInAccount) com.google.android.gms.auth.api.signin.a_2.a(activityResult.b)
                                .getResult(Exception.class);
                        if (account != null) {
                            String token = account.c;
                            // A missing account or token turns loading off and reports that no
                            // token is available.
                            if (token != null) {
                                String email = account.e;
                                AuthRepository authRepository = activity.authRepository;
                                SignInResultHandler resultHandler = new SignInResultHandler(activity, email);
                                t_2 credential = new t_2(token, null);
                                // This path leaves loading on. SignInResultHandler receives the
                                // completion.
                                authRepository.auth.b(credential).addOnCompleteListener(new SignInCompleteListener(authRepository, resultHandler));
                                return;
                            }
                        }
                        activity.setLoading(false);
                        Toast.makeText(activity, R.string.erreur_token_non_disponible, 0).show();
                    } catch (Exception e) {
                        // Loading is turned off on every exception, including cancellation.
                        activity.setLoading(false);
                        // A sign-in cancelled by the user is not reported
                        if (!e.toString().contains("CANCELLED")) {
                            Toast.makeText(activity,
                                    activity.getString(R.string.erreur_google_sign_in) + e.getMessage(), 0).show();
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void d(dd.b_2 provider) {
        AnalyticsBridge analyticsBridge = (AnalyticsBridge) target;
        vb.a_2 connector = (vb.a_2) provider.get();
        e7.b_2 eventLogger = new e7.b_2(connector, 3);
        w_2 receiver = new w_2();
        k0_2 handle = connector.a("clx", receiver);
        // "clx" is tried first, then "crash". If neither returns a handle, the bridge keeps its
        // initial handler and delegate, and listeners stay queued.
        if ((handle == null ? connector.a("crash", receiver) : handle) != null) {
            EventReceiver eventReceiver = new EventReceiver();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            gc.c_2 blockingLogger = new gc.c_2(eventLogger);
            // The same lock as ResultHandler.c, so no listener can be queued between reading the
            // list and swapping the handler.
            synchronized (analyticsBridge) {
                ArrayList listeners = analyticsBridge.listeners;
                int size = listeners.size();
                int i = 0;
                // Each queued listener is assigned in turn, so after the loop the field holds the
                // last one.
                while (i < size) {
                    Object listener = listeners.get(i);
                    i++;
                    eventReceiver.handler = (hc.a_2) listener;
                }
                receiver.b = eventReceiver;
                receiver.a = blockingLogger;
                // The bridge fields are volatile, so readers outside the lock see the new objects.
                analyticsBridge.handler = eventReceiver;
                analyticsBridge.delegate = blockingLogger;
            }
        }
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        return l5_2.H2(g3_2Var, c_2Var, i, (l5_2.e_2) target, new k4_2(c_2Var, i));
    }

    @Override
    public void i(k_2 k_2Var, int i) throws RemoteException {
        k_2Var.B1(((o1_2) target).c, i);
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            case 5:
                {
                    u2.t_2 t_2Var = (u2.t_2) target;
                    ((l2.b_2) obj).a(t_2Var);
                    return;
                }
            case 7:
                {
                    g0_2 g0_2Var = (g0_2) target;
                    ((h0_2.c_2) obj).g0(g0_2Var);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    ((h0_2.c_2) obj).X(c_2Var.a.m);
                    return;
                }
        }
    }

    public ActionCallback(l2.b_2.a_2 a_2Var, q_2 q_2Var, u2.t_2 t_2Var, IOException e, boolean z) {
        // kind is always 5 here, and only t_2Var is kept.
        this.kind = 5;
        this.target = t_2Var;
    }

    public ActionCallback(m0_2 m0_2Var, l0_2 l0_2Var) {
        // kind is always 12 here, and only m0_2Var is kept.
        this.kind = 12;
        this.target = m0_2Var;
    }
}
