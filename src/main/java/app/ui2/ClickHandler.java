package app.ui2;

import android.content.Context;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;

import app.ui.CommentAdapter;
import app.ui.ContactMessageAdapter;
import app.core2.ReportDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.talnodor.api.models.Comment;
import com.talnodor.fragment.ArtistNewsCallback;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.FragmentShows;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ClickHandler
implements ContactMessageAdapter.ContactActionHost,
FragmentFollowedArtists.IdCallback,
ye.a_2,
CommentAdapter.OnReportListener,
CommentAdapter.OnValidateListener,
g2.o_2.a_2,
l4.o1_2.c_2,
mb.e_2,
OnFailureListener {
    /**
     * What target holds depends on which callback is invoked. Each method casts target to the type
     * its role needs.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onIdReady(String id) {
        ((FragmentFollowedArtists)this.target).api.getNewsForFollowedArtists("getNewsForFollowedArtists", id, "YOUR_API_KEY").K(new ArtistNewsCallback((FragmentFollowedArtists)this.target));
    }

    @Override
    public void accept(Object value) {
        Throwable error = (Throwable)value;
        // Updates the fragment only while its lifecycle guard flag is set. Both failed and
        // finished are set before the loading state is refreshed.
        if (((AtomicBoolean)((FragmentShows)this.target).lifecycleGuard.b).get()) {
            Log.e("FragmentShows", "Erreur lors du chargement des emissions", error);
            ((FragmentShows)this.target).loadFailed = true;
            ((FragmentShows)this.target).loadFinished = true;
            ((FragmentShows)this.target).updateLoadingState();
        }
    }

    @Override
    public Object apply(Object value) {
        w3.c_2 source = (w3.c_2)this.target;
        w3.k_2 result = (w3.k_2)value;
        // Fails with NullPointerException when the target is null, and otherwise returns the value
        // unchanged.
        source.getClass();
        return result;
    }

    @Override
    public void onValidate(Comment comment) {
        // No request is sent when y() is false.
        if (!((PendingCommentsFragment)this.target).y()) {
            return;
        }
        String type = ((PendingCommentsFragment)this.target).type;
        // A null type throws here before any request is made.
        type.getClass();
        // "podcast" and "news" use their own endpoints, and any other type validates a show
        // comment.
        gh.d_2 call = !type.equals("podcast") ? (!type.equals("news") ? ((PendingCommentsFragment)this.target).api.validateShowComment("validateShowComment", comment.getId(), "YOUR_API_KEY") : ((PendingCommentsFragment)this.target).api.validateComment("validateComment", comment.getId(), "YOUR_API_KEY")) : ((PendingCommentsFragment)this.target).api.validatePodcastComment("validatePodcastComment", comment.getId(), "YOUR_API_KEY");
        call.K(new CallbackDispatcher((PendingCommentsFragment)this.target, comment, 0));
    }

    @Override
    public void onReport(Comment comment) {
        Context context = ((PodcastCommentsFragment)this.target).X();
        ReportDialog.showReportDialog(comment.getId(), context, "podcast_comment");
    }

    @Override
    public void i(l4.k_2 binder, int sequence) throws RemoteException {
        // Passes the session's c and w with the caller's sequence number.
        l4.o1_2 session = ((l4.o1_2.e_2)this.target).this$0;
        binder.U0(session.c, sequence, session.w);
    }

    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        // Kind 6 reads m from an l4.o5_2 target. Every other kind passes the target as a d2.s0_2.
        if (kind != 6) {
            ((d2.h0_2.c_2)listener).V((d2.s0_2)this.target);
            return;
        }
        ((d2.h0_2.c_2)listener).X(((l4.o5_2)this.target).m);
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity activity = (HiddenActivity)this.target;
        // Status codes listed in y0.a_2.a are reported as GET_INTERRUPTED. All other failures,
        // including non-status exceptions, are reported as GET_NO_CREDENTIALS.
        String reason = exception instanceof com.google.android.gms.common.api.b_2 && y0.a_2.a.contains(Integer.valueOf(((com.google.android.gms.common.api.b_2)exception).getStatusCode())) ? "GET_INTERRUPTED" : "GET_NO_CREDENTIALS";
        ResultReceiver receiver = activity.a;
        fg.j.b(receiver);
        activity.a(receiver, reason, "During get sign-in intent, failure response from one tap: " + exception.getMessage());
    }
}
