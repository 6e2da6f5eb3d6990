/*
 * Builds and runs the home screen of the radio app. onCreateView inflates the layout, looks up
 * each section view, sets up adapters and paging streams, and shows a full-screen shimmer.
 * onViewCreated subscribes to session, player and now-playing LiveData, applies the visual config
 * and calls loadHomeData, which sends the requests that feed the sections. Shared state includes
 * lifecycleState, which the reply handlers shown here test before touching views, and the
 * disposables cleared in onDestroyView. The player service is bound in onStart and unbound in
 * onStop. Broadcast receivers live between onResume and onPause.
 */
package com.talnodor.fragment;

import app.ui.listeners.ClickHandler;
import app.ui2.NavigationClickListener;
import app.ui2.ClickHandler2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import app.buffers.ResultHandler;
import app.util.AppUtils;
import com.google.firebase.auth.FirebaseUser;
import app.ui.ArtistAdapter;
import app.ui.ArtistAdapter2;
import app.ui.HomeSectionAdapter;
import app.ui.PodcastAdapter;
import app.ui.ReleaseAdapter;
import app.ui.ResultMapper;
import app.util2.ParcelHelper;
import config.AppConfig2;
import app.background.UiRunnable;
import app.network.ApiClient;
import app.repository.RadioNowPlayingRepository;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.rxjava3.PagingRx;
import app.ui.listeners.DeferredRunnable;
import app.ui2.ActionHandler2;
import app.ui2.FunctionDispatcher;
import app.ui2.BackKeyDismissListener;
import app.ui2.BottomSheetShowListener3;
import app.ui2.ClickDispatcher5;
import app.ui2.CompositeListener;
import app.ui2.DefaultFactory;
import app.ui2.FirebaseUserCompleteListener;
import app.ui2.HomeFragmentObserver;
import app.ui2.HomeNewsCallback;
import app.ui2.HomeObserver;
import app.ui2.HomePageChangeListener;
import app.ui2.HomeSearchListener;
import app.ui2.ActionDispatcher;
import app.ui2.MultiListener;
import app.ui2.ListenerAdapter;
import app.ui2.WindowInsetsAndBitmapCallback;
import app.ui2.PlayerStateObserver;
import app.ui2.PopularPodcastsCallback;
import app.ui2.ResponseHandler;
import app.ui2.SeeAllClickListener;
import app.ui2.ActionCallback;
import app.ui2.StationObserver;
import app.ui2.StringObserver;
import app.ui2.TeamResponseCallback;
import app.ui2.ViewModelFactory;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.session.SessionManager;
import io.reactivex.rxjava3.disposables.Disposable;
import app.library.PodcastProgressStore;
import app.library.RadioStation;
import app.ui3.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.ui3.NoInternetPrompt;
import app.home.LiveCardPagerAdapter;
import app.home.QuickCategoryAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.core2.AppConfigManager;
import app.core2.LocalLikesStorage;
import app.core2.MainThreadExecutor;
import app.core2.PodcastProgress;
import app.core2.PodcastStatusText;
import androidx.fragment.app.Fragment;
import androidx.paging.PagingDataAdapter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.navigation.Navigation;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Artist;
import com.talnodor.api.models.HomeSectionConfig;
import com.talnodor.api.models.Station;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesCountResponse;
import com.talnodor.api.response.RadioNowPlayingResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.WrapContentViewPager;
import com.talnodor.utils.UserPreferencesStore;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeFragment extends Fragment {

    /**
     * Views for the next song's title and artist, plus artistImageView for its cover.
     * updateNextSong fills them from the next-song broadcast.
     */
    public TextView nextTitleText, nextArtistView;

    public ImageView artistImageView;

    /**
     * onCreateView calls setFlag and onDestroyView calls clearFlag. Reply handlers read the
     * payload as an AtomicBoolean and return early when it is false.
     */
    public final ResultHandler lifecycleState = new ResultHandler();
    /**
     * podcastsCountText shows the favourites total and likesCountText the likes total, both
     * written by updateFavoriteCounts. listeningTimeText shows the formatted listening time.
     */
    public TextView podcastsCountText, likesCountText, listeningTimeText, welcomeText;

    public TextView podcastsCountTitle, likesCountTitle;

    /**
     * Kept in a field so showNoInternetDialog does not stack a second sheet. onCreateView and
     * onResume dismiss it and set it to null once the session is connected again.
     */
    public BottomSheetDialog noInternetDialog;
    // Headers de sections avec icône + titre
    public ImageView artistsHeaderIcon, showsHeaderIcon, teamHeaderIcon,
            podcastsHeaderIcon, articlesHeaderIcon, releasesHeaderIcon;
    public TextView artistsHeaderText, showsHeaderText, teamHeaderText,
            podcastsHeaderText, articlesHeaderText, releasesHeaderText;

    // Shimmer pour chaque section
    public ShimmerFrameLayout shimmerReleases, shimmerArtists, shimmerPrograms, shimmerTeam,
            shimmerPodcasts, shimmerArticles;

    // NestedScrollView principal
    public NestedScrollView homeScrollView;

    /**
     * onDestroyView sets livePager and liveCarouselAdapter to null. refreshNowPlaying returns at
     * once while either is null.
     */
    public WrapContentViewPager livePager;
    public DotsIndicator dotsIndicator;
    public LiveCardPagerAdapter liveCarouselAdapter;
    public RecyclerView articlesRecyclerView;

    // Resume card (dernier podcast en cours)
    public View resumeCard, quickAccessSection;
    public RecyclerView quickAccessRecycler;
    public QuickCategoryAdapter quickCategoriesAdapter;

    // Sections dynamiques
    public LinearLayout dynamicSectionsContainer;
    public View sectionWelcomeCard, sectionArticles, sectionPodcasts;
    public View blocReleases, blocShows, blocTeam, blocArtists, blocStats, blocNextSong;
    public final ArrayList sectionsList = new ArrayList<>();
    public final ArrayList sectionsCache = new ArrayList<>();

    public RecyclerView podcastsRecyclerView;

    /**
     * Adapter of slidersRecyclerView. It is created with an empty sections list in onCreateView.
     */
    public HomeSectionAdapter featuredAdapter;

    public List<Artist> liveArtists;

    public TextView mascotteBubbleText;

    public SearchView artistSearchView;

    public ImageView mascotteImageView;

    /**
     * Holds the PodcastAdapter attached to podcastsRecyclerView. refreshSections pushes episode
     * progress into it through stateByPodcastId.
     */
    public PodcastAdapter teamAdapter;

    public RecyclerView slidersRecyclerView;
    public RecyclerView programRecyclerView;
    public RecyclerView teamRecyclerView;
    public RecyclerView artistsRecyclerView;
    public RecyclerView newsRecyclerView;

    public ImageView avatarView;

    // Player header
    public ReleaseAdapter playerHeaderAdapter;

    /**
     * artistsAdapter pages artists into artistsRecyclerView. programAdapter is built in the same
     * block and uses the same kind of click dispatcher.
     */
    public ArtistAdapter2 artistsAdapter;
    public ArtistAdapter programAdapter;

    /**
     * Written by AvatarLoginCallback whenever it resolves a non-empty avatar URL.
     */
    public String avatarUrl = null;
    public boolean firstLoad = true;

    /**
     * Holds the paging flowables and the Rx request observers. onDestroyView clears it, which
     * disposes them all while the CompositeDisposable stays usable for the next view.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Observes SessionManager.connectedLiveData, registered in onViewCreated with the view's
     * lifecycle owner.
     */
    public final HomeFragmentObserver themeObserver = new HomeFragmentObserver(this, 0);

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is started. It opens a GetContent picker for the mime type given at launch.
     */
    public final ActivityResultLauncher<String> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ListenerAdapter(this, 3)
    );

    /**
     * The stations used for the last carousel build, replaced on every refreshNowPlaying.
     */
    public ArrayList lastLiveList = new ArrayList<>();
    /**
     * refreshNowPlaying sets this to true while it swaps pager items and moves the page, then
     * restores the previous value. A nested call therefore keeps an outer true.
     */
    public boolean updatingLive = false;
    /**
     * liveFlagE mirrors MainActivity's buffering state and liveFlagF its online state. liveFlagD
     * is copied into the carousel as the playing state.
     */
    public boolean liveFlagD = false, liveFlagE = false, liveFlagF = false;

    // Player service
    public PlayerService playerService;
    /**
     * True between onServiceConnected and either onServiceDisconnected or onStop.
     */
    public boolean serviceBound = false;
    /** True from the bindService call in onStart until onStop unbinds. */
    private boolean bindRequested = false;
    /**
     * Local-binder connection. On connect it stores the service and hands it to
     * playerHeaderAdapter if that adapter already exists. onCreateView passes the service to a new
     * adapter only when serviceBound is already true.
     */
    public final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            PlayerService.LocalBinder b = (PlayerService.LocalBinder) binder;
            playerService = b.getService();
            serviceBound = true;
            ReleaseAdapter adapter = playerHeaderAdapter;
            if (adapter != null) adapter.setPlayerService(playerService);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) { serviceBound = false; }
    };

    /**
     * Registered in onResume for the next-song action. Any of the three extras may be missing, and
     * updateNextSong treats null as an empty string.
     */
    public final BroadcastReceiver nowPlayingReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String nextTitle = intent.getStringExtra("nextTitle");
            String nextArtist = intent.getStringExtra("nextArtist");
            String nextCoverUrl = intent.getStringExtra("nextCoverUrl");
            updateNextSong(nextTitle, nextArtist, nextCoverUrl);
        }
    };

    /**
     * Podcast progress entries loaded by refreshResumeCard. refreshSections and the resume card
     * both read this list, and they cast each element to PodcastProgress.Entry.
     */
    public ArrayList favoriteItems = new ArrayList<>();

    /**
     * Receives both the song-liked and account-changed actions. An account change also rebuilds
     * the resume card. Both force a favourites request past the cooldown, though it still needs a
     * logged-in user with a valid id.
     */
    public final BroadcastReceiver favoritesReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean accountChanged = "com.talnodor.ACCOUNT_CHANGED".equals(intent.getAction());
            if (accountChanged) {
                refreshResumeCard();
            }
            loadFavoritesCount(true);
        }
    };

    /**
     * The elapsedRealtime value of the last favourites request sent, 0 before the first one.
     */
    public long lastFavoritesRefresh = 0L;

    public ShimmerFrameLayout shimmerHome;

    /**
     * One minute (60,000 ms). It is passed to ParcelHelper.isExpired with the current time and
     * lastFavoritesRefresh to decide whether a non-forced call may reach the server.
     */
    private static final long FAVORITES_REFRESH_COOLDOWN_MS = 1000 * 60;

    /**
     * The steps run in order. The lifecycle flag is set, views are looked up, the shimmer variant
     * is chosen, click handlers and adapters are set up, and paging streams are subscribed.
     * Finally a task is posted to run one second later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifecycleState.setFlag();
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        shimmerHome = view.findViewById(R.id.shimmer_home);
        homeScrollView = view.findViewById(R.id.home_scroll);
        articlesRecyclerView = view.findViewById(R.id.rvArticles);
        podcastsRecyclerView = view.findViewById(R.id.rvPodcasts);

        Context ctx = getContext();
        if (ctx != null) {
            ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        }
        firstLoad = true;

        // Choisir le shimmer adapté à l'état de connexion
        if (shimmerHome != null) {
            // The guest or member shimmer layout follows the stored is_logged_in preference, not
            // SessionManager, so it can be chosen before the connection is known.
            boolean isLoggedIn = getContext() != null && requireContext().getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .getBoolean("is_logged_in", false);

            View guestShimmer = shimmerHome.findViewById(R.id.shimmer_content_guest);
            View memberShimmer = shimmerHome.findViewById(R.id.shimmer_content_member);
            if (guestShimmer != null) guestShimmer.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
            if (memberShimmer != null) memberShimmer.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

            // The home shimmer starts before any data is requested. onPause stops it, and onResume
            // restarts it only while it is still visible.
            shimmerHome.setVisibility(View.VISIBLE);
            shimmerHome.startShimmer();
        }
        // Content stays hidden until the shimmer is swapped out, either below when there is no
        // connection or by the section loaders.
        if (homeScrollView != null) homeScrollView.setVisibility(View.GONE);

        slidersRecyclerView = view.findViewById(R.id.rvHomeSliders);

        // Sections dynamiques config
        blocReleases       = view.findViewById(R.id.bloc_releases);
        sectionArticles    = view.findViewById(R.id.section_articles);
        blocShows          = view.findViewById(R.id.bloc_shows);
        blocTeam           = view.findViewById(R.id.bloc_team);
        sectionPodcasts    = view.findViewById(R.id.section_podcasts);
        blocArtists        = view.findViewById(R.id.bloc_artists);
        sectionWelcomeCard = view.findViewById(R.id.section_welcome_card);
        blocStats          = view.findViewById(R.id.blocStats);
        blocNextSong       = view.findViewById(R.id.bloc_next_song);
        // Badge dynamique selon le nom de l'app
        TextView tvNextBadge = view.findViewById(R.id.tv_next_song_badge);
        if (tvNextBadge != null) {
            // A stored app_name overrides the string resource. The badge shows it upper-cased in
            // the default locale, so "Radio X" becomes "RADIO X".
            String appName = requireContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .getString("app_name", getString(R.string.app_name));
            tvNextBadge.setText(getString(R.string.next_song_badge, appName.toUpperCase(Locale.getDefault())));
        }
        dynamicSectionsContainer = view.findViewById(R.id.home_dynamic_sections_container);

        // Section headers
        artistsHeaderIcon   = view.findViewById(R.id.iv_header_artists);
        artistsHeaderText   = view.findViewById(R.id.tv_header_artists);
        showsHeaderIcon     = view.findViewById(R.id.iv_header_shows);
        showsHeaderText     = view.findViewById(R.id.tv_header_shows);
        teamHeaderIcon      = view.findViewById(R.id.iv_header_team);
        teamHeaderText      = view.findViewById(R.id.tv_header_team);
        podcastsHeaderIcon  = view.findViewById(R.id.iv_header_podcasts);
        podcastsHeaderText  = view.findViewById(R.id.tv_header_podcasts);
        articlesHeaderIcon  = view.findViewById(R.id.iv_header_articles);
        articlesHeaderText  = view.findViewById(R.id.tv_header_articles);
        releasesHeaderIcon  = view.findViewById(R.id.iv_header_releases);
        releasesHeaderText  = view.findViewById(R.id.tv_header_releases);

        newsRecyclerView = view.findViewById(R.id.newsRecyclerView);
        artistsRecyclerView = view.findViewById(R.id.artistsRecyclerView);
        programRecyclerView = view.findViewById(R.id.programRecyclerView);
        teamRecyclerView = view.findViewById(R.id.teamRecyclerView);
        podcastsRecyclerView = view.findViewById(R.id.rvPodcasts);
        articlesRecyclerView = view.findViewById(R.id.rvArticles);
        // Shimmers
        shimmerReleases     = view.findViewById(R.id.shimmerReleases);
        shimmerArtists      = view.findViewById(R.id.shimmerArtists);
        shimmerPrograms     = view.findViewById(R.id.shimmerPrograms);
        shimmerTeam         = view.findViewById(R.id.shimmerTeam);
        shimmerPodcasts     = view.findViewById(R.id.shimmerPodcasts);
        shimmerArticles     = view.findViewById(R.id.shimmerArticles);
        artistImageView = view.findViewById(R.id.artistImageView);
        nextTitleText = view.findViewById(R.id.nextitle);
        nextArtistView = view.findViewById(R.id.nextartist);

        mascotteBubbleText = view.findViewById(R.id.tv_bulle_mascotte);
        mascotteImageView = view.findViewById(R.id.iv_mascotte);
        if (mascotteImageView != null && getContext() != null) {
            SharedPreferences appPrefs = requireContext().getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            // A mascotte_number outside 1 to 20, such as 0 or 25, is replaced by 1 before the
            // drawable name is built. getIdentifier returns 0 when no drawable has that name, and
            // the default mascot is used instead.
            int manNumber = appPrefs.getInt("mascotte_number", 1);
            // Nom du drawable : "mascotte" + numéro (1 à 20)
            String drawableName = ResultMapper.concatInt(manNumber < 1 || manNumber > 20 ? 1 : manNumber, "mascotte");
            int resId = getResources().getIdentifier(drawableName, "drawable", requireContext().getPackageName());
            if (resId != 0) {
                mascotteImageView.setImageResource(resId);
            } else {
                mascotteImageView.setImageResource(R.drawable.mascotte_default); // fallback
            }
        }

        avatarView = view.findViewById(R.id.iv_avatar);
        welcomeText = view.findViewById(R.id.tv_bienvenue);

        podcastsCountText    = view.findViewById(R.id.tv_nb_podcasts);
        podcastsCountTitle   = view.findViewById(R.id.sstitre_nb_podcasts);
        likesCountText       = view.findViewById(R.id.tv_nb_likes);
        likesCountTitle      = view.findViewById(R.id.sstitre_nb_likes);
        listeningTimeText    = view.findViewById(R.id.tv_heures_ecoute);
        artistSearchView = view.findViewById(R.id.searchArtist);

        // ── Header fixe : Search + Menu ──
        View btnSearch = view.findViewById(R.id.btn_home_search);
        View btnMenu = view.findViewById(R.id.btn_home_menu);
        if (btnSearch != null) {
            // The search button acts only when the fragment is hosted by MainActivity and the
            // search view exists. Otherwise the click does nothing.
            btnSearch.setOnClickListener(v -> {
                // Ouvrir le SearchView en focus dans le contenu
                if (getActivity() instanceof MainActivity && artistSearchView != null) {
                    artistSearchView.setIconified(false);
                    artistSearchView.requestFocus();
                }
            });
        }
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new ClickDispatcher5(this, 7));
        }

        // ── Resume card ──
        resumeCard = view.findViewById(R.id.home_resume_card);

        // ── Quick access shortcuts ──
        quickAccessSection = view.findViewById(R.id.home_quick_access);
        quickAccessRecycler = view.findViewById(R.id.rv_quick_categories);
        if (quickAccessRecycler != null) {
            quickAccessRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            quickCategoriesAdapter = new QuickCategoryAdapter(new ActionDispatcher(this, 2));
            quickAccessRecycler.setAdapter(quickCategoriesAdapter);
            // Nested scrolling is turned off so this horizontal list does not take part in the
            // outer NestedScrollView's scrolling.
            quickAccessRecycler.setNestedScrollingEnabled(false);
        }
        // setupSeeAllClick skips ids missing from the layout. The quick-access and articles links
        // both lead to the news destination.
        setupSeeAllClick(view, R.id.tv_see_all_quick, R.id.fragmentNews);
        setupSeeAllClick(view, R.id.tv_see_all_articles, R.id.fragmentNews);
        setupSeeAllClick(view, R.id.tv_see_all_podcasts, R.id.fragmentPodcasts);
        setupSeeAllClick(view, R.id.tv_see_all_shows, R.id.fragmentShows);
        setupSeeAllClick(view, R.id.tv_see_all_team, R.id.fragmentTeam);

        // ── Pager live ──
        livePager = view.findViewById(R.id.live_pager);
        dotsIndicator = view.findViewById(R.id.dots_live);
        if (livePager != null) {
            liveCarouselAdapter = new LiveCardPagerAdapter(new WindowInsetsAndBitmapCallback(this));
            livePager.setAdapter(liveCarouselAdapter);
            // The 6 dp margin goes through dpToPx. An offscreen limit of 2 keeps two pages on each
            // side of the current one alive.
            livePager.setPageMargin(dpToPx(6));
            livePager.setOffscreenPageLimit(2);
            livePager.addOnPageChangeListener(new HomePageChangeListener(this));
            // Lier l'indicateur au ViewPager
            if (dotsIndicator != null) {
                dotsIndicator.setViewPager(livePager);
            }
        }

        // ── Barre de commentaire ──
        View chatBar = view.findViewById(R.id.edit_bottom_comment);
        if (chatBar != null) {
            // The comment bar cannot take focus, so a tap does not focus it and goes to its click
            // listener.
            chatBar.setFocusable(false);
            chatBar.setFocusableInTouchMode(false);
            chatBar.setOnClickListener(new NavigationClickListener(this, 6));
        }

        avatarView.setOnClickListener(new ClickHandler(this, 5));

        LinearLayout llFavoris = view.findViewById(R.id.llfavoris);
        LinearLayout llLikes = view.findViewById(R.id.lllikes);

        if (llFavoris != null) llFavoris.setOnClickListener(new x_2(this, 8));
        if (llLikes != null) llLikes.setOnClickListener(new ClickHandler2(this, 7));

        // Nom user connecté
        if (welcomeText != null) {
            // A null or blank name, the literal "Invité" and the localized guest name all count as
            // a guest. Guests see the station greeting built from AppConfig2.appName().
            String userNameFull = UserPreferencesStore.getDisplayName(requireContext());

            // Si le nom est vide, null ou celui d'un invité → message générique
            if (userNameFull == null
                    || userNameFull.trim().isEmpty()
                    || "Invité".equals(userNameFull)
                    || getString(R.string.guest_display_name).equals(userNameFull)) {

                String stationaudio = getString(R.string.sur_rad, AppConfig2.appName());
                welcomeText.setText(stationaudio);
            } else {
                welcomeText.setText(getString(R.string.bienvenue_message, userNameFull));
            }
        }
        SessionManager session = SessionManager.getInstance();
        // With no connection the loaders' showContentIfReady never removes the shimmer, so the
        // content is revealed here while the dialog is on screen.
        if (!session.connected) {
            // Pas de connexion → afficher le dialog
            showNoInternetDialog();
            // Cacher le shimmer et afficher le contenu (vide)
            if (shimmerHome != null) {
                shimmerHome.stopShimmer();
                shimmerHome.setVisibility(View.GONE);
            }
            if (homeScrollView != null) {
                homeScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            // Connexion active → fermer le dialog si ouvert
            if (noInternetDialog != null) {
                noInternetDialog.dismiss();
                noInternetDialog = null;
            }
        }

        // These observers use the view lifecycle owner, so they are removed with the view and
        // added again on the next onCreateView without piling up.
        RadioNowPlayingRepository repo = RadioNowPlayingRepository.getInstance(requireContext());
        repo.stationLive.observe(getViewLifecycleOwner(), new StationObserver(this));
        repo.errorLive.observe(getViewLifecycleOwner(), new StringObserver());

        SessionManager.getInstance().connectedLiveData.observe(getViewLifecycleOwner(), new HomeObserver(this, 0));
        View statsBloc = view.findViewById(R.id.blocStats);
        // The stats block is shown only when the stored is_logged_in flag is true. The ctx
        // captured at the top must be non-null for this lookup.
        if (statsBloc != null && ctx != null) {
            statsBloc.setVisibility(ctx.getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .getBoolean("is_logged_in", false) ? View.VISIBLE : View.GONE);
        }

        CompositeDisposable disposables = this.disposables;
        {
            Context context = requireContext();
            // featuredAdapter starts with an empty sections list, and the list does not scroll by
            // itself inside the outer scroll view.
            if (slidersRecyclerView != null) {
                HomeSectionAdapter sectionAdapter = new HomeSectionAdapter();
                sectionAdapter.sections = new ArrayList<>();
                featuredAdapter = sectionAdapter;
                slidersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                slidersRecyclerView.setAdapter(featuredAdapter);
                slidersRecyclerView.setNestedScrollingEnabled(false);
            }

            if (newsRecyclerView != null) {
                newsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                // Padding de 16dp de chaque côté
                newsRecyclerView.setPadding(dpToPx(16), 0, dpToPx(16), 0);
                // With clipping off, items scroll through the 16 dp side padding instead of being
                // cut at it. At rest, the first and last items still sit inset.
                newsRecyclerView.setClipToPadding(false);

                // Pages of 10 with no initial key, and the factory supplies the paging source. The
                // flowable stays subscribed until disposables is cleared.
                PagingConfig config10 = new PagingConfig(10);
                ViewModelFactory pagingFactory = new ViewModelFactory();
                Pager releasesPager = new Pager<>(config10, null, pagingFactory);

                // The service is passed only if it is already bound. Otherwise onServiceConnected
                // hands it to this adapter later.
                PlayerService service = serviceBound ? playerService : null;
                playerHeaderAdapter = new ReleaseAdapter(service, newsRecyclerView.getRootView());
                newsRecyclerView.setAdapter(playerHeaderAdapter);
                playerHeaderAdapter.addLoadStateListener(new FunctionDispatcher(this, 2));

                CompositeListener releaseSubscriber = new CompositeListener(this, 5);

                Disposable disposableReleases = PagingRx.getFlowable(releasesPager).subscribe(releaseSubscriber);
                disposables.add(disposableReleases);
            }

            if (artistsRecyclerView != null) {
                artistsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                PagingConfig config10 = new PagingConfig(10);
                DefaultFactory pagingFactory = new DefaultFactory();
                Pager artistsPager = new Pager<>(config10, null, pagingFactory);

                artistsAdapter = new ArtistAdapter2(new ActionDispatcher(this, 2));
                artistsRecyclerView.setAdapter(artistsAdapter);
                artistsAdapter.addLoadStateListener(new FunctionDispatcher(this, 1));

                ActionCallback artistsSubscriber = new ActionCallback(this, 4);

                Disposable disposableArtists = PagingRx.getFlowable(artistsPager).subscribe(artistsSubscriber);
                disposables.add(disposableArtists);

                programAdapter = new ArtistAdapter(new ActionDispatcher(this, 2));
            }

            if (programRecyclerView != null) {
                programRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                programRecyclerView.setClipToPadding(false);
                // Like the news list, the programme list keeps clipping off so items scroll
                // through its 12 dp padding.
                programRecyclerView.setPadding(dpToPx(12), 0, dpToPx(12), 0);
            }

            if (teamRecyclerView != null) {
                teamRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            }

            //  Podcasts
            if (podcastsRecyclerView != null) {
                podcastsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                ActionHandler2 podcastClickHandler = new ActionHandler2(this, 1);
                teamAdapter = new PodcastAdapter(podcastClickHandler);
                podcastsRecyclerView.setAdapter(teamAdapter);
                // Progress from favoriteItems is applied as soon as the adapter exists. At
                // creation that list may still be empty until onResume reloads it.
                refreshSections();
            }

            // Articles
            if (articlesRecyclerView != null) {
                articlesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            }
        }

        if (artistSearchView != null) {
            artistSearchView.setOnQueryTextListener(new HomeSearchListener(this));
        }

        requireContext();
        PlayerStateStore.getInstance().stateLiveData.observe(getViewLifecycleOwner(), new PlayerStateObserver(this));
        MainThreadExecutor.INSTANCE.postDelayed(
                new UiRunnable(this, 1),
                1000L);

        return view;
    }

    /**
     * Undoes the view work of onCreateView. Carousel animations stop and the holder cache is
     * emptied, the pager references are dropped, the lifecycle flag is cleared, and every
     * subscription in disposables is disposed.
     */
    @Override
    public final void onDestroyView() {
        LiveCardPagerAdapter adapter = liveCarouselAdapter;
        if (adapter != null) {
            SparseArray<LiveCardPagerAdapter.LiveCardViewHolder> holders = adapter.holders;
            for (int i = 0; i < holders.size(); i++) {
                LiveCardPagerAdapter.LiveCardViewHolder vh = holders.valueAt(i);
                // Each cached card has its pulse reset and its on-air dot animation cleared, so no
                // animation keeps running on a view being destroyed.
                vh.resetPulse();
                vh.onAirDot.clearAnimation();
            }
            holders.clear();
        }
        liveCarouselAdapter = null;
        livePager = null;
        lifecycleState.clearFlag();
        disposables.clear();
        super.onDestroyView();
        playerHeaderAdapter = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // ── Désenregistrer les BroadcastReceivers ──
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(nowPlayingReceiver);
        // Both receivers are unregistered here, matching their registration in onResume, so
        // broadcasts reach the fragment only while it is resumed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favoritesReceiver);

        // ── Arrêter l'animation shimmer ──
        if (shimmerHome != null) shimmerHome.stopShimmer();
    }

    @Override
    public final void onResume() {
        // Runs on every return to the screen. It reloads the resume card and registers both
        // receivers. It restarts a visible shimmer, recomputes listening time and shows cached
        // favourite counts, with a server call if the cooldown allows. Finally it reapplies the
        // connection state.
        super.onResume();

        // Mettre à jour la bande Continuer écouter
        refreshResumeCard();

        // ── Réenregistrer le BroadcastReceiver ──
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(nowPlayingReceiver, new IntentFilter("com.talnodor.UPDATE_NEXT_SONG"));

        IntentFilter favFilter = new IntentFilter("com.talnodor.SONG_LIKED_CHANGED");
        // One receiver listens for both the song-liked and account-changed actions. Its onReceive
        // tells them apart.
        favFilter.addAction("com.talnodor.ACCOUNT_CHANGED");
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(favoritesReceiver, favFilter);

        // ── Reprendre l'animation shimmer si visible ──
        if (shimmerHome != null && shimmerHome.getVisibility() == View.VISIBLE) {
            shimmerHome.startShimmer();
        }

        // ── Mettre à jour le temps d'écoute ──
        if (listeningTimeText != null && isAdded() && getContext() != null) {
            SharedPreferences sp = getContext().getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

            // The total is the stored total_listening_time_ms plus, while the service reports
            // playing, the time since current_session_start_time. A start of 0 adds nothing. For
            // example, a stored 3,000,000 ms plus a 600,000 ms session gives 3,600,000 ms, shown
            // as "1h 00m".
            long totalListeningTime = sp.getLong("total_listening_time_ms", 0);

            if (playerService != null && playerService.isPlaying()) {
                long sessionStart = sp.getLong("current_session_start_time", 0);
                if (sessionStart > 0) {
                    totalListeningTime += (System.currentTimeMillis() - sessionStart);
                }
            }

            // Totals under one minute, including none at all, are shown as "1 min". formatDuration
            // would give "0 min" for them.
            if (totalListeningTime < 60000) {
                listeningTimeText.setText("1 min");
            } else {
                listeningTimeText.setText(formatDuration(totalListeningTime));
            }
        }

        // ── Rafraîchir les compteurs favoris/likes ──
        loadFavoritesCount(false);

        // The connection check needs a view, because setHomeAlpha looks up the stats block inside
        // it.
        if (getView() != null) {
            SessionManager session = SessionManager.getInstance();
            boolean isConnected = session.connected;

            // Without a connection the avatar and stats block are dimmed to half opacity; they
            // return to full opacity once the connection is back.
            if (!isConnected) {
                // Pas de connexion → afficher le dialog
                showNoInternetDialog();
                setHomeAlpha(0.5f);
            } else {
                // Connexion active → fermer le dialog et restaurer l'UI
                if (noInternetDialog != null) {
                    noInternetDialog.dismiss();
                    noInternetDialog = null;
                }
                setHomeAlpha(1f);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context ctx = getContext();
        if (ctx != null) {
            Intent intent = new Intent(ctx, PlayerService.class);
            // BIND_AUTO_CREATE creates the service if needed. bindRequested records the call so
            // onStop unbinds only a binding it asked for.
            ctx.bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        Context ctx = getContext();
        // Unbinds whenever onStart requested a binding.
        if (bindRequested && ctx != null) {
            // serviceBound is cleared here by hand, because unbindService does not deliver
            // onServiceDisconnected.
            ctx.unbindService(playerConnection);
            bindRequested = false;
            serviceBound = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SessionManager session = SessionManager.getInstance();
        // The connection observer is attached here, after onCreateView has built the views it may
        // touch.
        session.connectedLiveData.observe(getViewLifecycleOwner(), themeObserver);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).isBufferingLiveData.observe(getViewLifecycleOwner(), isBuffering -> {
                // A null buffering value counts as false, and the carousel is redrawn at once with
                // the new flag.
                liveFlagE = Boolean.TRUE.equals(isBuffering);
                refreshNowPlaying();
            });
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).isOnlineLiveData.observe(getViewLifecycleOwner(), isOnline -> {
                // A null online value counts as false, and the carousel is redrawn at once.
                liveFlagF = Boolean.TRUE.equals(isOnline);
                refreshNowPlaying();
            });
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).isPlayingLiveData.observe(getViewLifecycleOwner(), new HomeFragmentObserver(this, 1));

        RadioNowPlayingRepository nowPlayingRepo =
                RadioNowPlayingRepository.getInstance(requireContext());
        // Now-playing data from the repository is observed with the view's lifecycle owner, like
        // the other observers.
        nowPlayingRepo.nowPlayingLive.observe(getViewLifecycleOwner(), new HomeObserver(this, 1));

        // Draws the carousel once right away from the stored stations and the current player
        // state.
        refreshNowPlaying();
        avatarView.post(new DeferredRunnable(this, 2));

        if (isAdded() && getContext() != null) {
            new UserPreferencesStore(getContext()).getAppConfig();
            if (view != null) {
                // Appliquer la config visuelle
                AppConfigManager configManager = AppConfigManager.getInstance(getContext());
                configManager.loadConfig();
                View btnSearch = view.findViewById(R.id.btn_home_search);
                if (btnSearch != null) {
                    // The search button is shown only when a config exists and searchIconVisible
                    // is exactly 1. With no config it is hidden.
                    btnSearch.setVisibility(configManager.config != null
                            && configManager.config.searchIconVisible == 1 ? View.VISIBLE : View.GONE);
                }
                // A missing config, or any displayMascotte other than 1, hides the mascot section.
                // showMascot applies the same rule before showing it.
                if (configManager.config == null || configManager.config.displayMascotte != 1) {
                    View mascotteSection = view.findViewById(R.id.mascotte_section_detail);
                    if (mascotteSection != null) {
                        mascotteSection.setVisibility(View.GONE);
                    }
                }
                // A missing config, or any comingShow other than 1, hides the on-air card.
                if (configManager.config == null || configManager.config.comingShow != 1) {
                    View cardOnAir = view.findViewById(R.id.card_on_air);
                    if (cardOnAir != null) {
                        cardOnAir.setVisibility(View.GONE);
                    }
                }
            }
            // Home data is requested only while the fragment is attached and has a context.
            loadHomeData();
        }
    }

    /** Cache l'icône du header et affiche le titre de section issu de la config. */
    public static void showHeaderTitle(ImageView headerIcon, TextView headerText, HomeSectionConfig config) {
        if (headerIcon != null) {
            // The icon is hidden even when headerText is null. When headerText exists, config must
            // not be null.
            headerIcon.setVisibility(View.GONE);
        }
        if (headerText == null) return;
        String titleText = config.getTitleText();
        // An empty config title keeps whatever text the header already had, and the header is
        // still made visible.
        if (!TextUtils.isEmpty(titleText)) {
            headerText.setText(titleText);
        }
        headerText.setVisibility(View.VISIBLE);
    }

    public static String formatDuration(long millis) {
        // Whole hours and leftover minutes are shown, and seconds are dropped. 5,400,000 ms gives
        // "1h 30m" and 59,999 ms gives "0 min". String.format uses the default locale.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        if (hours > 0) {
            return String.format("%dh %02dm", hours, minutes);
        } else {
            return String.format("%d min", minutes);
        }
    }

    public final void setupSeeAllClick(View rootView, int seeAllTextId, int targetTabId) {
        View textView = rootView.findViewById(seeAllTextId);
        // A layout without this link is skipped silently. The target destination id goes to
        // SeeAllClickListener.
        if (textView == null) return;

        textView.setOnClickListener(new SeeAllClickListener(this, targetTabId, 0));
    }

    /** Transmet à l'adapter des podcasts la progression des épisodes, indexée par identifiant. */
    public final void refreshSections() {
        PodcastAdapter adapter = teamAdapter;
        if (adapter != null) {
            ArrayList entries = favoriteItems;
            // Entries are keyed by id, so a later entry with the same id replaces an earlier one.
            // A null favoriteItems gives an empty map.
            HashMap map = new HashMap<>();
            if (entries != null) {
                for (Object entry : entries) {
                    PodcastProgress.Entry progress = (PodcastProgress.Entry) entry;
                    map.put(progress.id, progress);
                }
            }
            adapter.stateByPodcastId = map;
            // The whole list is redrawn because the progress state of any row may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lance le chargement de toutes les données de la page d'accueil :
     * layout, émissions, équipe, podcasts, articles, catégories, compteurs et temps d'écoute.
     */
    public final void loadHomeData() {
        // The requests are independent, and their replies may arrive in any order. The layout,
        // team, podcasts and news use Retrofit callbacks. Shows and categories use Rx Singles
        // subscribed on the IO scheduler and observed on the main-thread executor.
        ApiClient.getInstance();
        ApiClient.getService().getHomeLayout("getHomeLayout", "YOUR_API_KEY").enqueue(new ResponseHandler(this, 0));

        PagingDataAdapter a2 = playerHeaderAdapter;
        // The paging adapters are refreshed rather than rebuilt, so releases and artists reload
        // from their first page.
        if (a2 != null) a2.refresh();
        PagingDataAdapter artistsPaging = artistsAdapter;
        if (artistsPaging != null) artistsPaging.refresh();
        liveArtists = null;

        ApiClient.getInstance();
        Single<BasicResponse<ShowsListResponse>> showsSingle =
                ApiClient.getService().getShows("getShows", "YOUR_API_KEY");
        Scheduler ioScheduler = Schedulers.io();
        Single showsSubscribed = showsSingle.subscribeOn(ioScheduler);
        MainThreadExecutor mainExecutor = MainThreadExecutor.INSTANCE;
        Single showsObserved = showsSubscribed.observeOn(Schedulers.from(mainExecutor));
        // ConsumerSingleObserver is itself a Disposable, so the same object is subscribed and then
        // added to disposables for onDestroyView.
        ConsumerSingleObserver showsObserver = new ConsumerSingleObserver<>(
                new callbacks.ResponseHandler(this, 3), new callbacks.ActionCallback(this, 3));
        showsObserved.subscribe(showsObserver);
        CompositeDisposable disposables = this.disposables;
        disposables.add(showsObserver);

        ApiClient.getInstance();
        ApiClient.getService().getTeam("getTeam", "YOUR_API_KEY").enqueue(new TeamResponseCallback(this));
        ApiClient.getInstance();
        ApiClient.getService().getPopularPodcasts("getPopularPodcasts", 7, "YOUR_API_KEY").enqueue(new PopularPodcastsCallback(1, this));
        ApiClient.getInstance();
        ApiClient.getService().getPopularNews("getPopularNews", "5", "YOUR_API_KEY", null).enqueue(new HomeNewsCallback(this));
        // Categories are fetched only when the quick-access list exists. Errors go to an empty
        // consumer, which leaves the list as it was.
        if (quickCategoriesAdapter != null) {
            ApiClient.getInstance();
            Single categoriesSubscribed = ApiClient.getService()
                    .getNewsCategories("getNewsCategories", "YOUR_API_KEY").subscribeOn(ioScheduler);
            Single categoriesObserved = categoriesSubscribed.observeOn(Schedulers.from(mainExecutor));
            ConsumerSingleObserver categoriesObserver = new ConsumerSingleObserver<>(
                    new callbacks.ResultHandler(this, 3), throwable -> { });
            categoriesObserved.subscribe(categoriesObserver);
            disposables.add(categoriesObserver);
        }

        // ── Stats → toujours appeler l'API ──
        loadFavoritesCount(true);

        // Mettre à jour le temps d'écoute via SharedPreferences
        if (listeningTimeText != null && isAdded() && getContext() != null) {
            SharedPreferences prefs = getContext().getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            long totalMs = prefs.getLong("total_listening_time_ms", 0);

            // Ajouter temps session en cours si radio en écoute
            if (playerService != null && playerService.isPlaying()) {
                long sessionStart = prefs.getLong("current_session_start_time", 0);
                if (sessionStart > 0) totalMs += (System.currentTimeMillis() - sessionStart);
            }

            // The raw total is formatted here without the one-minute floor used in onResume. Under
            // a minute it reads "0 min".
            listeningTimeText.setText(formatDuration(totalMs));
        }
    }

    public static boolean isAdapterEmpty(RecyclerView recyclerView) {
        // A null view or a missing adapter counts as empty, so sections missing from the layout
        // can be tested too.
        return recyclerView == null ||
                recyclerView.getAdapter() == null ||
                recyclerView.getAdapter().getItemCount() == 0;
    }

    // ═══════════════════════════════════════════════════════════
    // 🎨 SHIMMER HELPERS
    // ═══════════════════════════════════════════════════════════

    /** Masque le contenu et affiche le shimmer animé à sa place. */
    public static void showShimmerPlaceholder(View contentView, ShimmerFrameLayout shimmer) {
        // Does nothing unless both views exist. The content is hidden before the shimmer starts.
        if (shimmer == null || contentView == null) return;
        contentView.setVisibility(View.GONE);
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
    }

    /**
     * Cache le shimmer et affiche le contenu avec une animation fall-down sur le RecyclerView.
     */
    public final void showContentAnimated(View contentView, ShimmerFrameLayout shimmer) {
        if (shimmer == null || contentView == null) return;
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // Only a RecyclerView gets the fall-down layout animation. scheduleLayoutAnimation plays
        // it on the list's next layout pass.
        if (contentView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) contentView;
            LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(requireContext(),
                    R.anim.layout_animation_fall_down);
            rv.setLayoutAnimation(anim);
            rv.scheduleLayoutAnimation();
        }
    }

    /**
     * Nothing to show in a section: the shimmer stops and the section's list stays hidden.
     */
    public final void showEmptyState(View contentView, ShimmerFrameLayout shimmer) {
        if (shimmer == null || contentView == null) return;
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        // Unlike showContentAnimated, the content stays hidden too, so the section takes no space.
        contentView.setVisibility(View.GONE);
    }

    /**
     * Affiche le contenu uniquement si le fragment est vivant et que la connexion est active.
     * Si la connexion est absente → shimmer reste visible.
     */
    public final void showContentIfReady(View contentView, ShimmerFrameLayout shimmer) {
        if (!isAdded()) return;
        // The connection defaults to true, so an exception from SessionManager still reveals the
        // content. A false reading leaves the shimmer running.
        boolean connected = true;
        try {
            connected = SessionManager.getInstance().connected;
        } catch (Throwable ignored) {}
        if (!connected) return;
        showContentAnimated(contentView, shimmer);
    }

    // ═══════════════════════════════════════════════════════════
    // ❤️ LIKES ET FAVORIS
    // ═══════════════════════════════════════════════════════════

    public final void loadFavoritesCount(boolean force) {
        // There are three stages. Cached counts are shown at once. The server is asked only for a
        // logged-in user with a valid id. A non-forced call must also wait out the one-minute
        // cooldown.
        if (!isAdded() || getContext() == null) return;
        UserPreferencesStore store = new UserPreferencesStore(getContext());

        // ── Étape 1 : afficher les valeurs mises en cache immédiatement ──
        int cachedFav   = store.preferences.getInt("cache_total_favoris", -1);
        int cachedLikes = store.preferences.getInt("cache_total_likes",   -1);
        // Both cache keys default to -1. If neither count is above 0, both labels reset to "none".
        // Cached values of 0 and 4 call updateFavoriteCounts(0, 4), which shows none for
        // favourites and 4 for likes.
        if (cachedFav > 0 || cachedLikes > 0) {
            updateFavoriteCounts(cachedFav, cachedLikes);
        } else {
            resetFavoritesCounts();
        }

        // ── Étape 2 : vérifier si on doit appeler le serveur ──
        if (!store.preferences.getBoolean("is_logged_in", false)) return;
        String userId = UserPreferencesStore.getUserIdString(requireContext());
        // A null, empty or "-1" id stops here, after the cached values are already on screen.
        if (userId == null || userId.isEmpty() || userId.equals("-1")) return;

        long now = SystemClock.elapsedRealtime();
        if (!force && !ParcelHelper.isExpired(now, lastFavoritesRefresh, FAVORITES_REFRESH_COOLDOWN_MS)) return;
        // The timestamp is stored before the request is sent, so a request that fails also starts
        // the cooldown.
        lastFavoritesRefresh = now;

        // ── Étape 3 : appel serveur ──
        try {
            ApiClient.getInstance();
            ApiClient.getService()
                    .getFavoritesCount("getFavoritesCount", userId, "YOUR_API_KEY")
                    .enqueue(new Callback<BasicResponse<FavoritesCountResponse>>() {
                        @Override
                        public final void onResponse(Call<BasicResponse<FavoritesCountResponse>> call,
                                                     Response<BasicResponse<FavoritesCountResponse>> result) {
                            // The reply is dropped when the lifecycle payload reads false, the
                            // fragment is detached or the HTTP status is not successful. The code
                            // below needs requireContext.
                            if (!((AtomicBoolean) lifecycleState.payload).get() || !isAdded() || !result.isSuccessful()) return;
                            Object body = result.body();
                            if (body == null) return;
                            FavoritesCountResponse data = (FavoritesCountResponse) ((BasicResponse) body).getData();
                            if (data != null) {
                                // Favourites are news plus podcasts, and likes are songs. For
                                // example, 3 news, 2 podcasts and 7 songs are cached and shown as
                                // 5 and 7.
                                int fav = data.newsCount + data.podcastsCount;
                                // Mettre en cache pour les prochains affichages instantanés
                                store.preferences.edit()
                                        .putInt("cache_total_favoris", fav)
                                        .putInt("cache_total_likes", data.songsCount)
                                        .apply();
                                updateFavoriteCounts(fav, data.songsCount);
                                return;
                            }
                            // When the body has no data, favourites show none and likes fall back
                            // to the count of local likes. This fallback is not cached.
                            updateFavoriteCounts(0, LocalLikesStorage.loadLocalLikes(requireContext()).size());
                        }

                        @Override
                        public final void onFailure(Call<BasicResponse<FavoritesCountResponse>> call, Throwable t) {}
                    });
        } catch (NumberFormatException e) {
            // Only a NumberFormatException raised while the request is set up resets the labels. A
            // failure reported to onFailure leaves the cached counts on screen.
            resetFavoritesCounts();
        }
    }

    /** Recharge la bande "Continuer à écouter" avec le dernier podcast en cours de lecture. */
    public final void refreshResumeCard() {
        View card = resumeCard;
        Context ctx = getContext();
        // Without a context the card is left untouched and favoriteItems is not reloaded.
        if (ctx == null) return;

        // Charger les entrées depuis le store
        favoriteItems = new PodcastProgressStore(ctx).loadEntries();

        // favoriteItems is reloaded first, so the podcasts list and the resume card read the same
        // entries.
        refreshSections();

        // refreshSections has already run by now, so the podcast list updates even when the layout
        // has no resume card.
        if (card == null) return;

        ArrayList entries = favoriteItems;
        PodcastProgress.Entry best = null;
        long now = System.currentTimeMillis();

        if (entries != null) {
            for (Object entry : entries) {
                PodcastProgress.Entry p = (PodcastProgress.Entry) entry;
                // Only entries in progress are candidates.
                if (PodcastProgress.stateOf(p) != PodcastProgress.ProgressState2.IN_PROGRESS) continue;
                // Candidates must be updated within the last 30 days (2,592,000,000 ms) and not in
                // the future. The latest updatedAt wins, and on a tie the first entry stays.
                // Entries from 2 and 10 days ago pick the 2-day one, and an entry from 31 days ago
                // is skipped.
                long age = now - p.updatedAt;
                // 30 jours au plus
                if (age < 0 || age > 2592000000L) continue;
                if (best == null || p.updatedAt > best.updatedAt) {
                    best = p;
                }
            }
        }

        int episodeId = -1;
        if (best != null) {
            // The id must parse to a positive int. A non-numeric id leaves -1, which hides the
            // card just as having no candidate does.
            try { episodeId = Integer.parseInt(best.id); } catch (NumberFormatException ignored) {}
        }

        if (best == null || episodeId <= 0) {
            card.setVisibility(View.GONE);
            return;
        }

        String coverUrl = best.cover;
        String title    = best.title;
        String statusText = PodcastStatusText.statusText(ctx, best, false);

        ((TextView) card.findViewById(R.id.tv_resume_title)).setText(title);
        ((TextView) card.findViewById(R.id.tv_resume_progress))
                .setText(statusText == null ? "" : statusText);
        // The percentage is position × 100 / duration, rounded and clamped to 0–100. A position of
        // 90,000 with a duration of 360,000 gives 25. A duration that fails isValidDuration shows
        // 0.
        long duration = best.duration;
        ((LinearProgressIndicator) card.findViewById(R.id.pb_resume))
                .setProgress(!PodcastProgress.isValidDuration(duration) ? 0
                        : (int) Math.min(100L, Math.max(0L, Math.round(best.position * 100.0 / duration))));

        ImageView ivCover = card.findViewById(R.id.iv_resume_cover);
        // An empty cover shows the placeholder directly. Glide also uses that placeholder while
        // loading and on error.
        if (!coverUrl.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(card).load(coverUrl)
                    .placeholder(R.drawable.placeholder_favorites))
                    .error(R.drawable.placeholder_favorites))
                    .into(ivCover);
        } else {
            ivCover.setImageResource(R.drawable.placeholder_favorites);
        }

        // The spoken label joins the section title, the episode title and the status with ". ",
        // and leaves out the status when it is null.
        String cd = getString(R.string.home_resume_title) + ". " + title
                + (statusText != null ? ". " + statusText : "");
        card.setContentDescription(cd);

        // The id is copied into a final local for the click lambda. The click opens podcast
        // details with podcast_id.
        final int openId = episodeId;
        card.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putInt("podcast_id", openId);
            Navigation.findNavController(v).navigate(R.id.action_global_podcastsDetails, args);
        });
        card.setVisibility(View.VISIBLE);
    }

    public final void updateFavoriteCounts(int favCount, int likesCount) {
        // Counts of 0 or less read "none" with the singular title. A count of 1 gets the singular
        // title and larger counts get the plural one. Each view may be missing.
        if (!isAdded()) return;

        if (podcastsCountText != null) {
            if (favCount <= 0) {
                podcastsCountText.setText(getString(R.string.aucun));
                if (podcastsCountTitle != null)
                    podcastsCountTitle.setText(getString(R.string.contenu_favori));
            } else {
                podcastsCountText.setText(String.valueOf(favCount));
                if (podcastsCountTitle != null)
                    podcastsCountTitle.setText(
                            favCount == 1 ? getString(R.string.contenu_favori)
                                    : getString(R.string.favorite_contents_plural));
            }
        }

        if (likesCountText != null) {
            if (likesCount <= 0) {
                likesCountText.setText(getString(R.string.aucun));
                if (likesCountTitle != null)
                    likesCountTitle.setText(R.string.titre_lik);
            } else {
                likesCountText.setText(String.valueOf(likesCount));
                if (likesCountTitle != null)
                    likesCountTitle.setText(
                            likesCount == 1 ? getString(R.string.titre_lik)
                                    : getString(R.string.titres_lik_s));
            }
        }
    }

    /** Remet tous les compteurs favoris/likes à zéro (déconnexion). */
    public final void resetFavoritesCounts() {
        // Shows the same labels as updateFavoriteCounts(0, 0), but without the isAdded check.
        if (podcastsCountText != null) podcastsCountText.setText(R.string.aucun);
        if (podcastsCountTitle != null)
            podcastsCountTitle.setText(R.string.contenu_favori);
        if (likesCountText != null) likesCountText.setText(R.string.aucun);
        if (likesCountTitle != null)
            likesCountTitle.setText(R.string.titre_lik);
    }

    // ── Dialog connexion requise ────────────────────────────────────
    public final void showNoInternetDialog() {
        // A dialog that is already showing is kept, so repeated calls from onCreateView and
        // onResume do not stack sheets. A dismissed dialog is replaced by a new instance.
        if (noInternetDialog != null && noInternetDialog.isShowing()) return;
        noInternetDialog = new BottomSheetDialog(
                requireContext(),
                R.style.TransparentBottomSheetDialog);

        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.bottomsheet_no_internet_func, null, false);
        noInternetDialog.setContentView(view);

        // setCancelable(false) stops back presses and outside taps from closing the sheet. Key
        // events go to BackKeyDismissListener instead.
        noInternetDialog.setCancelable(false);
        noInternetDialog.setOnKeyListener(new BackKeyDismissListener());
        noInternetDialog.setOnShowListener(new BottomSheetShowListener3(1));

        MaterialButton btnRetry = view.findViewById(R.id.btn_retry);
        if (btnRetry != null) {
            btnRetry.setOnClickListener(new app.ui.ClickHandler(this, 6));
        }

        // The retry button's listener is set before show, so it works from the first frame.
        noInternetDialog.show();
    }

    /**
     * Only the avatar and the stats block follow the connection alpha.
     */
    /**
     * Shows the mascot and its speech bubble while a show is on air (app.ui2.StationObserver),
     * unless the visual config hides the mascot (displayMascotte other than 1).
     */
    public final void showMascot() {
        View root = getView();
        if (root == null || getContext() == null) return;
        AppConfigManager configManager = AppConfigManager.getInstance(getContext());
        // Returns without changes when the config is missing or does not enable the mascot, which
        // matches the hiding rule in onViewCreated.
        if (configManager.config == null || configManager.config.displayMascotte != 1) return;
        View mascotteSection = root.findViewById(R.id.mascotte_section_detail);
        if (mascotteSection != null) mascotteSection.setVisibility(View.VISIBLE);
        if (mascotteImageView != null) mascotteImageView.setVisibility(View.VISIBLE);
        if (mascotteBubbleText != null) mascotteBubbleText.setVisibility(View.VISIBLE);
    }

    public final void setHomeAlpha(float alpha) {
        // The stats block is looked up in the current view on each call instead of using
        // blocStats.
        if (avatarView != null) avatarView.setAlpha(alpha);

        // Stats Card
        View statsLayout = (getView() != null) ? getView().findViewById(R.id.blocStats) : null;
        if (statsLayout != null) {
            statsLayout.setAlpha(alpha);
        }
    }

    public final void openArtist(Artist artist) {
        SessionManager session = SessionManager.getInstance();
        // Artist pages require a connection; without one the no-internet prompt opens instead.
        if (!session.connected) {
            // Afficher le dialog de connexion obligatoire
            NoInternetPrompt.show(requireActivity(), null);
            return;
        }

        // The trimmed artist name is the navigation key. A null name becomes "", which still
        // navigates but skips the like-status lookup.
        String artistSlug = artist.getNom() != null ? artist.getNom().trim() : "";
        BiosArtistNavArgs biosArgs = new BiosArtistNavArgs(artistSlug);
        // navigateSafely reports whether navigation happened. On failure in a BaseActivity, the
        // error UI gets a retry that repeats the same navigation.
        boolean navigated = AppUtils.navigateSafely(requireView(), biosArgs);
        if (!navigated && requireActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).showNavigationError(
                    () -> AppUtils.navigateSafely(requireView(), biosArgs));
        }

        // Récupérer le statut like de l'artiste si la navigation a réussi
        if (navigated && !artistSlug.isEmpty() && requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).resolveUserId(
                    new MultiListener(1, this, artistSlug),
                    () -> { });
        }
    }

    public final int dpToPx(int dp) {
        // Truncates rather than rounds, so 6 dp at a density of 2.625 gives 15 px instead of
        // 15.75.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the live carousel from the saved streams, or from the default stream when none are
     * saved. It finds the card last played and fills each card from the repository's now-playing
     * data. It then swaps the items into the adapter, pushes the shared flags and moves to the
     * current card.
     */
    public final void refreshNowPlaying() {
        if (!isAdded() || getContext() == null || liveCarouselAdapter == null || livePager == null) return;
        Context ctx = requireContext();

        boolean isConnected = true;
        try {
            isConnected = SessionManager.getInstance().connected;
        } catch (Throwable ignored) {}
        // 1) Stations disponibles
        UserPreferencesStore prefs = new UserPreferencesStore(ctx);
        ArrayList stations = new ArrayList<>(prefs.getAvailableStreams());
        String defaultUrl = AppConfig2.defaultStreamUrl();
        // With no saved streams, one card is built for the default URL. With neither, a single
        // empty card is added further down.
        if (stations.isEmpty() && !defaultUrl.isEmpty()) {
            RadioStation st = new RadioStation();
            st.streamUrl = defaultUrl;
            stations.add(st);
        }
        ArrayList streamUrls = new ArrayList<>();
        for (Object s : stations) streamUrls.add(((RadioStation) s).streamUrl);
        SharedPreferences sp = ctx.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        String lastStream = sp.getString("last_played_stream_url", "");
        int currentIndex = 0;
        // Both sides go through RadioStation.normalizeUrl before comparison. If nothing matches,
        // card 0 is treated as current.
        if (!streamUrls.isEmpty() && lastStream != null && !lastStream.isEmpty()) {
            String lastKey = RadioStation.normalizeUrl(lastStream);
            for (int i = 0; i < streamUrls.size(); i++) {
                String url = (String) streamUrls.get(i);
                if (url != null && RadioStation.normalizeUrl(url).equals(lastKey)) {
                    currentIndex = i;
                    break;
                }
            }
        }

        RadioNowPlayingResponse nowRadio = (RadioNowPlayingResponse)
                RadioNowPlayingRepository.getInstance(ctx).nowPlayingLive.getValue();
        PlayerStateStore stateStore = PlayerStateStore.getInstance();
        PlayerService.NowPlaying nowPlaying;
        // The player state reference is read under the store's lock.
        synchronized (stateStore.lock) {
            nowPlaying = stateStore.state;
        }

        // 2) Construire les items pour le pager
        ArrayList pagerItems = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            RadioStation station = (RadioStation) stations.get(i);
            LiveCardPagerAdapter.LiveItem item = new LiveCardPagerAdapter.LiveItem();
            item.streamUrl = station.streamUrl != null ? station.streamUrl : "";
            // The display name is used unless it is blank. Otherwise name is used, and otherwise
            // an empty string.
            item.host = (station.displayName != null && !station.displayName.trim().isEmpty())
                    ? station.displayName : (station.name != null ? station.name : "");
            Station resolved = null;
            if (nowRadio != null && station.stationName != null) {
                resolved = nowRadio.getStationByName(station.stationName);
            }
            if (resolved != null) {
                if (resolved.getCurrentShow() != null) {
                    String showName = resolved.getCurrentShow().getShowName();
                    if (showName != null) {
                        showName = showName.trim();
                        // Show names are cut at the first " - ", so "Morning Mix - Live" becomes
                        // "Morning Mix".
                        int sepIdx = showName.indexOf(" - ");
                        if (sepIdx >= 0) showName = showName.substring(0, sepIdx).trim();
                    }
                    item.nowPlaying = showName != null ? showName : "";
                }
                if (resolved.getCurrentTrack() != null) {
                    item.title  = resolved.getCurrentTrack().getTitle()  != null ? resolved.getCurrentTrack().getTitle()  : "";
                    item.artist = resolved.getCurrentTrack().getArtist() != null ? resolved.getCurrentTrack().getArtist() : "";
                    item.coverUrl = resolved.getCurrentTrack().getCoverUrl() != null ? resolved.getCurrentTrack().getCoverUrl() : "";
                }
            } else if (i == currentIndex && nowPlaying != null) {
                // The player's own now-playing data fills only the current card, and only when the
                // repository has no station match for it.
                item.title  = nowPlaying.title;
                item.artist = nowPlaying.artist;
                item.coverUrl = nowPlaying.imageUrl;
            }
            pagerItems.add(item);
        }

        // An empty placeholder item keeps the pager from having zero pages.
        if (pagerItems.isEmpty()) pagerItems.add(new LiveCardPagerAdapter.LiveItem());

        lastLiveList = stations;

        boolean wasUpdating = updatingLive;
        updatingLive = true;

        // Remplacer les items ; reconstruire les pages seulement si les flux ont changé
        LiveCardPagerAdapter adapter = liveCarouselAdapter;
        ArrayList currentItems = adapter.items;
        // Stream URLs are compared position by position, with null counted as "". A different
        // count or URL rebuilds the pages. Otherwise, as with the same two streams showing new
        // titles, the cached holders are rebound in place.
        boolean itemsChanged = pagerItems.size() != currentItems.size();
        if (!itemsChanged) {
            for (int i = 0; i < pagerItems.size(); i++) {
                String newUrl = ((LiveCardPagerAdapter.LiveItem) pagerItems.get(i)).streamUrl;
                if (newUrl == null) newUrl = "";
                String oldUrl = ((LiveCardPagerAdapter.LiveItem) currentItems.get(i)).streamUrl;
                if (oldUrl == null) oldUrl = "";
                if (!newUrl.equals(oldUrl)) {
                    itemsChanged = true;
                    break;
                }
            }
        }
        // The adapter's own list is changed in place, so the adapter keeps the same list instance.
        currentItems.clear();
        currentItems.addAll(pagerItems);
        if (itemsChanged) {
            adapter.notifyDataSetChanged();
        } else {
            SparseArray<LiveCardPagerAdapter.LiveCardViewHolder> holders = adapter.holders;
            for (int i = 0; i < holders.size(); i++) {
                adapter.bindCard(holders.valueAt(i), holders.keyAt(i));
            }
        }

        // The state flags are set after the items, and every cached holder is bound again so each
        // card reflects the new connection, buffering and online state.
        LiveCardPagerAdapter stateAdapter = liveCarouselAdapter;
        // liked needs a connection, a MainActivity host and its isFavorite flag, and is false if
        // any of these is missing.
        stateAdapter.liked = isConnected && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isFavorite;
        stateAdapter.loading = liveFlagE;
        stateAdapter.playing = liveFlagD;
        stateAdapter.online = liveFlagF;
        // currentIndex tells the adapter which card is the one playing, the only card filled from
        // the player state.
        stateAdapter.currentIndex = currentIndex;
        SparseArray<LiveCardPagerAdapter.LiveCardViewHolder> stateHolders = stateAdapter.holders;
        for (int i = 0; i < stateHolders.size(); i++) {
            stateAdapter.bindCard(stateHolders.valueAt(i), stateHolders.keyAt(i));
        }

        // Se placer sur la radio en cours
        if (livePager.getScrollState() == 0 && currentIndex < liveCarouselAdapter.items.size()
                && livePager.getCurrentItem() != currentIndex) {
            // The page moves only when the pager is idle (scroll state 0), so a swipe in progress
            // is not interrupted, and it moves without animation.
            livePager.setCurrentItem(currentIndex, false);
        }

        updatingLive = wasUpdating;

        if (dotsIndicator != null) {
            // The dots are hidden when there is only one card.
            dotsIndicator.setVisibility(pagerItems.size() <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    // ============================================================
    // HELPER METHOD: Upload avatar
    // ============================================================

    public final File copyUriToCache(Uri uri) {
        // Copies the picked content into one fixed cache file in 1 KB chunks, replacing any
        // earlier copy. A null stream or any exception returns null, and try-with-resources closes
        // both streams.
        try (InputStream is = requireContext().getContentResolver().openInputStream(uri)) {
            if (is == null) return null;

            File outFile = new File(requireContext().getCacheDir(), "upload_avatar.jpg");
            try (FileOutputStream fos = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
            }
            return outFile;
        } catch (Exception e) {
            return null;
        }
    }

    public final void fetchAuthToken(AuthTokenCallback tokenCallback) {
        if (!isAdded()) return;
        int storedId = UserPreferencesStore.getServerUserId(requireContext());
        // A stored server id above 0 is given to the callback at once, as text.
        if (storedId > 0) {
            tokenCallback.onTokenReady(String.valueOf(storedId));
            return;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // getIdToken(true) forces a fresh Firebase token, and FirebaseUserCompleteListener
            // continues from there. With no signed-in Firebase user the callback is never called.
            user.getIdToken(true)
                    .addOnCompleteListener(new FirebaseUserCompleteListener(this, user, tokenCallback));
        }
    }

    /** Met à jour le titre suivant, avec fondu du texte et de la pochette. */
    public final void updateNextSong(String title, String artist, String coverUrl) {
        if (!isAdded() || getView() == null || nextTitleText == null || nextArtistView == null
                || artistImageView == null) return;
        // Null values become empty strings and surrounding spaces are trimmed before comparing
        // with what is on screen.
        String newTitle = title != null ? title.trim() : "";
        String newArtist = artist != null ? artist.trim() : "";
        String newCover = coverUrl != null ? coverUrl.trim() : "";

        String currentTitle = nextTitleText.getText().toString();
        String currentArtist = nextArtistView.getText().toString();
        if (!TextUtils.equals(newTitle, currentTitle) || !TextUtils.equals(newArtist, currentArtist)) {
            // Cancelling first means an earlier fade's end action does not run, since
            // ViewPropertyAnimator skips it on cancel. The text fades out over 150 ms, is
            // replaced, then fades back in.
            nextTitleText.animate().cancel();
            nextArtistView.animate().cancel();
            nextTitleText.animate().alpha(0.0F).setDuration(150L)
                    .withEndAction(() -> { nextTitleText.setText(newTitle); nextTitleText.animate().alpha(1.0F).setDuration(150L).start(); }).start();
            nextArtistView.animate().alpha(0.0F).setDuration(150L)
                    .withEndAction(() -> { nextArtistView.setText(newArtist); nextArtistView.animate().alpha(1.0F).setDuration(150L).start(); }).start();
        }

        // The view's tag holds the last cover URL loaded. An empty cover sets the placeholder only
        // once, leaving the tag as "". An unchanged URL is not loaded again.
        String tag = (String) artistImageView.getTag();
        if (newCover.isEmpty()) {
            if (tag == null) {
                artistImageView.setImageResource(R.drawable.placeholder_song);
                artistImageView.setTag("");
            }
        } else if (!TextUtils.equals(newCover, tag)) {
            // A new cover cross-fades over 250 ms. The current drawable, if any, serves as both
            // placeholder and error image, so a failed load keeps the previous cover.
            Drawable currentDrawable = artistImageView.getDrawable();
            RequestBuilder request = ((RequestBuilder) Glide.with(this).load(newCover)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .transition(DrawableTransitionOptions.withCrossFade(250));
            (currentDrawable != null
                    ? (RequestBuilder) ((RequestBuilder) request.placeholder(currentDrawable)).error(currentDrawable)
                    : (RequestBuilder) ((RequestBuilder) request.placeholder(R.drawable.placeholder_song))
                            .error(R.drawable.placeholder_song))
                    .into(artistImageView);
            artistImageView.setTag(newCover);
        }
    }

    /**
     * Receives the user id as text, from the stored-id path of fetchAuthToken and from
     * AvatarLoginCallback.
     */
    public interface AuthTokenCallback {
        void onTokenReady(String token);
    }
}
