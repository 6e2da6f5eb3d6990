/*
 * Routes a view click to one of two actions chosen by kind, with the three Object slots holding
 * inputs that each action casts back to its own types. Kind 0 clears a channel row's unread state,
 * and any other kind opens a user profile sheet for a chat message's author. The caller must put
 * objects of the expected types in the matching slots, or the casts in onClick throw
 * ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnodor.api.models.ChatChannel;
import com.talnodor.api.models.ChatMessage;

import app.ui3.BaseActivity;
import app.core2.UnreadMessageManager;
import app.ui2.UserProfileSheet;

public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public ActionClickListener(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelAdapter.ChannelViewHolder holder = (ChannelAdapter.ChannelViewHolder) this.target;
                UnreadMessageManager unreadManager = (UnreadMessageManager) this.payload;
                ChatChannel channel = (ChatChannel) this.extra;
                // The conversation is marked read in the manager, and the badge and mark-read
                // button are hidden right away without waiting for the row to be rebound.
                unreadManager.markConversationRead(channel.getId());
                holder.unreadBadge.setVisibility(View.GONE);
                holder.markReadButton.setVisibility(View.GONE);
                break;
            }
            default: {
                ChatMessage msg = (ChatMessage) this.target;
                String defaultName = (String) this.payload;
                Context ctx = (Context) this.extra;
                // Messages whose user id is zero or less open no sheet, so the click is ignored.
                if (msg.getUserId() <= 0) return;

                int userId = msg.getUserId();
                // When the message has no username, the display name falls back to the
                // caller-supplied default.
                String displayName = msg.getUsername() != null ? msg.getUsername() : defaultName;
                String email = msg.getUsername() != null ? msg.getUsername() : "";
                String avatarUrl = msg.getAvatarUrl();

                UserProfileSheet sheet = new UserProfileSheet();
                Bundle args = new Bundle();
                args.putInt("userId", userId);
                args.putString("username", displayName);
                args.putString("email", email);
                args.putString("avatarUrl", avatarUrl);
                sheet.setArguments(args);

                // The sheet needs a fragment manager, so it is shown only when the context is a
                // BaseActivity; otherwise the built sheet is dropped.
                if (ctx instanceof BaseActivity) {
                    sheet.show(((BaseActivity) ctx).getSupportFragmentManager(), "user_profile");
                }
                break;
            }
        }
    }
}
