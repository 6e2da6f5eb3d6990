/*
 * Receives the channel member query and writes the online count into the chat fragment's count
 * text. It shows an unknown-count text instead when the request fails or returns no usable data.
 */
package app.ui2;

import com.talnodor.api.response.ChannelMembersResponse;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OnlineCountCallback implements Callback<ChannelMembersResponse> {

	public final ChatFragment fragment;



	public OnlineCountCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Call<ChannelMembersResponse> call, Response<ChannelMembersResponse> result) {
		ChatFragment chatFragment = this.fragment;
		// Drops late results once the fragment's lifecycle flag is off or it is detached, so views
		// and getString are not touched after teardown.
		if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) return;
		// Every layer must pass: HTTP success, a body, its success flag and its data. Any miss
		// shows the unknown text, while an online count of 12 is formatted into online_count.
		if (result.isSuccessful() && result.body() != null && result.body().isSuccess() && result.body().getData() != null) {
			int onlineCount = result.body().getData().getOnlineCount();
			chatFragment.userCountView.setText(chatFragment.getString(R.string.online_count, onlineCount));
		} else {
			chatFragment.userCountView.setText(chatFragment.getString(R.string.online_count_unknown));
		}
	}

	@Override
	public final void onFailure(Call<ChannelMembersResponse> call, Throwable t) {
		ChatFragment chatFragment = this.fragment;
		if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) return;
		chatFragment.userCountView.setText(R.string.online_count_unknown);
	}
}
