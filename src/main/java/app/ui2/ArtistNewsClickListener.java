/*
 * Click handler for an artist news row. An item already marked seen is ignored. Otherwise the
 * owning fragment is asked to ensure a user id and is given an ArtistNewsSeenCallback that carries
 * the fragment, the item and the row position.
 */
package app.ui2;

import android.view.View;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.fragment.FragmentFollowedArtists;

public final class ArtistNewsClickListener implements View.OnClickListener {
    public final FragmentFollowedArtists.ArtistNewsAdapter adapter;
    public final ArtistNews artist;
    public final FragmentFollowedArtists.ArtistNewsAdapter.ArtistNewsViewHolder holder;

    public ArtistNewsClickListener(FragmentFollowedArtists.ArtistNewsAdapter adapter, ArtistNews artist, FragmentFollowedArtists.ArtistNewsAdapter.ArtistNewsViewHolder holder) {
        this.adapter = adapter;
        this.artist = artist;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FragmentFollowedArtists fragment = adapter.fragment;
        // The position is read at click time, so it reflects moves since binding. It is
        // RecyclerView.NO_POSITION (-1) when the holder is no longer bound.
        int pos = holder.getBindingAdapterPosition();
        ArtistNews news = artist;
        if (news.isSeen()) {
            return;
        }
        fragment.ensureUserId(new ArtistNewsSeenCallback(fragment, news, pos));
    }
}
