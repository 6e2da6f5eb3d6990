package app.ui2;

import android.view.View;

import app.ui.MiscUtils;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ArtistFollow;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kind 0 targets FragmentFollowedArtists with an ArtistFollow payload; the other branch targets
 * CommentsFragment with a Comment payload.
 */
public final class ResponseCallback3 implements gh.f_2 {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ResponseCallback3(q1.g_2 fragment, Object obj, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.payload = obj;
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 result) {
        switch (this.kind) {
            case 0:
                FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.target;
                // A failed request, or y() false, reloads the list from the server instead of
                // showing the message.
                if (!fragmentFollowedArtists.y() || !result.a.g()) {
                    fragmentFollowedArtists.loadFollowedArtists();
                    return;
                } else {
                    Snackbar.k(fragmentFollowedArtists.followedRecycler, fragmentFollowedArtists.u(R.string.artist_removed_success, ((ArtistFollow) this.payload).getArtistName()), 0).o();
                    return;
                }
            default:
                CommentsFragment commentsFragment = (CommentsFragment) this.target;
                // S must be non-null because every snackbar here is anchored to it.
                if (((AtomicBoolean) commentsFragment.helper.payload).get() && commentsFragment.y() && commentsFragment.S != null) {
                    if (result.a.g()) {
                        BasicResponse basicResponse = (BasicResponse) result.b;
                        if (basicResponse != null && basicResponse.isSuccess()) {
                            // The removal is done on a copy of the current list, and the copy is
                            // then handed to the adapter.
                            ArrayList arrayList = new ArrayList(commentsFragment.adapter.d.f);
                            // Removal uses equals() and drops only the first match.
                            arrayList.remove((Comment) this.payload);
                            commentsFragment.adapter.t(arrayList);
                            // Deleting the last comment switches to the empty state.
                            commentsFragment.showEmptyState(arrayList.isEmpty());
                            Snackbar.j(commentsFragment.S, R.string.comment_deleted_success, -1).o();
                            return;
                        }
                    }
                    // Reached on HTTP failure, a null body, or isSuccess() false.
                    Snackbar.j(commentsFragment.S, R.string.error_delete_comment, -1).o();
                    return;
                }
                return;
        }
    }

    @Override
    public void g(gh.d_2 call, Throwable t) {
        switch (this.kind) {
            case 0:
                FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.target;
                if (fragmentFollowedArtists.y()) {
                    // A network error also reloads the list so it matches the server.
                    fragmentFollowedArtists.loadFollowedArtists();
                    return;
                }
                return;
            default:
                CommentsFragment commentsFragment = (CommentsFragment) this.target;
                if (((AtomicBoolean) commentsFragment.helper.payload).get() && commentsFragment.y()) {
                    View view = commentsFragment.S;
                    // Without a view there is nowhere to anchor the snackbar, so nothing is shown.
                    if (view != null) {
                        MiscUtils.showSnackbar(R.string.error_network, -1, view, view);
                    }
                    return;
                }
                return;
        }
    }

    public ResponseCallback3(rg.f_2 payload, vf.f_2 target) {
        this.kind = 2;
        this.payload = payload;
        this.target = target;
    }
}
