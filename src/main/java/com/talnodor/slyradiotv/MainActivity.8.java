package com.talnodor.slyradiotv;
import app.ui.LikesApiClient;
import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.y_2;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.SearchResult;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LyricsResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.ui2.ActionRunnable2;
import app.ui2.TaskRunnable;
import app.ui2.TaskRunnable2;
import app.ui2.AndroidCompatUtils;
import app.ui2.DeferredUiTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.library.RadioStation;

import app.chat2.ArtistClickListener;
import app.chat2.LyricsUpdateRunnable;
import app.ui3.LikeSongCallback;
import app.ui3.CoverImageTarget;
import app.ui3.BaseActivity;
import app.ui3.ActionRunnable;
import app.ui3.LyricsFragmentAction;
import app.ui3.OpenPodcastRunnable;

import app.core2.Notifier;
import app.core2.LoginPromptHelper;
import app.core2.AppConfigManager;

import app.player.MediaMetadata;
import app.network.ApiClient;
import app.http.ApiCall;
import app.http.ApiCallback;
import app.http.CallResult;
import app.tracking.Tracker;
import app.util.AppUtils;
import app.util.ImageLoadOptions;
import app.image.ImageTransitionOptions;
import app.transition.FadeConfig;
import app.transition.FadeTransitionFactory;
import app.executor.UiExecutors;
import app.result.ResultLauncher;
import app.auth.AuthUser;

public class MainActivity extends BaseActivity {

    // Views
    public ImageView logoImage, logoImage2, castIcon, squareCoverView, backgroundBlurView;
    public TextView trackTitleText, artistText, elapsedTextView, artistNameText;
    public TextView fullTitleText, fullArtistText;
    public PlayerWaveformView waveformView;
    public ImageButton actionButton;
    public View bottomPanelView;
    public SlidingUpPanelLayout slidingPanel2;
    public DrawerLayout drawerLayout2;
    public EditText searchEditText;
    public SearchResultAdapter bottomSheetHelper;
    public NavigationView navigationView;
    public ImageView fullPlayButtonIcon;
    public ImageView bigCover;


    public CountDownTimer sleepTimer;
    public TextView sleepTimerText;
    public ArtistClickListener mediaController2;
    public androidx.appcompat.app.b_2 drawerToggle;

    public final y_2<Boolean> isLikedLiveData;
    public final y_2<Boolean> isPlayingLiveData;

    public boolean isFavorite = false;
    public int currentPage = 0;
    public int backgroundColor = Color.BLACK;

    public LinearLayout liveDelayContainer;
    public TextView liveDelayText;
    public ImageView avatarImage;

    public RadioStation currentStation = null;
    public List<RadioStation> stationList = new ArrayList<>();
    public ViewPager viewPager;

    public final ResultLauncher activityResultLauncher;
    public final ActivityCallback activityCallback;
    public int stateValue;

    public final void fetchLyrics2(final String artist, final String title, final String cover) {
        if (isFinishing() || isDestroyed()) return;

        ApiClient.getInstance().getService()
                .getLyrics2(
                        "getLyrics",
                        artist,
                        title,
                        "YOUR_API_SECRET"
                )
                .enqueue(new ApiCallback<BasicResponse<LyricsResponse>>() {
                    @Override
                    public void onResponse(ApiCall<BasicResponse<LyricsResponse>> call,
                                           CallResult<BasicResponse<LyricsResponse>> result) {
                        // The response can arrive after the activity has closed. Any UI work would
                        // then target a dead window.
                        if (isFinishing() || isDestroyed()) return;

                        // Lyrics are shown only when the HTTP call, the body's success flag and a
                        // non-empty lyrics field all hold. Anything less takes the no-data path.
                        if (result.rawResponse.isSuccessful()
                                && result.body != null
                                && result.body.isSuccess()
                                && result.body.getData() != null
                                && !TextUtils.isEmpty(result.body.getData().getLyrics())) {

                            LyricsResponse data = result.body.getData();

                            // Server-corrected artist and title win, and the requested values fill
                            // any gaps.
                            String finalArtist = !TextUtils.isEmpty(data.getArtist())
                                    ? data.getArtist()
                                    : artist;

                            String finalTitle = !TextUtils.isEmpty(data.getTitle())
                                    ? data.getTitle()
                                    : title;

                            // A cover supplied by the caller takes priority. The server image is
                            // used only when the caller had none, and it becomes "" if the server
                            // also has none.
                            String finalCover = TextUtils.isEmpty(cover)
                                    ? (data.getImage() != null ? data.getImage() : "")
                                    : cover;

                            String lyrics = data.getLyrics();

                            runOnUiThread(
                                    new LyricsUpdateRunnable(
                                            this,
                                            finalArtist,
                                            finalTitle,
                                            finalCover,
                                            lyrics,
                                            1
                                    )
                            );

                        } else {
                            // Aucune donnée exploitable
                            runOnUiThread(new com.google.android.material.datepicker.h_2(this, 4));
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<BasicResponse<LyricsResponse>> call, Throwable t) {
                        // Only isFinishing is checked on this path, unlike the success path.
                        if (isFinishing()) return;

                        runOnUiThread(new TaskRunnable2(this, 4));
                    }
                });
    }
    /**
     * Every like indicator is optional, and each is updated only when present in the current
     * layout.
     */
    public final void updateLikeIcons(boolean isFavorite) {
        isLikedLiveData.j(isFavorite);

        if (logoImage2 != null) {
            logoImage2.setImageResource(isFavorite ? R.drawable.ic_lovered : R.drawable.ic_love);
            logoImage2.setColorFilter(isFavorite ? Color.RED : Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        if (avatarImage != null) {
            avatarImage.setImageResource(isFavorite ? R.drawable.ic_lovered : R.drawable.ic_love);
            avatarImage.setColorFilter(isFavorite ? Color.RED : Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        ImageView ivQuickLike = findViewById(R.id.iv_quick_like);
        if (ivQuickLike != null) {
            ivQuickLike.setImageResource(
                    isFavorite ? R.drawable.ic_quick_heart_on
                            : R.drawable.ic_quick_heart
            );

            // The quick-like drawables carry their own colours, so any tint from earlier is
            // removed.
            ivQuickLike.clearColorFilter();
        }
        View btnQuickLike = findViewById(R.id.btn_quick_like);
        if (btnQuickLike != null) {
            btnQuickLike.setContentDescription(getString(
                    isFavorite ? R.string.player_action_like_on_desc
                            : R.string.player_action_like_off_desc
            ));
            btnQuickLike.setSelected(isFavorite);
        }

    }
    public final void toggleLikeSong() {
        final String title  = currentTrackTitle();
        final String artist = currentArtistName();

        // With no title or artist there is nothing to identify the song, so the tap does nothing.
        if (title.isEmpty() || artist.isEmpty()) {
            return;
        }
        View rootView = findViewById(android.R.id.content);

        // Liking requires a signed-in user. Otherwise only the login prompt is shown and no state
        // changes.
        if (FirebaseAuth.getInstance().f == null) {
            LoginPromptHelper.showLoginPrompt(rootView);
            return;
        }
        UserPreferencesStore.getServerUserId(this);
        Tracker.track(
                "song_like_add",
                artist + " - " + title,
                Tracker.mapOf(
                        "artist", artist,
                        "title",  title,
                        "source", "main_player_button"
                )
        );
        // The icon flips before the server call so the button responds at once. currentPage is
        // incremented on both the unlike and the like path.
        if (isFavorite) {
            currentPage++;
            isFavorite = false;
            updateLikeIcons(false);

            checkLikeStatus(
                    new RemoveLikedSongCallback(this, title, artist),
                    new ActionRunnable(this, 1)
            );
            return;
        }
        String cover = artworkUrl;
        // The user is read again here. Only then are the UI flip, the animation and the request
        // performed, all together.
        if (!isFinishing() && !isDestroyed()) {
            AuthUser firebaseUser = FirebaseAuth.getInstance().f;
            if (firebaseUser != null) {
                final String finalUserId = firebaseUser.getUserId();
                // The request always gets a non-null cover. It is empty when no artwork is known.
                final String finalCover = cover != null ? cover : "";

                currentPage++;
                isFavorite = true;
                updateLikeIcons(true);

                // --- Animation cœurs ---
                FrameLayout container = findViewById(android.R.id.content);
                Random random    = new Random();

                int[] colors = {
                        Color.RED,
                        Color.WHITE,
                        Color.MAGENTA,
                        Color.parseColor("#FF69B4")
                };

                // Twelve 100 px hearts start at a random x in [0, width - 100) and 200 px above
                // the bottom. Each drifts up to 200 px sideways, rises 800 to 1199 px, spins, and
                // fades out over 1200 to 1999 ms. The container must be wider than 100 px, because
                // Random.nextInt throws for a bound of 0 or less.
                for (int i = 0; i < 12; i++) {
                    ImageView star = new ImageView(MainActivity.this);
                    star.setImageResource(R.drawable.ic_love);
                    int color = colors[random.nextInt(colors.length)];
                    star.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                    int size = 100;
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(size, size);
                    star.setLayoutParams(params);

                    int startX = random.nextInt(container.getWidth() - size);
                    int startY = container.getHeight() - 200;

                    star.setX(startX);
                    star.setY(startY);
                    container.addView(star);

                    float moveX = (random.nextFloat() - 0.5f) * 400;
                    float moveY = -800 - random.nextInt(400);

                    star.animate()
                            .translationXBy(moveX)
                            .translationYBy(moveY)
                            .rotationBy(random.nextInt(360))
                            .alpha(0f)
                            .setDuration(1200 + random.nextInt(800))
                            .withEndAction(new ActionRunnable2(4, container, star))
                            .start();
                }
                // --- Fin animation cœurs ---

                LikesApiClient.getService()
                        .addLikedSong(
                                "addLikedSong",
                                finalUserId,
                                title,
                                artist,
                                finalCover,
                                "YOUR_API_SECRET"
                        )
                        .enqueue(new LikeSongCallback(
                                this,
                                finalUserId,
                                title,
                                artist
                        ));
            }
        }
    }

    public final void setPlaybackState(boolean isPlaying2) {
        this.isPlaying = isPlaying2;
        // Observers see "playing" only when the cover background is inactive. The isPlaying field
        // itself always keeps the raw value.
        isPlayingLiveData.j(isPlaying2 && !coverBackgroundActive);
        int res = isPlaying2 ? R.drawable.ic_pause : R.drawable.ic_play;

        if (logoImage != null)
            logoImage.setImageResource(res);

        if (fullPlayButtonIcon != null)
            fullPlayButtonIcon.setImageResource(res);

        if (waveformView != null)
            waveformView.setPlaying(isPlaying2);
        // Cover rotation is restarted on every state change, both play and pause.
        startCoverRotation();
    }


    public final void showSearchResult(SearchResult result, View view) {

        // The title is never null past this point. It is split at the first hyphen, en dash or em
        // dash, after runs of whitespace are collapsed. "Daft  Punk - One More Time" gives ["Daft
        // Punk", "One More Time"], and "A – B - C" gives ["A", "B - C"].
        String raw = result.getTitle() != null ? result.getTitle().trim() : "";
        // Sépare "Artiste - Titre" sur un tiret, un demi-cadratin ou un cadratin
        String[] parsed;
        if (raw == null) {
            parsed = new String[]{"", ""};
        } else {
            String normalized = raw.trim().replaceAll("\\s+", " ");
            Matcher matcher = Pattern.compile("\\s*[-\u2013\u2014]\\s*").matcher(normalized);
            if (matcher.find()) {
                parsed = new String[]{normalized.substring(0, matcher.start()).trim(),
                        normalized.substring(matcher.end()).trim()};
            } else {
                // Without a dash the whole text is treated as the title and the artist is left
                // empty, which leads to the info message below.
                parsed = new String[]{"", normalized};
            }
        }

        String artist = parsed[0].trim();
        String title = parsed[1].trim();

        if (artist.isEmpty() || title.isEmpty()) {
            Notifier.showInfo(this,
                    getString(R.string.artist_or_title_not_found));
            return;
        }

        String cover = result.getImage() != null ? result.getImage() : "";
        if (cover.startsWith("/")) {
            cover = "https://media.example/" + cover;
        } else if (cover.startsWith("http://")) {
            // String.replace swaps every occurrence, not only the scheme prefix.
            cover = cover.replace("http://", "https://");
        }

        LyricsFragmentAction action =
                new LyricsFragmentAction();
        action.setArtist(artist);
        action.setTitle(title);
        if (cover == null) {
            throw new IllegalArgumentException("Argument \"arg_cover\" is marked as non-null but was passed a null value.");
        }
        action.arguments.put("arg_cover", cover);

        AppUtils.navigateSafely(view, action);
    }


    public String currentArtist;
    public String currentArtist2;
    public String artworkUrl;
    public String currentArtist3;
    public String currentSong;
    public String currentTitle;
    public boolean isPlaying;
    public boolean coverBackgroundActive;
    public final void updateNowPlaying(String artist, String song, String imageUrl) {

        // While the check on the start drawer view passes, the whole update is dropped, not
        // deferred, and the stored fields keep the previous track.
        if (drawerLayout2 != null) {
            View drawerView = drawerLayout2.e(GravityCompat.START);
            if (drawerView != null
                    && DrawerLayout.l(drawerView)) {
                return;
            }
        }
        // While playing, an update with both artist and song blank is ignored once an artist is
        // already shown, so a gap in stream metadata does not wipe the display. currentArtist is
        // only read after the first two conditions hold.
        if (isPlaying
                && (artist == null || artist.trim().isEmpty())
                && (song == null || song.trim().isEmpty())
                && !currentArtist.isEmpty()) {
            return;
        }

        // The stored values and the comparisons below use trimmed text, so surrounding whitespace
        // alone never counts as a change.
        artist   = trimOrEmpty(artist);
        song     = trimOrEmpty(song);
        imageUrl = trimOrEmpty(imageUrl);

        this.currentArtist  = artist;
        this.currentArtist2 = song;
        this.artworkUrl     = imageUrl;

        checkStoredCredentials(artist, song);
        // Text views are animated only when the value changes, so repeated metadata for the same
        // track does not replay the animation.
        if (!TextUtils.equals(artist, currentArtist3)) {
            animateTextChange(trackTitleText, artist);
            animateTextChange(artistText, artist);
            animateTextChange(fullArtistText, artist);
            currentArtist3 = artist;
        }

        if (!TextUtils.equals(song, currentSong)) {
            animateTextChange(elapsedTextView, song);
            animateTextChange(artistNameText, song);
            animateTextChange(fullTitleText, song);
            currentSong = song;
        }

        // currentTitle holds the last requested cover URL and acts as the reload key. The same URL
        // arriving again does not restart the load, and an empty URL never triggers one.
        if (!imageUrl.isEmpty()
                && !TextUtils.equals(imageUrl, currentTitle)) {

            // The key is stored before the load starts, so repeated calls with this URL are
            // skipped even while the load is still pending.
            currentTitle = imageUrl;

            // The placeholder goes in first so the previous track's artwork is not left beside the
            // new title while the image loads.
            if (castIcon != null)
                castIcon.setImageResource(R.drawable.logoradio);

            if (squareCoverView != null)
                squareCoverView.setImageResource(R.drawable.logoradio);

            if (bigCover != null)
                bigCover.setImageResource(R.drawable.logoradio);

            com.bumptech.glide.l_2 request = (com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.c_2
                    .c(this)
                    .e(this)
                    .d()
                    .f0(imageUrl)
                    .J())
                    .k(ImageLoadOptions.DISK_CACHE);
            com.bumptech.glide.n_2 transition = new ImageTransitionOptions();
            FadeConfig fadeConfig = new FadeConfig(300);
            transition.a = new FadeTransitionFactory(fadeConfig);
            com.bumptech.glide.l_2 options = (com.bumptech.glide.l_2) request
                    .j0(transition)
                    .M(15_000);

            // The result is delivered through the main executor because the target updates views.
            options.Z(new CoverImageTarget(this), null, options, UiExecutors.MAIN);

        } else if (!imageUrl.isEmpty()
                || !TextUtils.equals(artist, currentArtist3)) {

            if (imageUrl.isEmpty()) {
                currentTitle = "";

                if (castIcon != null)
                    castIcon.setImageResource(R.drawable.logoradio);

                if (squareCoverView != null)
                    squareCoverView.setImageResource(R.drawable.logoradio);

                if (bigCover != null)
                    bigCover.setImageResource(R.drawable.logoradio);

                if (backgroundBlurView != null)
                    backgroundBlurView.setImageResource(android.R.color.transparent);
            }
        }
    }

    public final void refreshSleepTimer() {

        long target = getSharedPreferences(
                "prefs_sleep",
                MODE_PRIVATE
        ).getLong(
                "sleep_target_millis",
                0L
        );

        // The target is a wall-clock time in milliseconds. The default of 0 is always in the past,
        // so a missing preference means no timer.
        boolean active = target > System.currentTimeMillis();

        AppConfigManager configManager =
                AppConfigManager.getInstance(this);
        // The config is reloaded on every refresh, so a change to the visibility flag applies on
        // the next call.
        configManager.loadConfig();
        boolean sleepVisible =
                configManager.config != null
                        && configManager.config.sleeptimerVisible == 1;

        View sleepContainer =
                findViewById(R.id.container_sleep);
        if (sleepContainer != null) {
            sleepContainer.setVisibility(
                    sleepVisible
                            ? View.VISIBLE
                            : View.GONE
            );
        }

        // The countdown text and the bottom panel need both the feature flag and an active timer.
        // The container follows the flag alone.
        int visibility =
                (!sleepVisible || !active)
                        ? View.GONE
                        : View.VISIBLE;

        if (sleepTimerText != null) {
            sleepTimerText.setVisibility(visibility);
        }

        if (bottomPanelView != null) {
            bottomPanelView.setVisibility(visibility);
        }

        // The timer is started whenever the target is in the future, even when the flag keeps its
        // views hidden.
        if (active) {
            startSleepTimer(target);
        } else if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    public final boolean isPackageInstalled(String pkgName) {
        try {
            // Android 13 and later use the flags-object lookup. Only NameNotFoundException maps to
            // false, and any other exception propagates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AndroidCompatUtils.verifyPackage(
                        getPackageManager(),
                        pkgName,
                        com.google.android.recaptcha.internal.c_2.a()
                );
            } else {
                getPackageManager().getPackageInfo(pkgName, 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void handleParticipationIntent(@Nullable Intent intent) {

        if (intent == null
                || !intent.getBooleanExtra("open_participations", false)) {
            return;
        }

        // The flag is cleared so that handling the same Intent again does not reopen the screen.
        intent.removeExtra("open_participations");

        // Posting to the decor view runs the action in a later UI-thread message, after the
        // current work finishes.
        getWindow()
                .getDecorView()
                .post(new TaskRunnable(this, 4));
    }
    public final void handleShowIntent(@Nullable Intent intent) {

        if (intent == null) return;

        int showId = intent.getIntExtra("open_show_id", -1);
        String showTitle = intent.getStringExtra("open_show_title");

        // Ids of 0 or below, including the -1 default for a missing extra, are ignored. The title
        // may be null.
        if (showId > 0) {

            intent.removeExtra("open_show_id");
            intent.removeExtra("open_show_title");

            getWindow()
                    .getDecorView()
                    .post(new DeferredUiTask(
                            this,
                            showId,
                            1,
                            showTitle
                    ));
        }
    }
    public final void handlePodcastIntent(@Nullable Intent intent) {

        if (intent == null) return;

        int podcastId = intent.getIntExtra("open_podcast_id", -1);

        // Same rule as for shows: a missing extra gives -1 and nothing opens.
        if (podcastId > 0) {

            intent.removeExtra("open_podcast_id");

            getWindow()
                    .getDecorView()
                    .post(new OpenPodcastRunnable(
                            this,
                            podcastId
                    ));
        }
    }
    public final void onMediaMetadataChanged(@Nullable MediaMetadata metadata) {

        // Null fields become "", so the update receives non-null strings.
        if (metadata == null) return;

        String artist = metadata.artist != null
                ? metadata.artist.toString()
                : "";

        String title = metadata.title != null
                ? metadata.title.toString()
                : "";

        String imageUrl = metadata.artworkUri != null
                ? metadata.artworkUri.toString()
                : "";

        updateNowPlaying(artist, title, imageUrl);
    }

}
