/*
 * Maps navigation keys to entries that say what selecting each key does and which icon it shows.
 * An entry names a destination id, an activity class to start, a DialogFragment class to show, or
 * a NavigationListener that runs against MainActivity; the fields for the other kinds stay null or
 * 0. The map is filled once in the static initializer and read by key. For example, MenuIconTarget
 * uses an entry's iconRes as the fallback icon.
 */
package com.talnodor.slyradiotv;

import android.app.Activity;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import app.ui3.DedicaceBottomSheet;
import app.ui3.EqualizerFragment;
import app.ui3.HistoryBottomSheet;
import app.ui3.MainActivityCallback;
import app.ui3.RequestBottomSheet;
import app.ui3.ShareHandler;
import app.ui3.SleepTimerSheet;
import app.ui3.SoundBoosterSheet;
import app.ui3.TipsActivity;
import app.ui3.YouTubeTvActivity;

public final class NavigationRegistry {

    public static final HashMap<String, NavigationEntry> ITEMS = new HashMap<>();

    static {
        // These entries use the two-int constructor, a destination id plus an icon; several keys
        // share an icon, such as the three favourite lists.
        ITEMS.put("HOME", new NavigationEntry(R.id.homeFragment, R.drawable.ic_home));
        ITEMS.put("NEWS", new NavigationEntry(R.id.fragmentNews, R.drawable.ic_news));
        ITEMS.put("PODCASTS", new NavigationEntry(R.id.fragmentPodcasts, R.drawable.ic_podcasts));
        ITEMS.put("SOCIAL", new NavigationEntry(R.id.fragmentSocial, R.drawable.ic_social));
        ITEMS.put("AGENDA", new NavigationEntry(R.id.fragmentAgenda, R.drawable.ic_calendar));
        ITEMS.put("CONTACT", new NavigationEntry(R.id.fragmentContact, R.drawable.ic_email));
        ITEMS.put("GRILLE", new NavigationEntry(R.id.fragmentShows, R.drawable.ic_movie_filter));
        ITEMS.put("ABOUT", new NavigationEntry(R.id.fragmentAboutUs, R.drawable.ic_information));
        ITEMS.put("ALARMES", new NavigationEntry(R.id.fragmentAlarm, R.drawable.ic_alarm));
        ITEMS.put("DEDICACES", new NavigationEntry(R.id.fragmentAllDedicaces, R.drawable.ic_mic));
        ITEMS.put("FAVORIS", new NavigationEntry(R.id.fragmentFavorites, R.drawable.ic_favorite));
        ITEMS.put("FAVORISNEWS", new NavigationEntry(R.id.fragmentFavoritesNews, R.drawable.ic_favorite));
        ITEMS.put("FAVORISPODCASTS", new NavigationEntry(R.id.fragmentFavoritesPodcasts, R.drawable.ic_favorite));
        ITEMS.put("FOLLOWS", new NavigationEntry(R.id.fragmentFollowedArtists, R.drawable.ic_bio));
        ITEMS.put("LIKES", new NavigationEntry(R.id.fragmentMesLikes, R.drawable.ic_like));
        ITEMS.put("NOTIFS", new NavigationEntry(R.id.fragmentNotifications, R.drawable.ic_notifications));
        ITEMS.put("REGLAGES", new NavigationEntry(R.id.fragmentSettings, R.drawable.ic_settings));

        // ofFragment entries carry only a DialogFragment class and an icon, with no destination
        // and no listener.
        ITEMS.put("EQUALIZER", NavigationEntry.ofFragment(R.drawable.ic_equalizer, EqualizerFragment.class));

        // A null fragment class with a listener makes this entry act through code on MainActivity
        // instead of opening a screen.
        ITEMS.put("LIKESONG", new NavigationEntry(R.drawable.ic_heart_outline, null, new MainActivityCallback()));
        ITEMS.put("SONGREQUEST", NavigationEntry.ofFragment(R.drawable.ic_request, RequestBottomSheet.class));
        ITEMS.put("HISTORY", NavigationEntry.ofFragment(R.drawable.ic_history, HistoryBottomSheet.class));
        ITEMS.put("VOLUMEBOOSTER", NavigationEntry.ofFragment(R.drawable.ic_volume_up, SoundBoosterSheet.class));
        ITEMS.put("WRITEDEDICACE", NavigationEntry.ofFragment(R.drawable.ic_mic, DedicaceBottomSheet.class));
        ITEMS.put("SHARE", new NavigationEntry(R.drawable.ic_share, null, new ShareHandler()));
        ITEMS.put("SLEEPTIMER", NavigationEntry.ofFragment(R.drawable.ic_sleep, SleepTimerSheet.class));
        // Activity entries keep destinationId 0; WEBTV_TV reuses WebsiteActivity, and several keys
        // share ic_chat or ic_tv, so the icon alone does not identify the entry.
        ITEMS.put("CONNEXION", new NavigationEntry(R.drawable.ic_login, LoginActivity.class));
        ITEMS.put("INSCRIPTION", new NavigationEntry(R.drawable.ic_chat, RegisterActivity.class));
        ITEMS.put("TIPS", new NavigationEntry(R.drawable.ic_chat, TipsActivity.class));
        ITEMS.put("AUDIODEDI", new NavigationEntry(R.drawable.ic_mic, AudioRecorderActivity.class));
        ITEMS.put("CHAT", new NavigationEntry(R.drawable.ic_chat, ChatActivity.class));
        ITEMS.put("WEBTV_TV", new NavigationEntry(R.drawable.ic_tv, WebsiteActivity.class));
        ITEMS.put("WEBTV_TWITCH", new NavigationEntry(R.drawable.ic_tv, TwitchActivity.class));
        ITEMS.put("WEBTV_YOUTUBE", new NavigationEntry(R.drawable.ic_tv, YouTubeTvActivity.class));
    }

    /**
     * Called when a listener-backed entry is selected, with the MainActivity instance to act on.
     */
    public interface NavigationListener {
        void onSelected(MainActivity activity);
    }

    /**
     * The constructor used decides which target fields are set: a destination id, an activity
     * class, or a fragment class and listener pair, with the rest left null or 0.
     */
    public static final class NavigationEntry {
        public final int destinationId;
        public final int iconRes;
        public final Class<? extends Activity> activityClass;
        public final Class<? extends androidx.fragment.app.DialogFragment> fragmentClass;
        public final NavigationListener listener;

        public NavigationEntry(int destinationId, int iconRes) {
            this.destinationId = destinationId;
            this.iconRes = iconRes;
            this.activityClass = null;
            this.fragmentClass = null;
            this.listener = null;
        }

        public NavigationEntry(int iconRes, Class<? extends Activity> activityClass) {
            this.destinationId = 0;
            this.iconRes = iconRes;
            this.activityClass = activityClass;
            this.fragmentClass = null;
            this.listener = null;
        }

        public NavigationEntry(int iconRes, Class<? extends androidx.fragment.app.DialogFragment>  fragmentClass, NavigationListener listener) {
            this.destinationId = 0;
            this.iconRes = iconRes;
            this.activityClass = null;
            this.fragmentClass = fragmentClass;
            this.listener = listener;
        }

        /**
         * Shorthand for the three-argument constructor with a null listener.
         */
        public static NavigationEntry ofFragment(int iconRes, Class<? extends androidx.fragment.app.DialogFragment>  fragmentClass) {
            return new NavigationEntry(iconRes, fragmentClass, null);
        }
    }
}
