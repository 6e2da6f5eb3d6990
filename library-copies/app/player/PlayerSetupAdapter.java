// Library cases cut from src/main/java/app/player/PlayerSetupAdapter.java (not built)
import analytics.PlaybackListener;

import codec.CodecLookup;
import codec.CodecSelector;

import java.util.List;

import app.chat2.BrowseItem;
import app.chat2.ListUtils;
import session.PlayerSession;
import session.SessionHost;

import source.LoadData;
import source.LoadEvent;

import util.ListenerGroup;

    /**
     * Returns the builder rather than a String, so the caller calls toString. A null first
     * argument throws NullPointerException, while a later null is appended as "null": concat5("a",
     * null, "b", "c", "d") gives "anullbcd".
     */
    public static StringBuilder concat5(
            String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    @Override
    public List findCodecs(String mimeType, boolean requireSecure, boolean requireTunneling) throws CodecLookup.QueryException {
        // Passes all three flags straight to CodecLookup.query; a QueryException from it reaches
        // the caller unchanged.
        return CodecLookup.query(mimeType, requireSecure, requireTunneling);
    }

    @Override
    public void onFlush(Object listener, IntSparseSet flags) {
        ((MainTask.Listener) listener).onEvents(new MainTask.Events(flags));
    }

    @Override
    public void onItems(PlayerSession session, BrowseItem.Options options, List items) {
        // Options are not read; the session receives the list as given.
        session.setItems(items);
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
        // Only variant is kept; 2 and 3 have their own cases in invoke, and any other value takes
        // the default.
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
        // Variant 5 takes the default branch in invoke.
        this.variant = 5;
    }
