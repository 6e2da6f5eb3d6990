package app.ui2;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.FragmentFollowedArtists.IdCallback;

/**
 * Once the device id is known, reports the news item through favoriteNews with the
 * "markArtistNewsSeen" action. The reply goes to the fragment package's ArtistNewsSeenCallback with the same news and list
 * position.
 */
public final class ArtistNewsSeenCallback implements IdCallback {
    public final FragmentFollowedArtists fragment;
    public final ArtistNews news;
    public final int position;

    public ArtistNewsSeenCallback(FragmentFollowedArtists fragmentFollowedArtists, ArtistNews artistNews, int position) {
        this.fragment = fragmentFollowedArtists;
        this.news = artistNews;
        this.position = position;
    }

    @Override
    public final void onIdReady(String deviceId) {
        FragmentFollowedArtists fragmentFollowedArtists = this.fragment;
        ArtistNews artistNews = this.news;
        fragmentFollowedArtists.apiClient.favoriteNews("markArtistNewsSeen", deviceId, artistNews.id, "YOUR_WEBSERVICE_KEY")
                .enqueue(new com.talnodor.fragment.ArtistNewsSeenCallback(fragmentFollowedArtists, artistNews, this.position));
    }
}
