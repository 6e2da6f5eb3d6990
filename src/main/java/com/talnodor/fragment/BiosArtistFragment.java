/*
 * Displays an artist biography screen and tracks playback of the artist's excerpt. onCreate
 * obtains the view model and reads artistName from the arguments. onViewCreated binds the views
 * and listeners, applies the saved bio text size, observes bioState and sends the bio request only
 * while bioState is empty. Excerpt state comes from two sources: a PlayerService binding held
 * between onStart and onStop, and a local broadcast receiver registered between onResume and
 * onPause. refreshExcerptState asks the service directly and reschedules itself every 30 seconds
 * through the shared handler while the excerpt plays.
 */
package com.talnodor.fragment;

import app.ui.MenuClickHandler;
import app.ui.NewsAdapter3;
import app.ui.SimilarArtistAdapter;
import app.ui.TrackListAdapter;
import app.ui.listeners.DeferredRunnable;
import app.ui2.AppBarOffsetListener;
import app.ui2.ArtistPlayIconUpdater;
import app.ui2.BiosArtistFragmentArgs;
import app.ui2.ClickDispatcher5;
import app.ui2.EmojiClickListener;
import app.ui2.FragmentClickHandler;
import app.ui2.MultiClickListener;
import app.ui2.ResponseHandler;
import app.ui2.UiObserver;
import app.buffers.ResultHandler;
import app.core2.MainThreadExecutor;
import app.core2.MainThreadHandler;
import app.home.HomeHeaderBinder;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.state.BioArtistUiState;
import app.viewmodel.ArtistBioViewModel;
import com.talnodor.utils.UserPreferencesStore;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnodor.api.models.Artist;

import java.util.HashMap;
import java.util.Objects;

public class BiosArtistFragment extends Fragment {
    /**
     * setFlag runs in onCreateView and clearFlag in onDestroyView, so the flag brackets the
     * lifetime of the view.
     */
    public final ResultHandler stateTracker = new ResultHandler();

    // Service references
    public PlayerService playerService;
    /**
     * Set from bindService's result in onStart and to true again on connection. onStop and
     * refreshExcerptState both check it.
     */
    public boolean serviceBound = false;

    // Data
    public String artistName;
    public Artist artist;
    public boolean excerptFlag = false;
    public final MainThreadHandler handler = new MainThreadHandler();
    /**
     * Posted on handler by refreshExcerptState. It is removed by the receiver, by the next refresh
     * and by onDestroyView.
     */
    public final DeferredRunnable excerptRunnable = new DeferredRunnable(this, 1);

    // Views
    public ImageView artistPhotoView;
    public TextView singlesStatView, albumsStatView, awardsStatView;
    public TextView followersView, likesView;
    public TextView artistNameView, genreView, ageCountryView, longBioView;
    public Button readMoreButton;
    public ImageButton shareButton, textSizeButton;
    public MaterialButton followButton;
    public FloatingActionButton playFab;

    public CardView nextConcertCard;

    public TextView nextConcertView;
    public RecyclerView similarArtistsView, artistTracksView, relatedNewsView;

    // Loading states
    public ShimmerFrameLayout shimmerView;
    public NestedScrollView scrollView;

    // View model
    public ArtistBioViewModel viewModel;
    public TrackListAdapter bioAdapter;
    public NewsAdapter3 relatedAdapter;
    public SimilarArtistAdapter trackAdapter;


    /**
     * Only reacts when playback stops. A broadcast reporting that the excerpt is playing changes
     * nothing here.
     */
    public final BroadcastReceiver excerptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Si l'état de l'extrait a changé et qu'il n'est plus en cours de lecture...
            if (intent != null && "com.talnodor.EXCERPT_STATE_CHANGED".equals(intent.getAction())) {
                // Defaults to false, so a broadcast without the extra is treated as playback
                // having stopped.
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                if (!isPlaying) {
                    // ...mettre à jour l'icône du FAB ET l'adaptateur simultanément.
                    handler.removeCallbacks(excerptRunnable);
                    updateFabState(false);

                    // Mettre à jour l'adaptateur de la liste des morceaux
                    if (bioAdapter != null) {
                        int oldPlayingPos = bioAdapter.playingPosition;
                        // -1 marks that no row is playing. For example, if row 3 was playing, the
                        // field becomes -1 and only row 3 is rebound, with the payload passed
                        // through to its bind call.
                        if (oldPlayingPos != -1) {
                            bioAdapter.playingPosition = -1;
                            bioAdapter.notifyItemChanged(oldPlayingPos, TrackListAdapter.PLAY_STATE_PAYLOAD);
                        }
                    }
                }
            }
        }
    };

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for the binder PlayerService returns to a client in the same
            // process.
            PlayerService.LocalBinder localBinder = (PlayerService.LocalBinder) binder;
            playerService = localBinder.getService();
            serviceBound = true;
            // Mettre à jour l'état du FAB dès que la connexion est établie
            refreshExcerptState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // serviceBound stays true so onStop still unbinds, while the null service makes
            // refreshExcerptState return early.
            playerService = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolve the view model through the fragment's default factory
        viewModel = new ViewModelProvider(this).get(ArtistBioViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            BiosArtistFragmentArgs navArgs = new BiosArtistFragmentArgs();
            // The class loader must be set before reading values from the bundle.
            args.setClassLoader(BiosArtistFragmentArgs.class.getClassLoader());
            boolean containsKey = args.containsKey("artistName");
            HashMap argumentMap = navArgs.arguments;
            if (containsKey) {
                String value = args.getString("artistName");
                if (value == null) {
                    // A key present with a null value throws. A missing key stores "" instead,
                    // which later skips the bio request.
                    throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
                }
                argumentMap.put("artistName", value);
            } else {
                argumentMap.put("artistName", "");
            }
            // When there are no arguments at all, artistName stays null and onViewCreated sends no
            // request.
            artistName = navArgs.getArtistName();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateTracker.setFlag();
        return inflater.inflate(R.layout.fragment_bio_artist, container, false);
    }

    @Override
    public final void onDestroyView() {
        stateTracker.clearFlag();
        // A null token removes every pending post on this handler, excerptRunnable included, so
        // polling stops together with the view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Se désinscrire du récepteur de diffusion
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(excerptReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // S'inscrire pour les messages de diffusion
        IntentFilter filter = new IntentFilter("com.talnodor.EXCERPT_STATE_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(excerptReceiver, filter);
        // Vérifier l'état immédiatement au cas où le service joue déjà
        refreshExcerptState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(requireContext(), PlayerService.class);
        // BIND_AUTO_CREATE starts the service if needed. A true result only means the bind was
        // accepted; onServiceConnected arrives later.
        serviceBound = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unbinding a connection that never bound throws IllegalArgumentException, hence the
        // guard.
        if (serviceBound) {
            requireContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        HomeHeaderBinder.bind(view, this);
        // Initialize views
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        artistPhotoView = view.findViewById(R.id.ivArtistPhoto);
        singlesStatView = view.findViewById(R.id.tvStatsSingles);
        albumsStatView = view.findViewById(R.id.tvStatsAlbums);
        awardsStatView = view.findViewById(R.id.tvStatsAwards);
        followersView = view.findViewById(R.id.tvFollowers);
        likesView = view.findViewById(R.id.tvLikes);
        artistNameView = view.findViewById(R.id.tvArtistName);
        genreView = view.findViewById(R.id.tvArtistGenre);
        ageCountryView = view.findViewById(R.id.tv_age_country);
        followButton = view.findViewById(R.id.btn_follow);
        shareButton = view.findViewById(R.id.btn_share);
        playFab = view.findViewById(R.id.fab_play);
        nextConcertCard = view.findViewById(R.id.card_next_concert);
        nextConcertView = view.findViewById(R.id.tvNextConcert);
        longBioView = view.findViewById(R.id.tvArtistLongBio);
        readMoreButton = view.findViewById(R.id.btn_read_more);
        textSizeButton = view.findViewById(R.id.btn_text_size_bio);
        similarArtistsView = view.findViewById(R.id.rv_similar_artists);
        artistTracksView = view.findViewById(R.id.rv_artist_tracks);
        relatedNewsView = view.findViewById(R.id.rv_related_news);
        shimmerView = view.findViewById(R.id.shimmer_bio);
        scrollView = view.findViewById(R.id.content_scroll_view);

        // The similar artists row scrolls horizontally, and the track and news lists scroll
        // vertically.
        similarArtistsView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        artistTracksView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        relatedNewsView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        // Set up Text Size Button Click
        textSizeButton.setOnClickListener(new EmojiClickListener(this, 0));

        // Set up Read More behavior
        longBioView.setForeground(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.bg_text_fade));
        readMoreButton.setOnClickListener(new MenuClickHandler(this, 1));


        // Set up FAB click
        playFab.setOnClickListener(new FragmentClickHandler(this, 0));

        // Set up Share button click
        shareButton.setOnClickListener(new ClickDispatcher5(this, 0));

        // Follow button toggle (boolean-based)
        followButton.setOnClickListener(new MultiClickListener(this, 0));

        // --- LOGIQUE TAILLE DE TEXTE ---
        // Récupération de la préférence (utilisation de la clé SharedPrefs cohérente)
        android.content.SharedPreferences prefs = requireContext().getSharedPreferences("bio_text_prefs", Context.MODE_PRIVATE);
        // Falls back to 16 when no size was saved. Applying it in SP units lets the system font
        // scale still affect it.
        float savedSize = prefs.getFloat("bio_text_size", 16f);
        if (longBioView != null) {
            longBioView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, savedSize);
        }
        // Bound to the view lifecycle, so a rebuilt view receives the current bioState as soon as
        // it starts observing.
        viewModel.bioState.observe(getViewLifecycleOwner(), new UiObserver(0, this));

        // Trigger API call to fetch bio
        if (artistName != null && !artistName.isEmpty()) {
            // The request is sent only when bioState has no value. A view recreated over a
            // surviving view model reuses the loaded state.
            if (viewModel.bioState.getValue() == null) {
                // Récupérer l'ID utilisateur (si connecté)
                int userId = UserPreferencesStore.getServerUserId(requireContext());
                // ID ou chaîne vide si non connecté
                String userIdStr = (userId > 0) ? String.valueOf(userId) : "";

                String token = "API_KEY_PLACEHOLDER";
                ArtistBioViewModel model = viewModel;
                String name = artistName;

                // Activer le loader
                model.bioState.setValue(new BioArtistUiState(true, null, null));

                // The response is handled asynchronously by ResponseHandler, which receives the
                // view model.
                ApiClient.getService().getArtistBio("getBioArtist", name, userIdStr, token).enqueue(new ResponseHandler(model, 5));
            }
        }

        // Set up AppBarLayout scroll listener
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        // Registered on each new view's AppBarLayout.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }


    // Refresh the FAB from the service state and schedule the next check
    public final void refreshExcerptState() {
        // Returns early until the service is bound and connected and artist is set.
        if (!serviceBound || playerService == null || artist == null) return;

        // On récupère l'état directement du service
        boolean isPlaying = playerService.isExcerptPlaying(artist.getExcerptUrl());

        updateFabState(isPlaying);

        // Clearing first keeps at most one poll pending. While playing, the next check runs 30000
        // ms (30 s) later. Once stopped, nothing is scheduled, and later updates come from the
        // receiver or onResume.
        handler.removeCallbacks(excerptRunnable);
        if (isPlaying) {
            handler.postDelayed(excerptRunnable, 30000);
        }
    }

    // Update FAB icon based on isPlaying
    public final void updateFabState(boolean isPlaying) {
        // Skips the update when there is no view or the fragment is detached. The icon change runs
        // through MainThreadExecutor.
        if (playFab == null || !isAdded()) return;
        MainThreadExecutor.INSTANCE.execute(new ArtistPlayIconUpdater(this, isPlaying));
    }

    // Set follow button state: icon and text
    public final void setFollowState(boolean isFollowed) {
        // followButton must already be bound, so this only works while the view exists.
        followButton.setText(isFollowed ? R.string.suivi : R.string.suivre);
        followButton.setIconResource(isFollowed
                ? R.drawable.ic_heart_filled
                : R.drawable.ic_heart_outline);
    }
}
