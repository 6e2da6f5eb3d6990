package com.talnodor.slyradiotv;

import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.AppConfig;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.player.PlayerStateStore.PlaybackInfo;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.DrawerConfigCache;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.core2.AppConfigManager;
import app.core2.MainThreadHandler;
import core.PlaybackTimes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat2.q_2;
import app.library.PlayerHolder;
import app.library.RadioStation;
import app.library.SeekOnReadyListener;
import q4.w0_2;
import app.repository.RadioNowPlayingRepository;
import ui.BaseActivity;
import app.ui3.FirebaseUserCompleteListener2;
import app.ui3.MainActivityClickListener2;
import app.ui3.PrefChangeListener;

public class MainActivity extends BaseActivity {

    // ── UI ────────────────────────────────────────────────
    public View backgroundSolidView;
    public View backgroundGradientView;
    public PlayerView playerView;
    public PlayerHolder mediaController;
    public View headerView;
    public LinearLayout liveDelayContainer;
    public TextView liveDelayText;
    public LinearLayout coverContainer;
    public View footerView;
    public View separatorView;
    public ImageView backgroundBlurTransition;
    public ImageView controlsView;
    public ImageView castIcon;
    public ImageView squareCoverView;
    public ImageView backgroundBlurView;
    public ImageView homeLogo;
    public ImageView backgroundCustomView;
    public q_2 mediaSessionController;
    public ImageView fullPlayButtonIcon;
    public ImageButton actionButton;

    // ── Player service & state ────────────────────────────
    public PlayerService playerService;
    public ImageView menuButton;
    public TextView trackTitleText;
    public TextView elapsedTextView;
    public TextView artistText;
    public TextView artistNameText;

    // ── Navigation ────────────────────────────────────────
    public NavigationView navigationView;
    public w0_2 playerControl;
    public TextView statusText;
    public SlidingUpPanelLayout slidingPanel2;
    public ViewPager viewPager;
    public StationPagerAdapter pagerAdapter;
    public RelativeLayout maxHeaderLayout;
    public SearchResultAdapter bottomSheetHelper;
    public androidx.appcompat.app.b_2 drawerToggle;
    public RelativeLayout bottomBar;

    // ── Podcast tracking ──────────────────────────────────
    public String currentPodcastId;
    public String currentPodcastTitle;
    public String currentPodcastCover;
    public String pendingPodcastId;
    public View haloView;
    public boolean stateFlag = false;

    public final f.e_2 activityResultLauncher;
    public boolean coverBackgroundActive;
    public String currentArtist;
    public String currentArtist2;
    public String artworkUrl;
    public String currentArtist3;
    public String currentSong;
    public String currentTitle;
    public int counter;
    public final MainThreadHandler mainHandler;
    public final PrefChangeListener prefChangeListener;

    public final PodcastStatusReceiver podcastStatusReceiver;

    public final HashMap lyricsCache;

    // Identifiant d'item du menu latéral -> entrée de navigation
    public final HashMap drawerMenuItems;

    // ── Timestamps & timers ───────────────────────────────
    public long lastProgressSaveTime;
    public long lastPodcastPosition;
    public long lastPodcastDuration;
    /**
     * Time of the last snackbar shown, used to limit how often showSnackbar displays one.
     */
    public long lastSeekTime;
    /**
     * True after a refreshPlayerState pass in video mode, false after a pass in cover mode.
     */
    public boolean isPaused;

    public interface LikeCountCallback {
        void accept2(String value);
    }

    // ===================== VIDEO BACKGROUND =====================

    public final void refreshPlayerState() {
        if (playerView == null || mediaController == null) return;

        PlaybackInfo trackInfo;

        SharedPreferences prefs = x4.a_2.a(this);
        boolean videoBgFeatureEnabled = prefs.getBoolean("player_video_background_enabled", false);

        Object playbackInfo = PlayerStateStore.getInstance().trackLiveData.e;
        // When the stored value is this marker object, there is no track info and cover mode is
        // used.
        if (playbackInfo == androidx.lifecycle.x_2.k) {
            trackInfo = null;
        } else {
            trackInfo = (PlaybackInfo) playbackInfo;
        }

        // Video mode needs the preference on, a track, and a video URL that is not blank.
        boolean shouldPlay = videoBgFeatureEnabled && trackInfo != null && !(trackInfo.videoUrl.trim().isEmpty());

        if (shouldPlay) {
            // --- MODE VIDÉO ---
            setVisibleOrGone(backgroundBlurView, false);
            setVisibleOrGone(backgroundCustomView, false);
            setVisibleOrGone(backgroundSolidView, false);
            setVisibleOrGone(backgroundGradientView, false);
            setVisibleOrGone(haloView, false);

            playerView.setVisibility(View.VISIBLE);
            PlayerHolder holder = mediaController;
            PlayerView targetView = playerView;
            String videoUrl = trackInfo.videoUrl;
            long elapsed = SystemClock.elapsedRealtime() - trackInfo.updatedAt;
            long offset = trackInfo.positionSeconds * 1000L;
            // Resume point in ms: time since the track info was stored plus its position. For
            // example, 4000 ms elapsed and positionSeconds 30 give 34000. A negative elapsed time
            // counts as 0.
            long startPosition = Math.max(0L, elapsed) + offset;
            d2.g_2 current;
            // With the same URL already loaded on an existing player, nothing is reloaded and no
            // new start position is applied.
            if (videoUrl.equals(holder.mediaId) && (current = holder.player) != null) {
                // Même vidéo déjà chargée : on relance seulement si besoin
                if (!current.i0()) {
                    holder.player.h();
                }
            } else {
                // The player is built and configured only once and is then reused for later URLs.
                if (holder.player == null) {
                    holder.player = new ExoPlayer.Builder(holder.context).a();
                    holder.player.U(0.0F);
                    holder.player.i(1);
                    holder.player.X(true);
                }
                holder.playerView = targetView;
                targetView.setPlayer(holder.player);
                holder.mediaId = videoUrl;
                holder.player.W0(d2.x_2.d(videoUrl));
                // The seek waits for a listener instead of happening right away, and is skipped
                // when the position is 0.
                if (startPosition > 0L) {
                    // Reprend à la position calculée
                    holder.player.l.a(new SeekOnReadyListener(holder, startPosition));
                }
                holder.player.c();
                holder.player.h();
            }

        } else {
            // --- MODE COVER ---
            playerView.setVisibility(View.GONE);

            PlayerHolder holder = mediaController;
            androidx.media3.exoplayer.e_2 exo = holder.player;

            if (exo != null) {
                try {
                    exo.stop();
                } catch (Exception ignored) {
                }
            }
            // Clearing the id makes the next video-mode pass reload the URL, even if it is the
            // same one.
            holder.mediaId = null; // On vide le MediaId
        }

        View vp = viewPager;
        if (vp != null) {
            vp.setVisibility(shouldPlay ? View.GONE : View.VISIBLE);
        }

        // ── Retour au mode cover : recharge la carte courante ───────

        if (!shouldPlay && isPaused) {
            // Views are looked up again from the current card, because the card shown now may
            // differ from the one they came from.
            ViewPager pager = this.viewPager;
            if (pager != null && this.pagerAdapter != null) {
                View cardView = this.pagerAdapter.getCachedView(pager.getCurrentItem());
                if (cardView != null) {
                    this.castIcon = cardView.findViewById(R.id.rotateCircleImageView);
                    this.squareCoverView = cardView.findViewById(R.id.card_square_cover);
                }
                // Clearing the title drops the previous cover URL. loadCoverArt does nothing while
                // it is empty.
                this.currentTitle = "";

                updateNowPlaying(
                        this.currentArtist,
                        this.currentArtist2,
                        this.artworkUrl);

                startCoverRotation();
            }
        }
        // ──────────────────────────────────────────────────────────

        isPaused = shouldPlay;
    }
    // ====================== ARTIST & TRACK ===================

    public final String currentArtistName() {

        // Source PRIMAIRE : currentArtist2

        if (isValidArtist(currentArtist2)) return cleanTitle(currentArtist2);

        // Source SECONDAIRE : texte du TextView interne

        if (artistNameText != null && isValidArtist(artistNameText.getText().toString())) {

            // Three sources are tried in order: the currentArtist2 field, then artistNameText,
            // then the tv_track_artist view. The result is "" when none passes isValidArtist.
            return cleanTitle(artistNameText.getText().toString());

        }

        // Source TERTIAIRE : lit directement le TextView tv_track_artist

        View acview = findViewById(R.id.tv_track_artist);

        String fromView = acview instanceof TextView ? ((TextView) acview).getText().toString() : "";

        return isValidArtist(fromView) ? cleanTitle(fromView) : "";

    }

    /**
     * Three sources are tried in order: the currentArtist field, then artistText, then the
     * tv_track_title view. The result is "" when none passes isValidArtist.
     */
    public final String currentTrackTitle() {

        // Source PRIMAIRE : currentArtist

        if (isValidArtist(currentArtist)) return cleanTitle(currentArtist);

        // Source SECONDAIRE : texte du TextView interne

        if (artistText != null && isValidArtist(artistText.getText().toString())) {

            return cleanTitle(artistText.getText().toString());

        }

        // Source TERTIAIRE : lit directement le TextView tv_track_title

        View tview = findViewById(R.id.tv_track_title);

        String fromView = tview instanceof TextView ? ((TextView) tview).getText().toString() : "";

        return isValidArtist(fromView) ? cleanTitle(fromView) : "";

    }

    // ==================== STREAM MANAGEMENT ====================

    public final RadioStation findLastPlayedStream(List<RadioStation> streams) {

        String lastUrl = getApplicationContext()

                .getSharedPreferences("UserPreferences", MODE_PRIVATE)

                .getString("last_played_stream_url", "");

        for (RadioStation stream : streams) {

            // Both sides are normalized, so URLs that differ only in the ways normalizeUrl ignores
            // still match.
            String streamUrl = RadioStation.normalizeUrl(stream.url);

            String targetUrl = RadioStation.normalizeUrl(lastUrl);

            if (streamUrl.equals(targetUrl)) {

                return stream;

            }

        }

        // The list must not be empty, because get(0) throws on an empty list. The first stream is
        // used when no saved URL matches.
        return streams.get(0); // Fallback if not found

    }

    // ==================== COVER ART ====================

    public final void loadCoverArt() {
        String currentUrl = this.currentTitle;
        // currentTitle holds the cover URL here. Empty, "FORCER_REFRESH", a finishing activity or
        // a missing pager all skip loading.
        if (currentUrl == null || currentUrl.isEmpty() || "FORCER_REFRESH".equals(currentUrl) || this.isFinishing() || this.isDestroyed() || this.viewPager == null || this.pagerAdapter == null) {
            return;
        }

        int position = this.viewPager.getCurrentItem();
        View cardView = this.pagerAdapter.getCachedView(position);
        if (cardView != null) {
            int[] viewIds = {R.id.rotateCircleImageView, R.id.card_square_cover};

            for (int id : viewIds) {
                ImageView coverImageView = cardView.findViewById(id);
                // Both cover views are checked, but only the visible ones are loaded.
                if (coverImageView != null && coverImageView.getVisibility() == View.VISIBLE) {

                    Object tagUrl = coverImageView.getTag(R.id.tag_cover_url);

                    // A cover is reloaded only when its tag holds a different URL or it has no
                    // drawable yet, so repeated calls don't restart the same load.
                    if (!currentUrl.equals(tagUrl) || coverImageView.getDrawable() == null) {

                        coverImageView.setTag(R.id.tag_cover_url, currentUrl);

                        com.bumptech.glide.c_2.c(this).e(this).s(currentUrl).a0(new CoverTarget(coverImageView)).Y(coverImageView);

                    }

                }

            }

        }

    }

    public final void broadcastPodcastStatus() {
        PlayerService playerService = PlayerService.instance;
        if (playerService != null && !this.coverBackgroundActive && playerService.isPodcast) {
            String id = playerService.currentPodcastId;
            if (id == null) id = "";
            // The ids "", "-1" and "0" are treated as no podcast.
            if (!id.isEmpty() && !"-1".equals(id) && !"0".equals(id)) {

                String title = playerService.podcastTitle;
                String artist = playerService.podcastArtist;
                String cover = playerService.podcastCover;

                Intent statusIntent = new Intent("ACTION_PODCAST_STATUS_CHANGED")
                        .putExtra("isPlayingPodcast", true)
                        .putExtra("podcastTitle", title == null ? "" : title)
                        .putExtra("podcastArtist", artist == null ? "" : artist)
                        .putExtra("podcastCover", cover == null ? "" : cover)
                        .putExtra("podcastId", id);

                // The receiver is called directly in this process, not through a system broadcast.
                // After that, the pending id is cleared.
                this.podcastStatusReceiver.onReceive(this, statusIntent);
                this.pendingPodcastId = null;

            }

        }

    }

    public final void showSnackbar(int messageResId) {
        long now = SystemClock.elapsedRealtime();
        // Snackbars are limited to one every 10 seconds. lastSeekTime holds the time of the last
        // one shown.
        if (!this.isFinishing() && !this.isDestroyed() && now - this.lastSeekTime >= 10000L) {
            this.lastSeekTime = now;
            Snackbar snack = Snackbar.make(this.findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_LONG);
            snack.setAction(R.string.retry, new MainActivityClickListener2(this, 0));

            View anchor = this.findViewById(R.id.bottomNavigationView);
            if (anchor != null) {
                snack.setAnchorView(anchor);
            }
            // The snackbar is anchored above the bottom navigation when that view exists.
            snack.o();
        }
    }

    public final void resetPlaybackState() {
        if (this.playerService == null || this.pagerAdapter == null) return;

        RadioStation first = this.pagerAdapter.getItem(0);
        if (first == null) return;

        this.coverBackgroundActive = false;
        setCoverMode(false);
        this.currentArtist3 = "";
        this.currentSong = "";
        this.currentTitle = "";

        // Titles are cleared first, then the first station is started, then the shared state and
        // the now-playing data are reset and refreshed.
        playStream(first);
        PlayerStateStore.getInstance().reset();
        RadioNowPlayingRepository.getInstance(this).refresh();

    }

    // ==================== DRAWER ====================

    public final void buildDrawerMenu() {
        NavigationView navView = this.navigationView;
        if (navView == null) return;

        Menu menu = navView.getMenu();
        menu.clear();
        HashMap menuItems = this.drawerMenuItems;
        // The menu and the id map are cleared together so stale ids never point at old entries.
        menuItems.clear();

        String json = getSharedPreferences("UserPreferences", MODE_PRIVATE).getString("drawer_config_cache", null);
        DrawerConfigCache cache;
        if (json == null) {
            cache = new DrawerConfigCache();
        } else {
            try {
                cache = (DrawerConfigCache) new td.i_2().b(DrawerConfigCache.class, json);
                if (cache == null) {
                    cache = new DrawerConfigCache();
                } else {
                    List<DrawerConfigCache.Item> cachedItems = cache.items;
                    if (cachedItems != null) {
                        for (DrawerConfigCache.Item cachedItem : cachedItems) {
                        }
                    }
                }
            } catch (Exception e) {
                // Cache illisible : on le supprime
                getSharedPreferences("UserPreferences", MODE_PRIVATE).edit().remove("drawer_config_cache").apply();
                cache = new DrawerConfigCache();
            }
        }

        List<DrawerConfigCache.Item> items = cache.items;
        boolean usingDefaults = items.isEmpty();
        // Default positions run from 1 to 9, in the order of defaultKeys.
        if (usingDefaults) {
            // Menu par défaut quand aucune configuration n'est en cache
            String[] defaultKeys = {"HOME", "SETTINGS", "CONTACT", "PROGRAMS", "SHARE", "ALARM", "DEDICACES", "WEBSITE",
                    "EXIT"};
            List<DrawerConfigCache.Item> defaults = new ArrayList<>();
            int position = 1;
            for (String key : defaultKeys) {
                DrawerConfigCache.Item item = new DrawerConfigCache.Item();
                item.position = position;
                item.destinationKey = key;
                item.label = "";
                item.iconUrl = null;
                defaults.add(item);
                position++;
            }
            items = defaults;
        }

        List<DrawerConfigCache.Item> ordered = new ArrayList<>();
        DrawerConfigCache.Item teamItem = null;
        for (DrawerConfigCache.Item item : items) {
            String key = item.destinationKey;
            if (key != null && "TEAM".equalsIgnoreCase(key.trim())) {
                teamItem = item;
                continue;
            }
            ordered.add(item);
        }
        // A TEAM entry is always present exactly once. If the list has several, only the last one
        // is kept; if it has none, one is created.
        if (teamItem == null) {
            teamItem = new DrawerConfigCache.Item();
            teamItem.destinationKey = "TEAM";
            teamItem.iconUrl = null;
        }
        // An empty label makes the menu fall back to the registry title.
        teamItem.label = "";

        // L'entrée TEAM se place juste après PROGRAMS, sinon en fin de liste
        int teamIndex = ordered.size();
        for (int i = 0; i < ordered.size(); i++) {
            String key = ordered.get(i).destinationKey;
            if (key != null && "PROGRAMS".equalsIgnoreCase(key.trim())) {
                teamIndex = i + 1;
                break;
            }
        }
        // Placed after the first PROGRAMS entry, or appended when there is none.
        ordered.add(teamIndex, teamItem);

        AppConfig config = new UserPreferencesStore(this).getAppConfig();
        // Menu ids start at 1000 and go up only for items that are actually added. drawerMenuItems
        // maps each id back to its entry.
        int menuId = 1000;
        for (DrawerConfigCache.Item item : ordered) {
            String key = item.destinationKey;
            DrawerMenuRegistry.DrawerMenuEntry entry;
            if (key == null) {
                HashMap registry = DrawerMenuRegistry.ITEMS;
                entry = null;
            } else {
                entry = (DrawerMenuRegistry.DrawerMenuEntry) DrawerMenuRegistry.ITEMS.get(key.trim().toUpperCase());
            }
            // Keys not in the registry, or null keys, are skipped without using a menu id.
            if (entry == null) {
                continue;
            }

            // The DEDICACES and WEBSITE visibility filters apply only to the default menu. Items
            // from a cached config are shown as listed.
            if (usingDefaults) {
                String entryKey = item.destinationKey;
                boolean visible;
                if (entryKey != null) {
                    String upperKey = entryKey.trim().toUpperCase();
                    if (upperKey.equals("DEDICACES")) {
                        visible = config.isVisible(config.dedicacesFunctions);
                    } else if (upperKey.equals("WEBSITE")) {
                        visible = config.isVisible(config.visiteSiteFunctions);
                    } else {
                        visible = true;
                    }
                } else {
                    visible = true;
                }
                if (!visible) {
                    continue;
                }
            }

            String label = item.label;
            // A non-empty custom label wins over the entry's title resource.
            MenuItem menuItem = menu.add(0, menuId, 0, label != null && !label.isEmpty() ? item.label : getString(entry.titleRes));
            menuItems.put(menuId, entry);
            String iconUrl = item.iconUrl;
            if (iconUrl != null && !iconUrl.isEmpty()) {
                com.bumptech.glide.l_2<Drawable> request = (com.bumptech.glide.l_2) com.bumptech.glide.c_2.c(this)
                        .e(this).s(item.iconUrl).k(p6.l_2.a);
                request.Z(new IconTarget(menuItem, entry), null, request, j7.e_2.a);
            } else {
                menuItem.setIcon(entry.iconRes);
            }
            menuId++;
        }
    }

    public final void setStateFlag(boolean enabled) {
        stateFlag = enabled;
        applyStateFlag(enabled);
    }

    public final void refreshDrawer() {
        if (navigationView != null) {
            // The config is reloaded before the menu is rebuilt, so visibility checks read fresh
            // values.
            UserPreferencesStore.reloadConfig(this);
            new UserPreferencesStore(this).getAppConfig();
            buildDrawerMenu();
            View header = navigationView.h();
            if (header != null) {
                bindDrawerHeader(header);
            }
        }
    }

    public final void resolveUserId(LikeCountCallback callback, Runnable onFailure) {
        int userId = UserPreferencesStore.getUserId(this);
        // A stored user id above 0 is used directly, without asking Firebase.
        if (userId > 0) {
            callback.accept2(String.valueOf(userId));
            return;
        }
        ac.q_2 firebaseUser = FirebaseAuth.getInstance().f;
        if (firebaseUser == null) {
            Log.e("DEBUG_LIKE", "Pas connecte Firebase");
            onFailure.run();
            return;
        }
        // The request runs asynchronously. The listener gets both the success callback and
        // onFailure.
        firebaseUser.b0(true).addOnCompleteListener(new FirebaseUserCompleteListener2(this, firebaseUser, callback, onFailure));
    }

    // ==================== FEATURE VISIBILITY ====================

    public final void applyFeatureVisibility() {
        // The config manager is refreshed before the config is read below.
        AppConfigManager.getInstance(this).refresh();
        AppConfig config = new UserPreferencesStore(this).getAppConfig();

        int requestVisibility = config.isVisible(config.requestFunction) ? View.VISIBLE : View.GONE;
        View requestContainer = findViewById(R.id.container_request);
        View requestDivider = findViewById(R.id.divider_request);
        // Each of these views may be missing from the layout, so every lookup is null-checked.
        if (requestContainer != null) {
            requestContainer.setVisibility(requestVisibility);
        }
        if (requestDivider != null) {
            requestDivider.setVisibility(requestVisibility);
        }
        View quickRequest = findViewById(R.id.btn_quick_request);
        if (quickRequest != null) {
            quickRequest.setVisibility(requestVisibility);
        }

        int tvVisibility = config.isVisible(config.tvFunctions) ? View.VISIBLE : View.GONE;
        View tvIcon = findViewById(R.id.iv_music_tv);
        View tvDivider = findViewById(R.id.divider_tv);
        if (tvIcon != null) {
            tvIcon.setVisibility(tvVisibility);
        }
        if (tvDivider != null) {
            tvDivider.setVisibility(tvVisibility);
        }

        int dedicaceVisibility = config.isVisible(config.dedicacesFunctions) ? View.VISIBLE : View.GONE;
        View dedicaceIcon = findViewById(R.id.iv_music_dedicace);
        View dedicaceDivider = findViewById(R.id.divider_dedicace);
        if (dedicaceIcon != null) {
            dedicaceIcon.setVisibility(dedicaceVisibility);
        }
        if (dedicaceDivider != null) {
            dedicaceDivider.setVisibility(dedicaceVisibility);
        }

        if (findViewById(R.id.btn_bio) != null) {
            findViewById(R.id.btn_bio)
                    .setVisibility(config.isVisible(config.biosFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_lyrics) != null) {
            findViewById(R.id.btn_lyrics)
                    .setVisibility(config.isVisible(config.lyricsFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_gotostream) != null) {
            findViewById(R.id.btn_gotostream)
                    .setVisibility(config.isVisible(config.toStreamFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_gotoyoutube) != null) {
            findViewById(R.id.btn_gotoyoutube)
                    .setVisibility(config.isVisible(config.toYoutubeFunctions) ? View.VISIBLE : View.GONE);
        }

        // Le bouton menu disparaît quand aucune de ses actions n'est active
        if (config.isOff(config.biosFunctions) && config.isOff(config.lyricsFunctions)
                && config.isOff(config.toStreamFunctions) && config.isOff(config.toYoutubeFunctions)) {
            ImageView button = menuButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        } else {
            ImageView button = menuButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        }

        View streamSwitcher = findViewById(R.id.btn_stream_switcher);
        // If the switcher is not found in the activity layout, it is looked up inside the bottom
        // bar. It is always made visible.
        if (streamSwitcher == null) {
            View bar = this.bottomBar;
            if (bar != null) {
                streamSwitcher = bar.findViewById(R.id.btn_stream_switcher);
            }
        }
        if (streamSwitcher != null) {
            streamSwitcher.setVisibility(View.VISIBLE);
        }
    }

    // ==================== PODCAST PROGRESS ====================

    public final void reportPlaybackProgress(boolean force) {
        // Progress is saved only for an active podcast in cover-background mode while no other
        // podcast is pending.
        if (currentPodcastId != null && coverBackgroundActive && pendingPodcastId == null) {
            long position = lastPodcastPosition;
            long duration = lastPodcastDuration;
            q_2 controller = mediaSessionController;
            if (controller != null) {
                long controllerDuration = controller.getDuration();
                // The controller's position and duration replace the cached ones only when its
                // duration is valid.
                if (PlaybackTimes.isValidDuration(controllerDuration)) {
                    position = mediaSessionController.I0();
                    duration = controllerDuration;
                }
            }
            // A zero position is skipped unless the save is forced.
            if (force || position > 0L) {
                getPlayerHelper().saveProgress(currentPodcastId, currentPodcastTitle, currentPodcastCover, position, duration, force);
                lastProgressSaveTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
