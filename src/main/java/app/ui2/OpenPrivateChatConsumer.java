/*
 * Opens a private chat with the other user of a chosen conversation, through the chat fragment
 * behind the drawer's analytics handler, then closes the drawer.
 */
package app.ui2;

import android.content.Intent;

import com.talnodor.api.models.Conversation;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.function.Consumer;

import signin.CallbackHandler;

public final class OpenPrivateChatConsumer implements Consumer {

	public final MembersDrawerFragment fragment;



	public OpenPrivateChatConsumer(MembersDrawerFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void accept(Object object) {
		Conversation conv = (Conversation) object;
		CallbackHandler handler = this.fragment.analytics;
		// With no handler or no activity no chat opens, but the drawer is still dismissed below.
		if (handler != null) {
			ChatFragment chatFragment = (ChatFragment) handler.target;
			if (chatFragment.getActivity() != null) {
				Intent intent = new Intent(chatFragment.getActivity(), PrivateChatActivity.class);
				// PrivateChatActivity receives the other user's id, name and avatar URL as extras.
				intent.putExtra("otherUserId", conv.getOtherUserId());
				intent.putExtra("otherUsername", conv.getOtherUsername());
				intent.putExtra("otherAvatarUrl", conv.getOtherAvatarUrl());
				chatFragment.startActivity(intent);
			}
		}
		this.fragment.dismiss();
	}
}
