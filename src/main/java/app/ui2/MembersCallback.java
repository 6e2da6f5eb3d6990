/*
 * Retrofit callback for the member list of the drawer. It returns at once when the subscriptions
 * flag is false or the fragment is detached. Otherwise it marks the member load as done and resets
 * the members to an empty list. It keeps the server list only on a full success, then reapplies
 * the current search text. A failure instead shows empty state 1.
 */
package app.ui2;

import com.talnodor.api.response.ChannelMembersResponse;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembersCallback implements Callback<ChannelMembersResponse> {

    public final MembersDrawerFragment fragment;

    public MembersCallback(MembersDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<ChannelMembersResponse> call, Response<ChannelMembersResponse> result) {
        MembersDrawerFragment f = this.fragment;
        if (!((AtomicBoolean) f.subscriptions.payload).get() || !f.isAdded()) return;
        f.loadingMembers = false;
        // The spinner stays on if conversations are still loading, since only the member half has
        // finished.
        f.setLoading(f.loadingConversations);
        // Resetting first means any non-success reply leaves an empty list instead of stale
        // members.
        f.members = new ArrayList();
        okhttp3.Response raw = result.raw();
        ChannelMembersResponse resp = (ChannelMembersResponse) result.body();
        if (raw.isSuccessful() && resp != null && resp.isSuccess() && resp.getData() != null && resp.getData().getMembers() != null) {
            f.members = resp.getData().getMembers();
        }
        // A missing search field is treated as an empty query, which applies no filter.
        String q = f.searchInput != null ? f.searchInput.getText().toString() : "";
        f.applySearchFilter(q);
    }

    @Override
    public final void onFailure(Call<ChannelMembersResponse> call, Throwable error) {
        MembersDrawerFragment f = this.fragment;
        if (!((AtomicBoolean) f.subscriptions.payload).get() || !f.isAdded()) return;
        f.loadingMembers = false;
        f.setLoading(f.loadingConversations);
        // The second argument is true on failure.
        f.updateEmptyState(1, true);
    }
}
