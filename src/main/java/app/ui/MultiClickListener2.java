/*
 * Handles three kinds of taps chosen by the type code: 0 passes a GIF to its click listener, 1
 * toggles the like on a timeline post, and any other code replaces a bottom sheet dialog with the
 * debug console. The like toggle keeps the liked state in shared preferences, updates the post and
 * its row at once, and then sends the change to the timeline API. The API callback receives the
 * fragment, the new state and the post.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.tracking.Tracker;
import app.ui2.DebugConsoleSheet;
import app.ui2.LikeResponseCallback2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.api.models.TimelinePost;
import com.talnodor.fragment.SocialTeamFeedFragment;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class MultiClickListener2 implements View.OnClickListener {
    /**
     * onClick casts owner and item according to type, so each type must be built with matching
     * objects.
     */
    public final int type;
    public final Object owner;
    public final Object item;

    public MultiClickListener2(final int type, final Object owner, final Object item) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        final Object item = this.item;
        final Object owner = this.owner;
        switch (type) {
            case 0: {
                final GifAdapter.GifClickListener gifClickListener = (GifAdapter.GifClickListener)owner;
                final GiphyGif giphyGif = (GiphyGif)item;
                // A missing listener turns the tap into a no-op.
                if (gifClickListener != null) {
                    gifClickListener.onGifClick(giphyGif);
                }
                return;
            }
            case 1: {
                final TimelineAdapter timelineAdapter = (TimelineAdapter)owner;
                final TimelinePost timelinePost = (TimelinePost)item;
                final androidx.lifecycle.b_2 lifecycle = timelineAdapter.lifecycle;
                // The feed fragment is reached through the adapter's lifecycle field; when that is
                // null, or the fragment has no context, the tap does nothing, not even tracking.
                if (lifecycle != null) {
                    final SocialTeamFeedFragment socialTeamFeedFragment = (SocialTeamFeedFragment)lifecycle.b;
                    final Context context = socialTeamFeedFragment.getContext();
                    if (context != null) {
                        final int id = timelinePost.getId();
                        // The like state is read from the "local_likes" preferences under "post_"
                        // plus the id, not from the post object, and defaults to not liked.
                        final boolean wasLiked = context.getSharedPreferences("local_likes", 0).getBoolean("post_" + id, false);
                        final boolean liked = !wasLiked;
                        String s;
                        if (!wasLiked) {
                            s = "add";
                        }
                        else {
                            s = "remove";
                        }
                        Tracker.track("timeline_post_like", s, Tracker.mapOf("post_id", timelinePost.getId(), "action", s, "source", "timeline_fragment"));
                        int n;
                        if (!wasLiked) {
                            n = timelinePost.getLikes() + 1;
                        }
                        else {
                            // The count changes before the server answers; removing a like never
                            // goes below zero, e.g. 0 likes with a stored like stays 0, while
                            // adding a like to 4 gives 5.
                            n = Math.max(0, timelinePost.getLikes() - 1);
                        }
                        timelinePost.setLiked(liked);
                        timelinePost.setLikes(n);
                        final int id2 = timelinePost.getId();
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next tap reads the flipped state.
                        context.getSharedPreferences("local_likes", 0).edit().putBoolean("post_" + id2, liked).apply();
                        // The row is refreshed only if the post is still in the fragment's list,
                        // found with indexOf.
                        final int indexOf = socialTeamFeedFragment.posts.indexOf(timelinePost);
                        if (indexOf != -1) {
                            socialTeamFeedFragment.feedAdapter.notifyItemChanged(indexOf);
                        }
                        // The request carries "add" or "remove" to match the local change, and
                        // LikeResponseCallback2 gets the new state with the post.
                        socialTeamFeedFragment.timelineApi.toggleTimelinePostLike("toggleTimelinePostLike", timelinePost.getId(), s, "YOUR_API_KEY").enqueue(new LikeResponseCallback2(socialTeamFeedFragment, liked, timelinePost));
                    }
                }
                return;
            }
            default: {
                final MainActivity mainActivity = (MainActivity)owner;
                final BottomSheetDialog dialog = (BottomSheetDialog)item;
                final OkHttpClient httpClient = MainActivity.httpClient;
                // The dialog is dismissed before the debug console sheet opens under the tag
                // "debug_panel".
                dialog.dismiss();
                new DebugConsoleSheet().show(mainActivity.getSupportFragmentManager(), "debug_panel");
                Tracker.track("debug_panel_opened", "admin_session_active");
                return;
            }
        }
    }
}
