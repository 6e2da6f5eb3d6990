package com.talnodor.slyradiotv;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;
import app.background.StartupTask;
import base.BaseActivity;
import blur.BlurTransform;
import cache.CachePolicy;
import colors.ColorMath;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerAnimationEndListener;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import compat.ColorResolver;
import app.core2.MainThreadExecutor;
import app.core2.MainThreadHandler;
import downloads.DownloadManager;
import insets.Api30InsetsController;
import insets.Api35InsetsController;
import insets.ImmersiveLegacy;
import insets.InsetsContext;
import insets.SystemBarsHelper;
import app.library.RadioStation;
import app.library.VolumeFadeListener;
import prefs.AppPrefs;
import app.repository.RadioNowPlayingRepository;
import app.tracking.Tracker;
import transition.CrossFade;
import app.ui.SearchResultAdapter;
import app.ui2.DispatchRunnable4;
import app.ui2.MediaEffectUtils;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MainActivity extends BaseActivity {

    public PlayerService playerService;

    public String artworkUrl;

    public boolean coverBackgroundActive = false;

    public String currentArtist;
    public String currentSong;
    public String currentTitle;

    public int backgroundColor = Color.BLACK;

    public androidx.appcompat.app.b_2 drawerToggle;
    public ViewPager viewPager;
    public EditText searchEditText;

    public SearchResultAdapter bottomSheetHelper;
    public DownloadManager downloadManager;
    public CoverPagerAdapter pagerAdapter;
    public ImageView castIcon, squareCoverView;
    public PlayerView videoPlayerView;
    @Nullable public View aboveTitlesView;
    @Nullable public View belowTitlesView;
    @Nullable public View controlsView;
    /** Couches du fond du lecteur. */
    @Nullable public View backgroundLightView;
    @Nullable public ImageView backgroundBlurView;
    @Nullable public ImageView backgroundCustomView;
    @Nullable public View backgroundSolidView;
    @Nullable public View backgroundGradientView;
    @Nullable public View coverOverlayView;
    @Nullable public View haloView;
    public SlidingUpPanelLayout slidingPanel2;

    public ImageView avatarImage;
    public ImageView playerIconView;
    public ImageView playerBadgeView;
    public ImageButton actionButton;

    public View progressBarView;
    public TextView artistNameText;
    public PlayerWaveformView waveformView;

    public final MainThreadHandler networkStateStore;
    public final ExecutorService backgroundExecutor;

    public final void refreshPlayerAppearance() {
        SharedPreferences prefs = AppPrefs.get(this);

        // --- 1. Récupération de la vue courante du Pager ---
        if (pagerAdapter != null && viewPager != null) {
            // Only a page the adapter has cached updates the views. Otherwise the previous page's
            // references stay in use.
            View v = pagerAdapter.getCachedView(viewPager.getCurrentItem());
            if (v != null) {
                castIcon       = v.findViewById(R.id.rotateCircleImageView);
                progressBarView = v.findViewById(R.id.rotateCircleBorder);
                squareCoverView = v.findViewById(R.id.card_square_cover);
            }
        }

        // --- 2. Style et Animation ---
        String style = prefs.getString("player_cover_style", "circle");
        // Any style other than "circle", including unknown values, shows the square cover.
        boolean isCircle = "circle".equals(style);

        if (castIcon != null) {
            castIcon.setVisibility(isCircle ? View.VISIBLE : View.GONE);
        }
        if (progressBarView != null) {
            progressBarView.setVisibility(isCircle ? View.VISIBLE : View.GONE);
        }

        if (squareCoverView != null) {
            squareCoverView.setVisibility(isCircle ? View.GONE : View.VISIBLE);
            ((ShapeableImageView) squareCoverView).setRotation(0f);
        }

        // Relancer l'animation de rotation de la pochette
        startCoverRotation();

        // --- 3. Titres : Position aboveTitles vs belowTitles ---
        String titlePos = prefs.getString("player_titles_position", "below");
        // Any value other than "above" places the titles below.
        boolean above = "above".equals(titlePos);
        if (aboveTitlesView != null) aboveTitlesView.setVisibility(above ? View.VISIBLE : View.GONE);
        if (belowTitlesView != null) belowTitlesView.setVisibility(above ? View.GONE : View.VISIBLE);

        // --- 4. Mode de fond ---
        String mode = prefs.getString("player_bg_mode", "light");

        boolean isCoverMode = coverBackgroundActive;
        // In cover mode, "light" is replaced by "blur" because the landscape image is only for the
        // plain light theme. Every other mode is kept.
        if (isCoverMode && "light".equals(mode)) mode = "blur";

        // Each known mode shows exactly one layer. "light" and unknown values hide all five, and
        // "halo" only toggles visibility because it has no case below.
        setVisibleOrGone(backgroundBlurView, "blur".equals(mode));
        setVisibleOrGone(backgroundCustomView, "custom".equals(mode) || "bg_preset".equals(mode));
        setVisibleOrGone(backgroundSolidView, "solid".equals(mode));
        setVisibleOrGone(backgroundGradientView, "gradient".equals(mode));
        setVisibleOrGone(haloView, "halo".equals(mode));

        switch (mode) {
            case "blur":
                int blurLevel = prefs.getInt("player_blur_level", 50);
                if (backgroundBlurView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From API 31 the blur is a render effect whose radius scales linearly
                        // from 0 to 60 for a level of 0 to 100. For example, level 50 gives radius
                        // 30.
                        float radius = 0f + (blurLevel / 100f) * 60f;
                        backgroundBlurView.setRenderEffect(MediaEffectUtils.createBlur(radius, radius));
                    } else {
                        if (artworkUrl != null && !artworkUrl.isEmpty()) {
                            // Before API 31 the artwork is blurred by Glide instead, with a radius
                            // clamped to 1..25. For example, level 50 gives 13, level 0 gives 1
                            // and level 100 gives 25. Nothing is loaded when artworkUrl is null or
                            // empty.
                            int r_pre = Math.max(1, Math.min(25, Math.round(blurLevel * 0.25f)));
                            Glide.getRetriever(this).get(this).d().load(artworkUrl)
                                    .O(new BlurTransform(r_pre, 2))
                                    .into(backgroundBlurView);
                        }
                    }
                }
                break;

            case "custom":
                ImageView customBg = backgroundCustomView;
                String uriString = prefs.getString("player_bg_custom_uri", "");

                if (!TextUtils.isEmpty(uriString) && customBg != null) {
                    Uri uri = Uri.parse(uriString);

                    // 1. Rejet des URIs du sélecteur temporaire (sans permission persistante)
                    if ("media".equals(uri.getAuthority()) && uri.toString().contains("picker_get_content")) {
                        // Leaving the switch here skips the load, so the custom view keeps
                        // whatever it already shows.
                        break;
                    }

                    // 2. Vérification spécifique pour les URIs de type "content://"
                    Context context = customBg.getContext();
                    boolean hasValidPermission = true; // Par défaut vrai pour les autres schémas

                    // A content URI is loaded only if a persisted read grant exists for exactly
                    // this URI. Other schemes keep the default of true and load directly.
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        hasValidPermission = false;
                        List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
                        for (UriPermission uriPermission : persistedUriPermissions) {
                            if (uriPermission.getUri().equals(uri) && uriPermission.isReadPermission()) {
                                hasValidPermission = true;
                                break;
                            }
                        }
                    }

                    // 3. Chargement via Glide
                    if (hasValidPermission) {
                        Glide.getRetriever(this)
                        .get(this)
                        .load(uri)
                        .c()
                        .transition(CrossFade.withDuration(500))
                        .into(customBg);
                    }
                }
                break;

            case "bg_preset":
                // The default preset is fond1, and the preset uses the same view as the custom
                // mode.
                Glide.getRetriever(this)
                .get(this)
                .load(prefs.getInt("bg_res_id", R.drawable.fond1))
                .diskCacheStrategy(CachePolicy.PRESET)
                .J()
                .c()
                .transition(CrossFade.withDuration(500))
                .into(backgroundCustomView);
                break;

            case "solid":
                if (backgroundSolidView != null)
                    backgroundSolidView.setBackgroundColor(prefs.getInt("player_bg_solid_color", Color.parseColor("#202A44")));
                break;

            case "gradient":
                int start = prefs.getInt("player_bg_grad_start", Color.parseColor("#0EA5E9"));
                int end   = prefs.getInt("player_bg_grad_end",   Color.parseColor("#9333EA"));
                if (backgroundGradientView != null) {
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{start, end});
                    backgroundGradientView.setBackground(gd);
                }
                break;
        }

        // --- 5. Rafraîchir l'état du lecteur ---
        refreshPlayerState();

        // --- 6. Thème clair/sombre ---
        // Mode "light" sans pochette ni vidéo de fond → paysage + textes sombres + pas d'overlay ;
        // autres cas → textes clairs + overlay sombre.
        boolean isLight = "light".equals(prefs.getString("player_bg_mode", "light"))
                && !coverBackgroundActive
                && !prefs.getBoolean("player_video_background_enabled", false);

        // Image paysage affichée uniquement en mode clair
        setVisibleOrGone(backgroundLightView, isLight);

        // Overlay sombre retiré en mode clair
        if (coverOverlayView != null) coverOverlayView.setVisibility(isLight ? View.GONE : View.VISIBLE);

        // Every colour choice below depends on isLight: dark text on the landscape, otherwise
        // white text over the dark overlay.
        int titleColorFixId      = isLight ? R.color.player_light_text : R.color.sly_white_90;
        int titleColorSubtleFixId = isLight ? R.color.player_light_text_subtle : R.color.sly_white_90;
        int titleColorActiveFixId = isLight ? R.color.player_light_text : R.color.white;

        // Each pair is {view id, resolved colour}, and views missing from the layout are skipped.
        for (int[] pair : new int[][]{
                {R.id.artistNameTextView,     ColorResolver.getColor(this, titleColorFixId)},
                {R.id.songNameTextView,        ColorResolver.getColor(this, titleColorSubtleFixId)},
                {R.id.artistNameTextView_top,  ColorResolver.getColor(this, titleColorActiveFixId)},
                {R.id.songNameTextView_top,     ColorResolver.getColor(this, titleColorSubtleFixId)}
        }) {
            TextView tv = findViewById(pair[0]);
            if (tv != null) tv.setTextColor(pair[1]);
        }

        // Couleur partagée des TextView de la barre quickActions (like/request/share/more).
        int quickActionTextColor = ColorResolver.getColor(this,
                isLight ? R.color.player_light_text : R.color.white);
        for (int id : new int[]{R.id.tv_quick_like, R.id.tv_quick_request,
                R.id.tv_quick_share, R.id.tv_quick_more}) {
            TextView tv = findViewById(id);
            if (tv != null) tv.setTextColor(quickActionTextColor);
        }

        // Boutons bas du player (station-switcher + minimiser) : fond et teinte selon le thème.
        for (int id : new int[]{R.id.btn_stream_switcher, R.id.collapseActionView}) {
            ImageButton btn = findViewById(id);
            if (btn != null) {
                if (isLight) {
                    btn.setBackgroundResource(R.drawable.bg_player_circle_btn);
                    btn.setImageTintList(ColorStateList.valueOf(ColorResolver.getColor(this, R.color.player_light_icon)));
                } else {
                    btn.setBackgroundResource(R.drawable.circle_button_background);
                    btn.setImageTintList(ColorStateList.valueOf(ColorResolver.getColor(this, R.color.white)));
                }
            }
        }

        // Le waveform n'est affiché qu'en dehors du mode pochette.
        if (waveformView != null) {
            waveformView.setVisibility(coverBackgroundActive ? View.GONE : View.VISIBLE);
            // Runs after the landscape layer's visibility is set above, because the colour choice
            // reads that visibility.
            updateWaveformColors();
        }

        // The system bars are updated last, after the backgrounds and colours are final.
        updateSystemBars();
    }

    /** Sélectionne visuellement l'onglet Live dans la bottom nav. */
    public final void highlightLiveTab() {
        if (navigationView != null) {
            MenuItem item = navigationView.getMenu().findItem(R.id.tab_live);
            if (item != null) item.setChecked(true);
        }
    }

    public final void switchStation(RadioStation station) {

        // Ignored until the player service is bound.
        if (playerService == null) return;

        final RadioStation currentStream = playerService.getCurrentStream();

        // Both URLs are normalized before comparing. Picking the station already playing does
        // nothing: no tracking, no saved preference, no snackbar.
        if (!RadioStation.normalizeUrl(currentStream.url)
                .equals(RadioStation.normalizeUrl(station.url))) {

            Tracker.track("stream_change",
                    station.name,
                    Tracker.mapOf(
                            "from_stream", currentStream.name,
                            "to_stream", station.name,
                            "source", "stream_chooser_dialog"));

            // Leaving cover mode clears the titles and shared state, then goes through playStream.
            // Otherwise the service switches streams itself below.
            boolean wasCoverMode = coverBackgroundActive;

            if (wasCoverMode) {
                coverBackgroundActive = false;
                setCoverMode(false);

                // On vide les infos pour forcer un refresh propre sur la nouvelle radio
                currentArtist = "";
                currentSong = "";
                currentTitle = "";

                // Réinitialise l'état partagé du lecteur
                PlayerStateStore.getInstance().reset();

                // Rafraîchit le dépôt « now playing »
                RadioNowPlayingRepository.getInstance(this).refresh();
            }

            if (wasCoverMode) {
                playStream(station);
            } else {
                // Lecture directe via le service
                PlayerService service = playerService;
                String streamUrl = station.url;
                // A missing URL only logs. The station is still saved, the pager is rescheduled
                // and the snackbar is still shown.
                if (streamUrl != null && !streamUrl.isEmpty()) {
                    service.currentStream = station;
                    service.currentArtist = "";
                    // The loading text becomes the service title and is pushed as the title in the
                    // metadata.
                    String loadingText = service.currentTitle = service.getString(R.string.chargement);
                    service.currentAlbum = "";
                    service.updateMetadata(service.currentArtist, loadingText, "", null);
                    String playUrl = station.url;
                    // Utilise l'URL alternative enregistrée pour ce flux si elle existe
                    if (service.useAlternateUrls) {
                        // The alternate URL is matched by normalized URL. Null entries and entries
                        // with an empty alternate are skipped, and the first usable match wins.
                        String normalizedUrl = RadioStation.normalizeUrl(playUrl);
                        for (RadioStation saved : new UserPreferencesStore(service).getStreams()) {
                            if (saved != null) {
                                String savedUrl = saved.url;
                                if (savedUrl != null && normalizedUrl.equals(RadioStation.normalizeUrl(savedUrl))) {
                                    String alternateUrl = saved.alternateUrl;
                                    if (alternateUrl != null && !alternateUrl.isEmpty()) {
                                        playUrl = saved.alternateUrl;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // With no player yet, playback starts directly at position 0. Otherwise the
                    // volume fades from its current level to 0 over 1200 ms, and the end listener
                    // receives the new URL.
                    if (service.player == null) {
                        service.startPlayback(0, "radio", playUrl);
                    } else {
                        // Fondu du volume avant de changer de flux
                        PlayerService.VolumeFader fader = service.volumeFader;
                        // Cancel any running fade first, so two animators never drive the volume
                        // at once and the old end listener never fires.
                        ValueAnimator runningAnimator = fader.animator;
                        if (runningAnimator != null) {
                            runningAnimator.cancel();
                            fader.animator = null;
                        }
                        ExoPlayer player = service.player;
                        if (player != null) {
                            ValueAnimator animator = ValueAnimator.ofFloat(player.getVolume(), 0.0F);
                            animator.setDuration(1200L);
                            animator.addUpdateListener(new VolumeFadeListener(fader));
                            animator.addListener(new PlayerAnimationEndListener(fader, playUrl));
                            fader.animator = animator;
                            // The fade is started on the main thread.
                            MainThreadExecutor.MAIN.execute(new DispatchRunnable4(animator, 3));
                        }
                    }
                } else {
                    Log.e("PlayerService", "RadioStream sans URL valide");
                }
            }

            // On sauvegarde toujours la station choisie pour le démarrage auto
            getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putString("last_played_stream_url", station.url)
                    .apply();

            // The station is saved for auto-start only when it differs from the current one.
            scheduleViewPagerSetup();

            // Tâche différée de 50 ms sur le thread principal
            MainThreadExecutor.MAIN.postDelayed(new StartupTask(this, 4), 50L);

            String fallbackCoverUrl = (station.imageUrl != null && !station.imageUrl.isEmpty())
                    ? station.imageUrl
                    : null;

            // The station image is queued for download only when it is non-empty and a download
            // manager exists.
            if (fallbackCoverUrl != null && downloadManager != null) {
                downloadManager.queue.enqueue(fallbackCoverUrl);
            }

            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.launching_stream_format, station.name),
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    public final void updateToolbarVisibility(int destinationId) {
        View toolbar = findViewById(R.id.include_toolbar);
        if (toolbar == null) return;

        // homeFragment is grouped with the detail screens: no toolbar unless search is visible,
        // and content pinned to the parent top.
        boolean isDetailScreen = destinationId == R.id.homeFragment
                || destinationId == R.id.fragmentNewsDetails
                || destinationId == R.id.fragmentPodcastsDetails
                || destinationId == R.id.fragmentShowsDetails
                || destinationId == R.id.fragmentAgendaDetails
                || destinationId == R.id.fragmentTeamDetails
                || destinationId == R.id.biosArtistFragment;

        boolean isSearchVisible = searchEditText != null && searchEditText.getVisibility() == View.VISIBLE;

        View container = findViewById(R.id.nav_host_fragment);
        if (container != null && container.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();

            // Écrans de détail : contenu collé en haut du parent ; sinon sous la toolbar
            int topAnchorId = isDetailScreen ? ConstraintLayout.LayoutParams.UNSET : R.id.include_toolbar;
            int parentTopId = isDetailScreen ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

            // The params are written back only when an anchor changed, so repeated navigation does
            // not trigger needless relayouts.
            if (params.topToBottom != topAnchorId || params.topToTop != parentTopId) {
                params.topToBottom = topAnchorId;
                params.topToTop = parentTopId;
                container.setLayoutParams(params);
            }
        }

        // The transparent theme applies only to a detail screen with search visible. On a detail
        // screen without search, the toolbar is hidden.
        boolean isTransparent = isDetailScreen && isSearchVisible;
        applyTransparentTheme(isTransparent);

        if (isDetailScreen && !isSearchVisible) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Couleur du tracé du waveform.
     *
     * Défaut : player_light_accent. Adaptations :
     *  - assombrissement d'une couleur claire sur le fond paysage (mode clair)
     *  - éclaircissement d'une couleur trop sombre sur les autres fonds
     */
    public final void updateWaveformColors() {
        if (waveformView == null) return;

        // The light theme is read from the landscape layer's visibility. That visibility must
        // therefore be set before this runs, as refreshPlayerAppearance does.
        boolean isLightTheme = backgroundLightView != null
                && backgroundLightView.getVisibility() == View.VISIBLE;

        int baseColor = backgroundColor;
        // Black, the initial value of backgroundColor, and fully transparent colours count as "no
        // colour", so the accent resource is used instead.
        if (baseColor == Color.BLACK || Color.alpha(baseColor) == 0) {
            baseColor = ColorResolver.getColor(this, R.color.player_light_accent);
        }

        double lum = ColorMath.luminance(baseColor);

        // Luminance above 0.60 on the landscape is blended with black at 0.35. Luminance below
        // 0.15 on other backgrounds is blended with white at 0.45. Colours between those limits
        // are kept as they are.
        if (isLightTheme && lum > 0.60) {
            // Couleur claire sur paysage clair : on fonce (mélange avec du noir)
            baseColor = ColorMath.blend(0.35f, baseColor, Color.BLACK);
        } else if (!isLightTheme && lum < 0.15) {
            // Couleur trop sombre : mélange avec du blanc pour qu'elle reste visible
            baseColor = ColorMath.blend(0.45f, baseColor, Color.WHITE);
        }

        // The primary paint uses the adjusted colour. The translucent paint uses the same colour
        // with alpha 85.
        int passedColor = ColorMath.withAlpha(baseColor, 85);
        waveformView.primaryPaint.setColor(baseColor);
        waveformView.translucentPaint.setColor(passedColor);
        waveformView.invalidate();
    }

    public final void applyStatusBarColor(int color) {
        Window window = getWindow();
        SystemBarsHelper.configure(window, false);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // A status bar colour with luminance above 0.5 gets dark icons. The insets controller is
        // picked by API level: 35 and above, 30 to 34, or the legacy path.
        boolean isLight = ColorMath.luminance(color) > 0.5;
        InsetsContext insetsContext = new InsetsContext(window.getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new Api35InsetsController(window, insetsContext)
                : sdk >= 30 ? new Api30InsetsController(window, insetsContext)
                : new ImmersiveLegacy(window, insetsContext)).setLightStatusBars(isLight);
    }
}
