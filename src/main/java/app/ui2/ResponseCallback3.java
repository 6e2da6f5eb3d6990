/*
 * Callback for two Retrofit removal requests, chosen by kind. One removes a followed artist
 * (target FragmentFollowedArtists, payload ArtistFollow) and the other deletes a comment (target
 * PodcastTabFragment, payload Comment). For artists, any failure, HTTP or network, reloads the
 * followed list. For comments, a success takes the comment out of the adapter's list, and replies
 * are ignored unless the loadState flag is set and the fragment is added.
 */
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback3 implements Callback {
    /**
     * 0 selects the followed-artist branch; any other value selects the comment branch.
     */
    public final int kind;
    /**
     * The item the request was about, cast to ArtistFollow or Comment by branch.
     */
    public final Object payload;
    public final Object target;

    public ResponseCallback3(androidx.fragment.app.Fragment fragment, Object obj, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.payload = obj;
    }

    @Override
    public void onResponse(Call call, Response result) {
        switch (this.kind) {
            case 0:
                FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.target;
                // A detached fragment drops the result; a failed request reloads the list from the
                // server instead of showing the message.
                if (!fragmentFollowedArtists.isAdded()) {
                    return;
                } else if (!result.isSuccessful()) {
                    fragmentFollowedArtists.loadFollowedArtists();
                    return;
                } else {
                    // Snackbar duration 0 is LENGTH_LONG.
                    Snackbar.make(fragmentFollowedArtists.followedRecycler, fragmentFollowedArtists.getString(R.string.artist_removed_success, ((ArtistFollow) this.payload).getArtistName()), 0).show();
                    return;
                }
            default:
                PodcastTabFragment commentsFragment = (PodcastTabFragment) this.target;
                // The view check is needed because both snackbars below are anchored on getView().
                if (((AtomicBoolean) commentsFragment.loadState.payload).get() && commentsFragment.isAdded() && commentsFragment.getView() != null) {
                    if (result.isSuccessful()) {
                        BasicResponse basicResponse = (BasicResponse) result.body();
                        if (basicResponse != null && basicResponse.isSuccess()) {
                            // getCurrentList is read-only, so the comment is removed from a copy;
                            // remove compares with equals and drops only the first match.
                            ArrayList arrayList = new ArrayList(commentsFragment.adapter.getCurrentList());
                            arrayList.remove((Comment) this.payload);
                            commentsFragment.adapter.submitList(arrayList);
                            // showEmptyState gets true only when the deleted comment was the last
                            // one.
                            commentsFragment.showEmptyState(arrayList.isEmpty());
                            Snackbar.make(commentsFragment.getView(), R.string.comment_deleted_success, -1).show();
                            return;
                        }
                    }
                    // HTTP errors, a missing body and isSuccess false all end here; -1 is
                    // Snackbar.LENGTH_SHORT.
                    Snackbar.make(commentsFragment.getView(), R.string.error_delete_comment, -1).show();
                    return;
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0:
                FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.target;
                if (fragmentFollowedArtists.isAdded()) {
                    // A network failure is handled like an HTTP error, by reloading the list from
                    // the server.
                    fragmentFollowedArtists.loadFollowedArtists();
                    return;
                }
                return;
            default:
                PodcastTabFragment commentsFragment = (PodcastTabFragment) this.target;
                if (((AtomicBoolean) commentsFragment.loadState.payload).get() && commentsFragment.isAdded()) {
                    View view = commentsFragment.getView();
                    if (view != null) {
                        MiscUtils.showSnackbar(R.string.error_network, -1, view, view);
                    }
                    return;
                }
                return;
        }
    }
}
