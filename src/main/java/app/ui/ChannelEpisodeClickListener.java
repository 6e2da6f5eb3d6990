/*
 * Handles two click actions selected by kind: kind 0 switches the chat screen to the tapped
 * channel and closes the channel drawer, and any other kind records a view for an episode and
 * opens the player. Each branch reaches its host object by walking listener target fields and
 * casting, so the objects wired into those fields must have the expected types. The chat fragment
 * switches channels in a fixed order: set the id, mark it read, rebind the header, then reload
 * messages.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodor.api.models.ChatChannel;
import com.talnodor.api.models.TheScrollingEpisode;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.slyradiotv.TheScrollingActivity;

import app.ui2.CallbackDispatcher3;
import app.ui2.ChannelsDrawerSheet;
import app.ui2.ChatFragment;
import app.ui2.MultiTaskHandler;
import callbacks.ActionCallback;

// Lambda Holder
public final class ChannelEpisodeClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ChannelEpisodeClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelAdapter.ChannelClickListener listener = (ChannelAdapter.ChannelClickListener) target;
                ChatChannel channel = (ChatChannel) payload;
                // With no channel listener the click does nothing at all, and the drawer is not
                // dismissed either.
                if (listener != null) {
                    String channelId = channel.getId();
                    
                    // Notifier le DrawerSheet, qui à son tour notifiera le ChatFragment
                    ChannelsDrawerSheet drawerSheet = (ChannelsDrawerSheet) ((ActionCallback) listener).target;
                    CallbackDispatcher3 drawerListener = drawerSheet.selectionListener;
                    // A drawer with no selection listener is still dismissed, but the chat
                    // fragment keeps its current channel.
                    if (drawerListener != null) {
                        // Appeler directement la méthode du ChatFragment
                        ChatFragment chat = (ChatFragment) drawerListener.target;
                        chat.channelState.setChannelId(channelId);
                        chat.messageStore.markConversationRead(channelId);
                        chat.bindChannelHeader();
                        chat.refreshMessages();
                    }
                    
                    // Fermer le drawer
                    drawerSheet.dismiss();
                }
                break;
            }
            default: {
                EpisodeAdapter adapter = (EpisodeAdapter) target;
                TheScrollingEpisode episode = (TheScrollingEpisode) payload;
                
                // The episode adapter's listener target must be a FragmentTheScrolling; that
                // fragment supplies the repository, the context and the activity launch.
                FragmentTheScrolling frag = (FragmentTheScrolling) adapter.listener.target;
                
                // Incrémenter les vues via API
                String secretKey = "YOUR_API_SECRET";
                // The view-count request is enqueued asynchronously, so playback starts without
                // waiting for it. Its result goes to a MultiTaskHandler built with the fragment
                // and the episode.
                frag.repository.increaseViewsTheScrolling("increaseViewsTheScrolling", episode.getId(), secretKey)
                    .enqueue(new MultiTaskHandler(frag, episode));
                
                // Ouvrir l'activité de lecture
                Context ctx = frag.requireContext();
                String videoUrl = episode.getVideoUrl();
                int flag = TheScrollingActivity.DEFAULT_FLAG;
                Intent intent = new Intent(ctx, TheScrollingActivity.class);
                intent.putExtra("extra_video_url", videoUrl); // Passer l'URL comme extra
                frag.startActivity(intent);
                break;
            }
        }
    }
}
