package com.talnodor.fragment;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.api.response.BasicResponse;

import gh.c0_2;

/**
 * Marks an artist news item as seen once the server accepted it and refreshes
 * only the affected row.
 */
public final class ArtistNewsSeenCallback implements gh.f_2<BasicResponse<Void>> {

    public final FragmentFollowedArtists fragment;
    public final ArtistNews an;
    public final int position;

    public ArtistNewsSeenCallback(FragmentFollowedArtists fragment, ArtistNews an, int position) {
        this.fragment = fragment;
        this.an = an;
        this.position = position;
    }

    @Override
    public void f(gh.d_2<BasicResponse<Void>> call,
                  c0_2<BasicResponse<Void>> result) {
        // Only fragment.y() is checked here; no lifecycle flag is consulted.
        if (!fragment.y()) return;
        if (result.a.g()) {
            // isSeen is set locally only after the server accepted the request. Failures leave the
            // item unseen.
            an.isSeen = 1;
            // Refreshes only the row at the captured position.
            fragment.newsAdapter.g(position);
        }
    }

    @Override
    public void g(gh.d_2<BasicResponse<Void>> call,
                  Throwable t) {
        // Errors are ignored
    }
}
