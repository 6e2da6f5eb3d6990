/*
 * One object that serves as several unrelated callbacks, each of which casts target to the type it
 * needs. onIdReady expects a FragmentFollowedArtists, accept a FragmentShows, onValidate a
 * PendingCommentsFragment and onReport a PodcastTabFragment. A target of any other type makes that
 * callback throw ClassCastException. None of the callbacks shown read kind.
 */
package app.ui2;

import android.content.Context;
import android.util.Log;

import app.ui.CommentAdapter;
import app.ui.ContactMessageAdapter;
import app.core2.ReportDialog;

import com.talnodor.api.models.Comment;
import com.talnodor.fragment.ArtistNewsCallback;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.FragmentShows;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;
import retrofit2.Call;

public final class ClickHandler
implements ContactMessageAdapter.ContactActionHost,
FragmentFollowedArtists.IdCallback,
Consumer,
CommentAdapter.OnReportListener,
CommentAdapter.OnValidateListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onIdReady(String id) {
        ((FragmentFollowedArtists)this.target).apiClient.getArtistNews("getNewsForFollowedArtists", id, "YOUR_API_KEY").enqueue(new ArtistNewsCallback((FragmentFollowedArtists)this.target));
    }

    @Override
    public void accept(Object value) {
        // The value must be a Throwable, or the cast throws ClassCastException.
        Throwable error = (Throwable)value;
        // Updates the fragment only while its lifecycle guard flag is set. The list counts as
        // empty (failed) and loading as finished before the content is shown.
        if (((AtomicBoolean)((FragmentShows)this.target).loadingTracker.payload).get()) {
            Log.e("FragmentShows", "Erreur lors du chargement des emissions", error);
            ((FragmentShows)this.target).emptyVisible = true;
            ((FragmentShows)this.target).dataReady = true;
            ((FragmentShows)this.target).showContent();
        }
    }

    @Override
    public void onValidate(Comment comment) {
        // No request is sent while the fragment is detached.
        if (!((PendingCommentsFragment)this.target).isAdded()) {
            return;
        }
        String type = ((PendingCommentsFragment)this.target).type;
        // Throws NullPointerException when type is null, before any request is built.
        type.getClass();
        // Picks the endpoint from type: "podcast" uses validatePodcastComment, "news" uses
        // validateComment, and any other value, such as "video", falls back to
        // validateShowComment.
        Call call = !type.equals("podcast") ? (!type.equals("news") ? ((PendingCommentsFragment)this.target).api.validateShowComment("validateShowComment", comment.getId(), "YOUR_API_KEY") : ((PendingCommentsFragment)this.target).api.validateComment("validateComment", comment.getId(), "YOUR_API_KEY")) : ((PendingCommentsFragment)this.target).api.validatePodcastComment("validatePodcastComment", comment.getId(), "YOUR_API_KEY");
        // The reply is handled by a CallbackDispatcher that holds the fragment and the validated
        // comment.
        call.enqueue(new CallbackDispatcher((PendingCommentsFragment)this.target, comment, 0));
    }

    @Override
    public void onReport(Comment comment) {
        // requireContext throws IllegalStateException if the podcast tab is not attached when a
        // report is tapped.
        Context context = ((PodcastTabFragment)this.target).requireContext();
        ReportDialog.showReportDialog(comment.getId(), context, "podcast_comment");
    }
}
