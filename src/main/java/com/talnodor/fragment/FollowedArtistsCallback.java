/*
 * Retrofit callback that fills a FragmentFollowedArtists with its followed-artist list. Every
 * outcome it handles ends in showArtists, so the shimmer stops even when the call fails or returns
 * nothing.
 */
package com.talnodor.fragment;

import com.talnodor.api.models.ArtistFollow;
import com.talnodor.api.response.BasicResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FollowedArtistsCallback implements Callback<BasicResponse<List<ArtistFollow>>> {
    public final FragmentFollowedArtists fragment;

    public FollowedArtistsCallback(FragmentFollowedArtists artists) {
        this.fragment = artists;
    }

    @Override
    public final void onResponse(Call<BasicResponse<List<ArtistFollow>>> call, Response<BasicResponse<List<ArtistFollow>>> callResult) {
        // Responses are dropped once onDestroyView has cleared the fragment's lifeState flag, or
        // while the fragment is detached, so destroyed views are never touched.
        if (!((AtomicBoolean) this.fragment.lifeState.payload).get() || !this.fragment.isAdded()) {
            return;
        }
        // An HTTP error, a null body or null data each become an empty list, which shows the empty
        // state.
        List result = (!callResult.isSuccessful() || callResult.body() == null) ? new ArrayList() : (List) ((BasicResponse) callResult.body()).getData();
        this.fragment.showArtists(result == null ? new ArrayList() : result);
    }

    @Override
    public final void onFailure(Call<BasicResponse<List<ArtistFollow>>> call, Throwable throwable) {
        // On failure only attachment is checked, and the list is reset to empty.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.showArtists(new ArrayList());
    }
}
