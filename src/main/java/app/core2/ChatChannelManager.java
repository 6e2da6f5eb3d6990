package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodor.api.models.ChatChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's channels and the one being read. Both are kept in the "chat_channels" preferences,
 * so the chat screen, its drawers and a later launch see the same state. Messages without a
 * channel belong to "team", which is also the channel until another is chosen.
 */
public final class ChatChannelManager {
    public static final String DEFAULT_CHANNEL = "team";

    public final SharedPreferences preferences;
    /**
     * The channels the server lists for this user, in its order; empty until the first answer.
     */
    public final ArrayList<ChatChannel> channels = new ArrayList<>();
    public String currentChannelId;

    public ChatChannelManager(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("chat_channels", Context.MODE_PRIVATE);
        this.currentChannelId = preferences.getString("current_channel", DEFAULT_CHANNEL);
        String json = preferences.getString("channels", null);
        if (json != null) {
            try {
                List<ChatChannel> saved = new Gson().fromJson(json, new TypeToken<List<ChatChannel>>() {}.getType());
                if (saved != null) {
                    channels.addAll(saved);
                }
            } catch (RuntimeException ignored) {
                // An unreadable list is dropped; the next server answer replaces it.
            }
        }
    }

    /**
     * Selects a channel by id (or by the name an intent carries); null or empty selects "team".
     */
    public final void setCurrentChannel(String channelId) {
        this.currentChannelId = channelId == null || channelId.isEmpty() ? DEFAULT_CHANNEL : channelId;
        preferences.edit().putString("current_channel", this.currentChannelId).apply();
    }

    public final void setChannelId(String channelId) {
        setCurrentChannel(channelId);
    }

    /**
     * Replaces the channel list with the server's and stores it.
     */
    public final void setChannels(List<ChatChannel> list) {
        channels.clear();
        channels.addAll(list);
        preferences.edit().putString("channels", new Gson().toJson(list)).apply();
    }

    /**
     * The channel whose id matches, or whose name matches ignoring case; null when none does.
     */
    public final ChatChannel findChannel(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        for (ChatChannel channel : new ArrayList<>(channels)) {
            if (idOrName.equals(channel.getId()) || idOrName.equalsIgnoreCase(channel.getName())) {
                return channel;
            }
        }
        return null;
    }
}
