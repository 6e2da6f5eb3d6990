package app.player;

import analytics.PlaybackListener;

import android.content.Context;

import codec.CodecLookup;
import codec.CodecSelector;

import com.talnodor.fragment.FragmentPersoPlayer;

import java.util.List;

import prefs.AppPreferences;

import app.chat2.BrowseItem;
import app.chat2.ListUtils;
import session.PlayerSession;
import session.SessionHost;

import source.LoadData;
import source.LoadEvent;

import util.ListenerGroup;

/**
 * The variant only steers invoke; the other callbacks behave the same for every instance.
 */
public final class PlayerSetupAdapter
        implements FragmentPersoPlayer.SwitchChangeCallback, ListenerGroup.FlushCallback, ListenerGroup.Event, ListUtils.ItemsCallback, CodecSelector {
    public final int variant;

    public PlayerSetupAdapter(int variant) {
        this.variant = variant;
    }

    public static StringBuilder concat5(
            String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    @Override
    public List findCodecs(String mimeType, boolean requireSecure, boolean requireTunneling) throws CodecLookup.QueryException {
        return CodecLookup.query(mimeType, requireSecure, requireTunneling);
    }

    @Override
    public void onFlush(Object listener, IntSparseSet flags) {
        ((MainTask.Listener) listener).onEvents(new MainTask.Events(flags));
    }

    @Override
    public void onItems(PlayerSession session, BrowseItem.Options options, List items) {
        session.setItems(items);
    }

    @Override // com.talnodor.fragment.FragmentPersoPlayer.SwitchChangeCallback
    public void onSwitchChanged(Context context, boolean enabled) {
        // Stored under the key "player_cover_rotate"; other code reading this preference must use
        // the same key.
        AppPreferences.of(context).edit().putBoolean("player_cover_rotate", enabled).apply();
    }

    @Override
    public void invoke(Object obj) {
        // Every variant performs only the same null check on the listener.
        switch (this.variant) {
            case 2:
                ((PlaybackListener) obj).getClass();
                break;
            case 3:
                ((PlaybackListener) obj).getClass();
                break;
            default:
                ((PlaybackListener) obj).getClass();
                break;
        }
    }

    public PlayerSetupAdapter(PlaybackListener.EventInfo eventInfo, Object owner, int variant) {
        this.variant = variant;
    }

    /**
     * Ignores its arguments and fixes the variant at 3. The SessionHost constructor below fixes it
     * at 5.
     */
    public PlayerSetupAdapter(PlaybackListener.EventInfo eventInfo, LoadEvent loadEvent, LoadData loadData) {
        this.variant = 3;
    }

    public PlayerSetupAdapter(SessionHost host) {
        this.variant = 5;
    }
}
