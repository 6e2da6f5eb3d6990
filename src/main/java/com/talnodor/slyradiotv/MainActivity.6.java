package com.talnodor.slyradiotv;

import app.ui.ActionClickListener2;
import app.ui.ActionClickListener3;
import app.ui.ActionClickListener4;
import app.ui.ActionClickListener5;
import app.ui.ClickRouter;
import app.ui.HomeClickListener;
import app.ui.SearchResultAdapter;
import app.ui.StreamActionClickListener;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.y_2;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.AppConfig;
import com.talnodor.api.models.SocialLink;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.ui2.ClickHandler3;
import app.ui2.DismissClickListener2;
import app.ui2.DismissClickListener3;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import app.library.PlayerViewHolder;

import app.chat2.ArtistClickListener;
import app.chat2.PlayerHost;
import app.ui3.AdminClickListener;
import app.ui3.AdminVerifyTask;
import app.ui3.BaseActivity;
import app.ui3.LikedSongCallback;
import app.ui3.LoginPrompt;
import app.ui3.OpenSocialLinkListener;
import app.ui3.PrefChangeListener;
import app.ui3.SortComparator;
import app.ui3.StreamingLinkClick;
import app.core2.AppConfigManager;
import app.core2.LocalLikesStorage;
import app.core2.MainThreadHandler;
import app.core2.SocialLinkListType;
import app.result.ResultLauncher;
import app.session.SessionManager;
import app.share.ShareTask;
import app.stream.StreamSettings;
import app.tracking.Tracker;

public class MainActivity extends BaseActivity {

    public LinearLayout liveDelayContainer;
    public LinearLayout coverContainer;
    public ImageView coverImage;
    public ImageView backgroundImage;
    public ImageView likeIcon;
    public ImageView shareIcon;
    public ImageView castIcon;
    public ArtistClickListener artistClickListener;
    public ImageView sleepTimerIcon;
    public PlayerHost playerHost;
    public ImageView menuIcon;
    public TextView statusText;
    public View overlayView;
    public ImageButton playPauseButton;
    public ImageView logoImage;
    public PlayerViewHolder playerViewHolder;
    public ImageView lyricsIcon;
    public EditText searchInput;
    public View headerDivider;
    public TextView stationText;
    public TextView listenersText;
    public TextView titleText;
    public TextView artistText;
    public DrawerLayout drawerLayout2;
    public TextView timerText;
    public SlidingUpPanelLayout slidingPanel2;
    public RelativeLayout playerLayout;
    public SearchResultAdapter searchResultAdapter;
    public androidx.appcompat.app.b_2 drawerToggle;
    public boolean isFavorite = false;
    public int currentPage = 0;
    public final ResultLauncher resultLauncher;
    public boolean isPlaying;
    public boolean coverBackgroundActive;
    public int reconnectAttempts;
    public final MainThreadHandler mainThreadHandler;
    public final ExecutorService backgroundExecutor;
    public final PrefChangeListener prefChangeListener;
    public long lastBackPressTime;
    public final y_2<Boolean> isBufferingLiveData;

    // =========================
    //  NAVIGATION HEADER & DRAWER
    // =========================

    public final void populateSocialLinks(View header) {
        // Without the container there is nothing to fill, so the cached links are not read.
        LinearLayout container = header.findViewById(R.id.social_links_container);
        if (container != null) {
            // Old icons are removed first so a header rebuild does not append duplicates.
            container.removeAllViews();
        } else {
            return;
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);
        String linksJson = prefs.getString("social_links_cache", null);

        // A missing cache and a parse that yields null both end as an empty list, which adds no
        // icons.
        List<SocialLink> linksToShow = (linksJson == null) ? new ArrayList<>() :
                (List<SocialLink>) new td.i_2().c(linksJson, new SocialLinkListType().b);

        if (linksToShow == null) linksToShow = new ArrayList<>();

        if (linksToShow.isEmpty()) return;
        // The sort runs on a copy, leaving the parsed list in its original order.
        List<SocialLink> sortedLinks = new ArrayList<>(linksToShow);
        sortedLinks.sort(new SortComparator(0));

        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels: at density 2.0 an icon is 64 px square with 16 px
        // margins.
        int size = (int) (32 * density);
        int margin = (int) (8 * density);

        for (SocialLink link : sortedLinks) {
            // Hidden links and links with a null or blank URL get no icon.
            if (!link.isVisible() || link.link == null || link.link.trim().isEmpty()) continue;

            ImageView icon = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            icon.setLayoutParams(params);

            // The name is lowercased with Locale.ROOT and stripped of everything outside a-z, so
            // "Apple Music" becomes "applemusic" and "TikTok!" becomes "tiktok". "X (Twitter)"
            // becomes "xtwitter", matches no case and gets the generic share icon.
            int resId = switch (link.name == null ? "" : link.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "")) {
                case "facebook" -> R.drawable.ic_facebook;
                case "x", "twitter" -> R.drawable.ic_x;
                case "instagram" -> R.drawable.ic_instagram;
                case "youtube" -> R.drawable.ic_youtube;
                case "tiktok" -> R.drawable.ic_tiktok;
                case "threads" -> R.drawable.ic_threads;
                case "applemusic" -> R.drawable.ic_apple_music;
                case "spotify" -> R.drawable.ic_spotify_logo;
                case "deezer" -> R.drawable.ic_deezer_logo;
                case "amazonmusic" -> R.drawable.ic_amazon_music;
                case "soundcloud" -> R.drawable.ic_soundcloud_logo;
                default -> R.drawable.ic_share;
            };

            icon.setImageResource(resId);
            icon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            icon.setContentDescription(link.name);

            String targetUrl = link.link;
            // This key must stay identical to the one computed for the icon switch, or a link
            // could show one network's icon but open another's app.
            String socialName = link.name == null ? "" : link.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
            String packageToOpen = null;

            // Only these networks have a native app to open directly
            switch (socialName) {
                case "facebook":
                    packageToOpen = "com.facebook.katana";
                    break;
                case "x", "twitter":
                    packageToOpen = "com.twitter.android";
                    break;
                case "instagram":
                    packageToOpen = "com.instagram.android";
                    break;
                case "youtube":
                    packageToOpen = "com.google.android.youtube";
                    break;
                case "tiktok":
                    packageToOpen = "com.zhiliaoapp.musically";
                    break;
                case "threads":
                    packageToOpen = "com.instagram.threads";
                    break;
                default:
                    packageToOpen = null;
                    break;
            }

            icon.setOnClickListener(new OpenSocialLinkListener(this, targetUrl, packageToOpen));
            container.addView(icon);
        }
    }

    public final void setupNavigationHeader(NavigationView navigationView, boolean forceRebuild) {
        if (navigationView == null) return;

        // Unless forced, the header is left alone while the drawer is open or still sliding, so it
        // does not change under the user.
        if (!forceRebuild && drawerLayout2 != null && (drawerLayout2.isDrawerOpen(GravityCompat.START) || drawerLayout2.isDrawerVisible(GravityCompat.START))) {
            return;
        }

        View headerView;
        // Reuses the first header if one exists, so repeated calls never inflate a second header.
        if (navigationView.getHeaderCount() > 0) {
            headerView = navigationView.getHeaderView(0);
        } else {
            headerView = navigationView.inflateHeaderView(R.layout.drawer_header);
        }

        if (headerView != null) {
            // The tag marks a header whose click listeners are already bound
            boolean isRefresh = (headerView.getTag() != null && (boolean) headerView.getTag());

            // Login here means a server user id above zero.
            boolean isLoggedIn = UserPreferencesStore.getServerUserId(this) > 0;
            // Header content and social links are refreshed on every call. Only the listeners
            // below are bound once.
            updateDrawerHeader(headerView, isLoggedIn);
            updateDrawerAuthItems(headerView, isLoggedIn);
            populateSocialLinks(headerView);

            if (!isRefresh) {
                View btnTips = headerView.findViewById(R.id.ic_tips);
                if (btnTips != null) btnTips.setOnClickListener(new ClickHandler3(this, 12));

                View btnAdmin = headerView.findViewById(R.id.ic_admin);
                if (btnAdmin != null) btnAdmin.setOnClickListener(new AdminClickListener(this, 0));

                headerView.setTag(true);
            }
        }
    }

    // =========================
    //  BUTTONS / ACTION BUTTONS HELPERS
    // =========================

    public final void bindFunctionButtons(View btnBio, View btnLyrics, View btnToStream, View btnToYoutube, Runnable playActionForAds) {
        // The config manager's load runs before the stored config is read, and the order of these
        // two calls is kept.
        AppConfigManager.getInstance(this).loadConfig();
        AppConfig config = new UserPreferencesStore(this).getAppConfig();

        if (btnBio != null) {
            btnBio.setVisibility(config.isVisible(config.biosFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnLyrics != null) {
            btnLyrics.setVisibility(config.isVisible(config.lyricsFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnToStream != null) {
            btnToStream.setVisibility(config.isVisible(config.toStreamFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnToYoutube != null) {
            btnToYoutube.setVisibility(config.isVisible(config.toYoutubeFunctions) ? View.VISIBLE : View.GONE);
        }

        // Listeners are attached even to buttons the config just hid.
        if (btnBio != null) btnBio.setOnClickListener(new ActionClickListener3(1, this, playActionForAds));

        if (btnLyrics != null) btnLyrics.setOnClickListener(new ActionClickListener4(1, this, playActionForAds));

        if (btnToStream != null) btnToStream.setOnClickListener(new StreamActionClickListener(3, this, playActionForAds));

        if (btnToYoutube != null) btnToYoutube.setOnClickListener(new ActionClickListener5(4, this, playActionForAds));
    }

    public final void bindTaggedButton(
            View root,
            int buttonId,
            String key,
            String value,
            String fallback,
            String labelRes,
            StreamingLinkClick openAction
    ) {
        View btn = root.findViewById(buttonId);
        if (btn != null) {
            // Listeners read this tag by position: key, value, fallback, the formatted "opening
            // app" text, then the label. labelRes is already a string and is passed as the format
            // argument.
            btn.setTag(new String[]{key, value, fallback, getString(R.string.opening_app_format, labelRes), labelRes});
            btn.setOnClickListener(openAction);
        }
    }

    public final void bindActionButtons(View faceButton, View twitterButton, View instaButton, Runnable playActionForAds) {
        if (faceButton != null) faceButton.setOnClickListener(new ClickRouter(3, this, playActionForAds));

        if (twitterButton != null) twitterButton.setOnClickListener(new HomeClickListener(4, this, playActionForAds));

        if (instaButton != null) instaButton.setOnClickListener(new ActionClickListener2(3, this, playActionForAds));
    }

    // =========================
    //  SHARE & CAST
    // =========================
    public final void shareNowPlaying() {
        // Shares whatever the player currently shows. A missing view contributes an empty string.
        String currentTitle = (titleText != null) ? titleText.getText().toString() : "";
        String currentArtist = (artistText != null) ? artistText.getText().toString() : "";

        // Order must match the placeholders of share_text_body: station, artist, title.
        Object[] shareParams = {
                StreamSettings.getStationName(),
                currentArtist,
                currentTitle
        };

        HashMap<String, String> payload = new HashMap<>();
        payload.put("artist", currentArtist);
        payload.put("title", currentTitle);
        payload.put("source", "main_player_share");
        payload.put("package", getPackageName());

        // The click is tracked before the share work is queued, so it is recorded even if sharing
        // fails.
        Tracker.track("share_click", null, payload);

        String message = getString(R.string.share_text_body, shareParams);

        // The share itself runs on the background executor, off the main thread.
        backgroundExecutor.execute(new ShareTask(this, message, payload, 2));
    }

    public final void castAudio(o8.d_2 castSession) {
        final View root2 = findViewById(android.R.id.content);
        try {
            n8.k_2 metaData = new n8.k_2(3);
            BaseBundle metaBundle = metaData.b;

            String title = getString(R.string.slyradio_live);
            n8.k_2.a0("com.google.android.gms.cast.metadata.TITLE");
            metaBundle.putString("com.google.android.gms.cast.metadata.TITLE", title);

            String subtitle = getString(R.string.en_direct);
            n8.k_2.a0("com.google.android.gms.cast.metadata.SUBTITLE");
            metaBundle.putString("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);

            String url = StreamSettings.getStreamUrl();

            MediaInfo mediaInfo = new MediaInfo(
                    url,
                    2,
                    "audio/mpeg",
                    metaData,
                    -1L,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    -1L,
                    null,
                    null,
                    null,
                    null
            );

            // Throws when called off the main thread. The catch below turns that into the error
            // snackbar.
            Preconditions.checkMainThread("Must be called from the main thread.");
            final p8.h_2 client = castSession.j_3;
            // With no client, the method returns without any feedback to the user.
            if (client != null) {
                // Autoplay from the live position
                n8.j loadRequest = new n8.j(mediaInfo, null, Boolean.TRUE, -1L, 1.0, null, null, null, null, null, null, 0L);

                Preconditions.checkMainThread("Must be called from the main thread.");
                // When this check fails, the load request is never sent.
                if (!client.A()) {
                    p8.h_2.s();
                    return;
                }
                p8.h_2.B(new p8.p_2(client, loadRequest));
            }

        } catch (Exception e) {
            Log.e("Cast", "Erreur castAudio", e);
            Snackbar snackbar = Snackbar.make(
                    root2,
                    getString(R.string.cast_error_during_broadcast),
                    Snackbar.LENGTH_SHORT
            );
            snackbar.f();
            snackbar.o();
        }
    }

    public final void showNoBioSheet() {
        // A dialog must not be shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) return;

        // The player panel is expanded before the sheet opens.
        if (slidingPanel2 != null) {
            slidingPanel2.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_no_bio, null);
        bottomSheetDialog.setContentView(view);

        View btnClose = view.findViewById(R.id.btn_close_sheet);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissClickListener2(bottomSheetDialog, 2));
        }

        bottomSheetDialog.show();
    }

    // =========================
    //  LIKE STATUS
    // =========================

    public final void checkStoredCredentials(String artist, String title) {
        // Both parts are cleaned and trimmed before matching. If either ends up empty the method
        // returns and isFavorite keeps its previous value.
        final String cleanArtist = cleanTitle(artist).trim();
        final String cleanTitle = cleanTitle(title).trim();

        if (cleanArtist.isEmpty() || cleanTitle.isEmpty()) return;

        // currentPage at call time is captured and handed to the callback.
        final int startingPage = currentPage;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);

        // Guest or member is decided from the stored "is_logged_in" flag, not from the session
        // manager used by requireLogin.
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);

        if (!isLoggedIn) {
            // Guests only have locally saved likes
            ArrayList<LocalLikesStorage.SavedSong> allSaved = LocalLikesStorage.loadLocalLikes(MainActivity.this);

            boolean found = false;
            // Stops at the first saved song that isSameSong considers equal.
            for (LocalLikesStorage.SavedSong song : allSaved) {
                if (LocalLikesStorage.isSameSong(song.artist, song.title, cleanArtist, cleanTitle)) {
                    found = true;
                    break;
                }
            }

            isFavorite = found;
            updateLikeIcons(isFavorite);

        } else {
            checkLikeStatus(new LikedSongCallback(MainActivity.this, cleanArtist, cleanTitle, startingPage), new AdminVerifyTask(1));
        }
    }

    public final void showNoLyricsSheet() {
        if (isFinishing() || isDestroyed()) return;

        if (slidingPanel2 != null) {
            slidingPanel2.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);

        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_no_lyrics, null);
        bottomSheetDialog.setContentView(view);

        View btnClose = view.findViewById(R.id.btn_close_sheet);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissClickListener3(bottomSheetDialog, 2));
        }

        bottomSheetDialog.show();
    }

    /**
     * Callers must stop their action when this returns false. The user then gets a long-press
     * haptic and the login prompt.
     */
    public final boolean requireLogin() {
        if (!SessionManager.getInstance().loggedIn) {
            View root = findViewById(android.R.id.content);
            root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            LoginPrompt.show(this, null);
            return false;
        }
        return true;
    }

    public final void setCoverMode(boolean enabled) {
        // The buffering value is posted whatever enabled is: true only while playing and no cover
        // background is active.
        boolean show = isPlaying && !coverBackgroundActive;
        isBufferingLiveData.j(show);

        // Without the cover container, none of the views below change.
        if (coverContainer != null) {
            coverContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);

            if (playerViewHolder != null) {
                // The player root is hidden in both modes. Only its container follows enabled.
                playerViewHolder.root.setVisibility(View.GONE);
                if (playerViewHolder.container != null) {
                    playerViewHolder.container.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            }

            View btnSeekBack = findViewById(R.id.btn_seek_back_cover);
            View btnSeekFwd = findViewById(R.id.btn_seek_fwd_cover);
            int seekOverlayVis = enabled ? View.VISIBLE : View.GONE;

            if (btnSeekBack != null) btnSeekBack.setVisibility(seekOverlayVis);
            if (btnSeekFwd != null) btnSeekFwd.setVisibility(seekOverlayVis);
            View quickActions = findViewById(R.id.quick_actions_container);
            // Quick actions are the inverse of cover mode.
            if (quickActions != null) quickActions.setVisibility(enabled ? View.GONE : View.VISIBLE);
            // The live delay row is hidden when cover mode turns on but is not shown again when it
            // turns off.
            if (enabled && liveDelayContainer != null) {
                liveDelayContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void clearSleepTimer() {
        // Only the stored target time is removed. apply() writes asynchronously.
        getSharedPreferences("prefs_sleep", MODE_PRIVATE).edit().remove("sleep_target_millis").apply();
    }

    public final void closeDrawer() {
        // Closes with animation, and only when the start drawer is fully open.
        if (drawerLayout2 != null && drawerLayout2.isDrawerOpen(GravityCompat.START)) {
            drawerLayout2.closeDrawer(GravityCompat.START, true);
        }
    }

    public final void showSnackbar(String message) {
        View rootView = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.f();
        snackbar.o();
    }
}
