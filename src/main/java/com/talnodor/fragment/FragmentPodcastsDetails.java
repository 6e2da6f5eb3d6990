/*
 * Shows the details of one podcast episode, whose id comes from the "podcast_id" argument. When no
 * matching Podcast is already held, it fetches one and keeps a shimmer and progress bar up for at
 * least one second before fading in the app bar and tab pager. bindPodcast takes a fetched
 * Podcast, copies it into the fragment's fields, fills the header views and pushes id, title and
 * description into the pager's cached tab fragments. Between onStart and onStop the fragment binds
 * to PlayerService and listens for local player broadcasts. These keep the shared playing flag and
 * play icon in step with the player, and start a five-second countdown overlay when an episode
 * ends and the queue has a next one. URLs are normalized with toAbsoluteUrl on both sides, so
 * player URIs and the stored audioUrl compare equal.
 */
package com.talnodor.fragment;

import app.dispatch.TaskRunnable2;
import app.ui.listeners.ClickHandler;
import app.ui2.ClickHandler4;
import app.ui2.ActionClickListener3;
import app.ui2.ClickHandler3;
import com.google.firebase.auth.FirebaseUser;

import app.util2.ParcelHelper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.buffers.ResultHandler;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.core2.AppConfigManager;
import app.core2.CacheCleaner;
import app.core2.DateFormatter;
import app.core2.MainThreadHandler;
import app.core2.PodcastDirs;
import app.core2.PodcastStatusText;


import retrofit2.Response;

import app.home.HomeHeaderBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.library.PodcastProgressStore;
import app.library.PodcastQueue;

import app.network.ApiClient;
import app.network.RadioApiService;

import app.ui2.CountdownTicker;
import app.ui2.DownloadClickListener;
import app.ui2.MultiClickListener;
import app.ui2.PodcastCallback;
import app.ui2.PodcastDetailFragment;
import app.ui2.PodcastDetailsArgs;
import app.ui2.PodcastLongClickListener;
import app.ui2.PodcastTabFragment;
import app.ui2.PodcastTabSelectListener;
import app.ui2.ResponseDispatcher;
import app.ui2.TaskResultCallback;
import app.ui2.TranscriptionFragment;

import app.session.SessionManager;



import app.ui2.NavigationClickListener;
import app.ui.PodcastPagerAdapter;

public class FragmentPodcastsDetails extends androidx.fragment.app.Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the view-count callback reads its payload
     * as an AtomicBoolean and returns early when it is false, so a late reply does not touch views
     * of a destroyed layout.
     */
    public final ResultHandler lifecycleGuard = new ResultHandler();
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; the episode-end handler
     * checks it before reading the queue.
     */
    public PlayerService playerService;
    /**
     * Holds the result of bindService, is also set on connect and cleared on disconnect, and tells
     * onStop whether unbindService must be called.
     */
    public boolean serviceBound = false;

    public ShimmerFrameLayout shimmerLayout;
    public RadioApiService apiService;
    public Podcast podcast;
    /**
     * Makes showContent run its fade-in only once per view; it is set to true directly when a
     * matching podcast is already held.
     */
    public boolean contentShown = false;
    /**
     * Time at which the fetch started, used by hideLoadingAfterDelay to keep the loading state
     * visible for at least 1000 ms.
     */
    public long loadStartTime = 0L;

    /**
     * Stays -1 when the argument is absent or unreadable, which leads onViewCreated to the
     * not-found error instead of a fetch.
     */
    public int podcastId = -1;
    /**
     * Empty until bindPodcast fills them; audioUrl and featuredImage are stored already passed
     * through toAbsoluteUrl.
     */
    public String title = "", description = "", featuredImage = "", audioUrl = "";
    public int commentCount = 0;
    /**
     * True only while the player reports this episode's URL as playing; it drives the play icon
     * and hides the resume hint.
     */
    public boolean playing = false;

    public android.widget.ImageView podcastImage, playOverlayButton, likeButton, shareButton, commentButton, favoriteButton, downloadButton, textSizeButton;
    public TextView viewsText, playsText, likesText, sharesText, titleView, resumeHintText;
    public ProgressBar progressBar;
    public AppBarLayout appBar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public PodcastPagerAdapter pagerAdapter;
    public volatile boolean refreshing = false;
    public final MainThreadHandler handler = new MainThreadHandler();

    /**
     * Retrofit callback that discards both the response and the failure.
     */
    public static final class EmptyCallback<T> implements retrofit2.Callback<BasicResponse<T>> {
        @Override public final void onResponse(retrofit2.Call<BasicResponse<T>> call, Response<BasicResponse<T>> response) {}
        @Override public final void onFailure(retrofit2.Call<BasicResponse<T>> call, Throwable t) {}
    }

    public boolean hasPendingUpdate = false;
    /**
     * Runs the binge countdown ticks; its queue is cleared before each new countdown is posted and
     * whenever the overlay is dismissed or the fragment stops, so no tick outlives those points.
     */
    public final MainThreadHandler bingeHandler = new MainThreadHandler();
    public android.view.View bingeOverlay;
    public android.widget.ImageView bingeCover;
    public TextView bingeCountdown;
    public CircularProgressIndicator bingeProgress;
    /**
     * Reset to 5 at each episode end and shown in bingeCountdown.
     */
    public int countdownSeconds;
    /**
     * Title of the next queued episode; playNext shows it in a snackbar only when it is non-empty.
     */
    public String currentTitle = "";
    public TextView bingeTitle;

    public FragmentPodcastsDetails() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised before the layout exists, so callbacks that check the guard accept results from
        // here on.
        lifecycleGuard.setFlag();
        return inflater.inflate(R.layout.fragment_podcast_details, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super.onDestroyView so callbacks that arrive during teardown already see
        // the flag down.
        lifecycleGuard.clearFlag();
        super.onDestroyView();
        if (shimmerLayout != null) shimmerLayout.stopShimmer();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshes the hint from stored progress, which may have changed while the fragment was
        // stopped.
        updateResumeHint();
        if (getContext() != null) {
            // Three actions share one receiver: playback progress, episode end and excerpt state;
            // it is registered here and unregistered in onStop, so updates arrive only while
            // started.
            IntentFilter filter = new IntentFilter("player.PROGRESS");
            filter.addAction("player.EPISODE_ENDED");
            filter.addAction("com.talnodor.UPDATE_EXCERPT_UI");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(playbackReceiver, filter);
        }
        Intent intent = new Intent(requireContext(), PlayerService.class);
        // BIND_AUTO_CREATE starts the service if needed; the returned flag is kept so onStop
        // unbinds only an accepted bind.
        serviceBound = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public final void onStop() {
        super.onStop();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(playbackReceiver);
        // serviceBound is set as soon as the bind request is accepted, so unbinding is skipped only
        // when it was not.
        if (serviceBound) {
            requireContext().unbindService(serviceConnection);
            serviceBound = false;
        }
        // Arrête les messages en attente (décompte du binge overlay, etc.)
        handler.removeCallbacksAndMessages(null);
        bingeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
      HomeHeaderBinder.bind(view, this);

      // Configurer la Toolbar manuellement
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      // The toolbar becomes the support action bar only when the host is an AppCompatActivity; the
      // empty title leaves the header views to show the episode name.
      if (toolbar != null) {
        androidx.fragment.app.FragmentActivity act = getActivity();
        if (act instanceof androidx.appcompat.app.AppCompatActivity) {
          androidx.appcompat.app.AppCompatActivity base = (androidx.appcompat.app.AppCompatActivity) act;
          base.setSupportActionBar(toolbar);
          toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 4));
          if (base.getSupportActionBar() != null) {
            base.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            base.getSupportActionBar().setTitle("");
          }
        }
      }

        appBar = view.findViewById(R.id.appbar);
        podcastImage = view.findViewById(R.id.podcast_details_image);
        playOverlayButton = view.findViewById(R.id.btn_play_overlay);
        resumeHintText = view.findViewById(R.id.tv_resume_hint);
        titleView = view.findViewById(R.id.podcast_details_title);
        likeButton = view.findViewById(R.id.like_button);
        shareButton = view.findViewById(R.id.share_button);
        commentButton = view.findViewById(R.id.comment_button);
        favoriteButton = view.findViewById(R.id.favori_button);
        downloadButton = view.findViewById(R.id.download_button);
      progressBar = view.findViewById(R.id.progressBar);
      tabLayout = view.findViewById(R.id.tab_layout_podcast);
      viewPager = view.findViewById(R.id.view_pager_podcast);
        textSizeButton = view.findViewById(R.id.btn_text_size);
        // Optional in the layout, so listeners are attached only when the view exists.
        android.widget.ImageView addToQueueButton = view.findViewById(R.id.btn_add_to_queue);
        if (addToQueueButton != null) {
          addToQueueButton.setOnClickListener(new MultiClickListener(this, 4));
          addToQueueButton.setOnLongClickListener(new PodcastLongClickListener(this));
        }
        shimmerLayout = view.findViewById(R.id.shimmer_podcastsdetails);

        viewsText = view.findViewById(R.id.tv_podcast_views);
        playsText = view.findViewById(R.id.tv_podcast_plays);
        likesText = view.findViewById(R.id.tv_podcast_likes);
        sharesText = view.findViewById(R.id.tv_podcast_shares);
        bingeOverlay = view.findViewById(R.id.binge_overlay);
        bingeCover = view.findViewById(R.id.binge_cover);
        bingeCountdown = view.findViewById(R.id.binge_countdown);
        bingeTitle = view.findViewById(R.id.binge_title);
        bingeProgress = view.findViewById(R.id.binge_progress);
        View btnPlayNow = view.findViewById(R.id.binge_play_now);
        // The play-now button skips the countdown and goes straight to the next episode.
        btnPlayNow.setOnClickListener(v -> playNext());
        View btnCancelBinge = view.findViewById(R.id.binge_cancel);
        btnCancelBinge.setOnClickListener(new DownloadClickListener(this, 1));
        apiService = ApiClient.getService();

        // A null arguments bundle throws here and is caught below, giving the same -1 id as a
        // missing key.
        try {
            Bundle arguments = getArguments();
            PodcastDetailsArgs args = new PodcastDetailsArgs();
            HashMap map = args.arguments;
            // The class loader is set before any value is read from the bundle.
            arguments.setClassLoader(PodcastDetailsArgs.class.getClassLoader());
            if (arguments.containsKey("podcast_id")) {
                map.put("podcast_id", arguments.getInt("podcast_id"));
            } else {
                map.put("podcast_id", -1);
            }
            podcastId = args.getPodcastId();
        } catch (Exception e) {
            android.util.Log.e("FragmentPodcastsDetails", "Argument podcastId manquant", e);
            podcastId = -1;
        }

      if (viewPager != null) viewPager.setVisibility(View.VISIBLE);
      // Title and description are still empty at this point; bindPodcast later writes the loaded
      // values into the adapter.
      pagerAdapter = new PodcastPagerAdapter(this, podcastId, title, description);
      viewPager.setAdapter(pagerAdapter);

      // Synchronise tabLayout ↔ viewPager2
      new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, true,
            new app.ui2.CompositeCallbacks(1)).attach();

      tabLayout.addOnTabSelectedListener(new PodcastTabSelectListener(this));

        playOverlayButton.setOnClickListener(new ClickHandler3(this, 5));
        textSizeButton.setOnClickListener(new ActionClickListener3(this, 4));

        // === LIKE ===
        android.content.SharedPreferences likePrefs = requireContext().getSharedPreferences("likes", Context.MODE_PRIVATE);
        // Like state is kept per episode under the key "podcast_<id>"; the Boolean tag carries the
        // current state for the click handler.
        boolean alreadyLiked = likePrefs.getBoolean("podcast_" + podcastId, false);
        likeButton.setTag(alreadyLiked); // État initial
        likeButton.setImageResource(alreadyLiked ? R.drawable.ic_like : R.drawable.ic_thumb_up);
        likeButton.setOnClickListener(new androidx.mediarouter.app.b_2(this, 6));

        // === FAVORIS ===
        android.content.SharedPreferences favPrefs = requireContext().getSharedPreferences("fav_podcasts", Context.MODE_PRIVATE);
        // Favorite state uses the same key scheme in its own preferences file; toggleFavorite
        // reads and flips this tag.
        boolean isFav = favPrefs.getBoolean("podcast_" + podcastId, false);
        favoriteButton.setTag(isFav); // État initial
        favoriteButton.setImageResource(isFav ? R.drawable.ic_favorite_24 : R.drawable.ic_favorite_border);
        ParcelHelper.setFavoriteStateDescription(favoriteButton, isFav);
        favoriteButton.setOnClickListener(new NavigationClickListener(this, 2));

        shareButton.setOnClickListener(new ClickHandler(this, 3));

      commentButton.setOnClickListener(new ClickHandler4(this, 2));

      // Must run after downloadButton is looked up, since updateDownloadIcon dereferences it.
      updateDownloadIcon();

      downloadButton.setOnClickListener(new DownloadClickListener(this, 0));

        // === CONFIG BASÉE SUR AppConfig ===
      AppConfigManager config = AppConfigManager.getInstance(getContext());
      // Each optional control below stays only when its config field equals exactly 1; a null
      // config hides all of them.
      config.loadConfig();

      if (config.config == null || config.config.podcastTextSizeIconVisible != 1) {
        if (textSizeButton != null) textSizeButton.setVisibility(View.GONE);
      }

      if (config.config == null || config.config.podcastHeartIconVisible != 1) {
        if (likeButton != null) likeButton.setVisibility(View.GONE);
        if (favoriteButton != null) favoriteButton.setVisibility(View.GONE);
      }

      if (config.config == null || config.config.podcastDownloadButtonVisible != 1) {
        if (downloadButton != null) downloadButton.setVisibility(View.GONE);
      }

        // === CONFIG : Transcription — masqué si non activé dans la config ===
      if (config.config == null || config.config.podcastTranscriptionTabVisible != 1) {
        // The tab is removed only when a third tab exists, so a shorter tab list is left alone.
        if (tabLayout != null && tabLayout.getTabCount() > 2) tabLayout.removeTabAt(2);
      }

        // === CONFIG : Commentaires — masqué si non activé dans la config ===
      if (config.config == null || config.config.podcastCommentsEnabled != 1) {
        if (commentButton != null) commentButton.setVisibility(View.GONE);
        // Cacher aussi les séparateurs autour de commentButton
        View sepBefore = view.findViewById(R.id.separator_before_comment);
        View sepAfter  = view.findViewById(R.id.separator_after_comment);
        if (sepBefore != null) sepBefore.setVisibility(View.GONE);
        if (sepAfter != null)  sepAfter.setVisibility(View.GONE);
        // Cacher (sans le supprimer) l'onglet d'index 1, pour que les onglets gardent l'index de leur page
        if (tabLayout != null && tabLayout.getTabCount() > 1) tabLayout.getTabAt(1).view.setVisibility(View.GONE);
      }

        // podcast is a fragment field and survives view recreation; when it matches the requested
        // id, content is shown at once with no network call.
        if (this.podcast != null && this.podcast.getId() == podcastId) {
            contentShown = true;
            if (shimmerLayout != null) { shimmerLayout.stopShimmer(); shimmerLayout.setVisibility(View.GONE); }
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (podcastImage != null) podcastImage.setVisibility(View.VISIBLE);
            if (titleView != null) titleView.setVisibility(View.VISIBLE);
            if (podcast != null) displayPodcast(podcast);
        } else {
            // Start of the minimum loading window measured by hideLoadingAfterDelay.
            loadStartTime = System.currentTimeMillis();

            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            }

            // The app bar is hidden and the pager kept invisible, so the pager keeps its size,
            // until showContent fades both in.
            if (appBar != null) appBar.setVisibility(View.GONE);
            if (viewPager != null) viewPager.setVisibility(View.INVISIBLE);
            // Only positive ids are fetched; 0 or -1 goes to showError, which also ends the
            // loading state.
            if (podcastId > 0) {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                apiService.getPodcast("getPodcastById", podcastId, "YOUR_API_KEY").enqueue(new PodcastCallback(this, podcastId));
            } else {
                showError(getString(R.string.error_podcast_not_found));
            }
        }

        // INCREMENT VUES
        if (podcastId != -1) {
          apiService.incrementPodcastViews("incrementPodcastViews", podcastId, "YOUR_API_KEY")
                    .enqueue(new retrofit2.Callback<BasicResponse<Void>>() {
                        @Override
                        public final void onResponse(retrofit2.Call<BasicResponse<Void>> call,
                                               Response<BasicResponse<Void>> response) {
                            if (!((AtomicBoolean) lifecycleGuard.payload).get()) return;
                            incrementCounter(viewsText);
                        }
                        @Override
                        public final void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable t) {}
                    });
        }
    }

    /**
     * On connect, if the service is already playing and its current item's URI normalizes to the
     * same string as audioUrl, the play icon switches to playing. An empty audioUrl normalizes to
     * "" and so does not match.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = ((PlayerService.LocalBinder) service).getService();
            serviceBound = true;
            if (playerService.isPlaying()) {
                androidx.media3.common.Player player = playerService.player;
                if (player != null && player.getCurrentMediaItem() != null &&
                        player.getCurrentMediaItem().localConfiguration != null &&
                        toAbsoluteUrl(player.getCurrentMediaItem().localConfiguration.uri.toString())
                                .equals(toAbsoluteUrl(audioUrl))) {
                    playing = true;
                    updatePlayIcon();
                }
            }
        }

      @Override
      public void onServiceDisconnected(ComponentName name) { serviceBound = false; playerService = null; }
    };

    public final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The icon only changes when the computed state differs from playing. Example: isPlay
            // true with a URI of another episode gives nowPlaying false.
            if ("player.PROGRESS".equals(intent.getAction())) {
                boolean isPlay = intent.getBooleanExtra("extra_is_play", false);
                String currentUri = intent.getStringExtra("extra_current_uri");
                // Progress broadcasts are ignored until the episode's audio URL is known.
                if (audioUrl == null || audioUrl.isEmpty()) return;
                String urlAbsolue = toAbsoluteUrl(audioUrl);
                String uriPlayerAbsolue = toAbsoluteUrl(currentUri);
                boolean nowPlaying = isPlay && uriPlayerAbsolue.equals(urlAbsolue);
                if (playing != nowPlaying) {
                    playing = nowPlaying;
                    updatePlayIcon(); // Seulement quand ça change
                }
            } else if ("com.talnodor.UPDATE_EXCERPT_UI".equals(intent.getAction())) {
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                if (!isPlaying && FragmentPodcastsDetails.this.playing) {
                    FragmentPodcastsDetails.this.playing = false;
                    updatePlayIcon();
                }
            }
            else if ("player.EPISODE_ENDED".equals(intent.getAction())) {
                // Episode ends are ignored unless isAdded() holds and the service is bound.
                if (!isAdded() || !serviceBound || playerService == null) return;
                PodcastQueue queue = playerService.podcastQueue;
                if (queue != null && queue.hasNext()) {
                    Podcast next = queue.next();
                    // A null next episode yields empty title and image, so the overlay shows no
                    // title and leaves the cover unchanged.
                    String nextTitle = next != null ? next.getTitle() : "";
                    String nextImage = next != null ? next.getFeaturedImage() : "";
                    // isAdded() is checked again before views are touched.
                    if (bingeOverlay == null || !isAdded()) return;
                    currentTitle = nextTitle != null ? nextTitle : "";
                    if (bingeTitle != null) bingeTitle.setText(currentTitle);
                    if (bingeCover != null && nextImage != null && !nextImage.isEmpty()) {
                        com.bumptech.glide.Glide.with(FragmentPodcastsDetails.this).load(nextImage).centerCrop()
                                .into(bingeCover);
                    }
                    // The countdown starts at 5 with the progress indicator at 5, fades the
                    // overlay in over 250 ms, and posts the first tick after 1000 ms once earlier
                    // ticks are removed.
                    countdownSeconds = 5;
                    if (bingeProgress != null) bingeProgress.setProgress(5);
                    if (bingeCountdown != null) bingeCountdown.setText(String.valueOf(countdownSeconds));
                    bingeOverlay.setVisibility(View.VISIBLE);
                    bingeOverlay.setAlpha(0f);
                    bingeOverlay.animate().alpha(1f).setDuration(250).start();
                    bingeHandler.removeCallbacksAndMessages(null);
                    bingeHandler.postDelayed(new CountdownTicker(FragmentPodcastsDetails.this), 1000);
                }
            }
        }
    };

    public static String toAbsoluteUrl(String url) {
        if (url == null || url.trim().isEmpty()) return "";
        if (url.startsWith("/")) return "https://podcasts.example/" + url.substring(1);
        return url.replace("http://", "https://");
    }

    /**
     * Counts under 1000 are shown as is; larger ones use one decimal and a "k". Example: 1500
     * gives "1.5k", and the decimal separator follows the default locale, so it may read "1,5k".
     */
    public static String formatCount(int count) {
        if (count < 1000) return String.valueOf(count);
        return String.format("%.1fk", count / 1000.0);
    }

    /**
     * Parses the shown text back to a number, adds one and reformats. Example: "42" becomes "43",
     * while "1,5k" parses to 1500 and 1501 still shows "1.5k". Text that cannot be parsed leaves
     * the view unchanged.
     */
    public static void incrementCounter(TextView tv) {
        if (tv == null) return;
        try {
            int current = (int) (Float.parseFloat(tv.getText().toString().replace("k", "").replace(",", ".")) * (tv.getText().toString().contains("k") ? 1000 : 1));
            tv.setText(formatCount(current + 1));
        } catch (Exception ignored) {}
    }

    public final void displayPodcast(Podcast podcast) {
        if (podcast == null) return;

        // The resume hint is refreshed together with the header.
        updateResumeHint();

        if (titleView != null) titleView.setText(podcast.getTitle() != null ? podcast.getTitle() : "");
        if (viewsText != null) viewsText.setText(formatCount(podcast.getViews()));
        if (playsText != null) playsText.setText(formatCount(podcast.getListenCount()));
        if (likesText != null) likesText.setText(formatCount(podcast.getLikes()));
        if (sharesText != null) sharesText.setText(formatCount(podcast.getShares()));
        // The server's comment count feeds the unread badge on the comments tab.
        updateCommentTab(podcast.getCommentCount());
        // === DATE ===
        View root = getView();
        TextView dateView = root != null ? root.findViewById(R.id.tv_podcast_date) : null;
        if (dateView != null) {
            String rawDate = podcast.getRawDate();
            String formattedDate = DateFormatter.formatDate(requireContext(), rawDate);
            // Flag 0 is the legacy HTML mode, so the formatted date can carry markup from the
            // string resource.
            dateView.setText(Html.fromHtml(getString(R.string.published_on_html, formattedDate), 0));
        }

        String imgPath = toAbsoluteUrl(podcast.getFeaturedImage());
        Object model = imgPath;
        boolean animateImage = false;
        try {
            // When the session is not connected, Glide is limited to its cache; if SessionManager
            // throws, the flag stays false and loading from the network is allowed.
            animateImage = !SessionManager.getInstance().connected;
        } catch (Throwable ignored) {}

        if (podcastImage != null) {
            Context safeCtx = requireContext();
            // A blank image path loads the placeholder drawable directly, which is also used while
            // loading and on error.
            com.bumptech.glide.Glide.with(safeCtx)
                    .load(model == null || imgPath.trim().isEmpty() ? R.drawable.dem_image : model)
                    .onlyRetrieveFromCache(animateImage).placeholder(R.drawable.dem_image).error(R.drawable.dem_image).into(podcastImage);
        }

        showContentIfReady();
    }

    /**
     * Does nothing until contentShown is set; afterwards it shows the image and fades the title in
     * over 300 ms if it was hidden.
     */
    public final void showContentIfReady() {
        if (contentShown) {
            if (podcastImage != null && podcastImage.getVisibility() != View.VISIBLE)
                podcastImage.setVisibility(View.VISIBLE);
            if (titleView != null && titleView.getVisibility() != View.VISIBLE) {
                titleView.setAlpha(0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.animate().alpha(1f).setDuration(300).start();
            }
        }
    }

    /**
     * Runs at most once per view: stops and hides the shimmer and progress bar, then fades in the
     * app bar and pager over 300 ms.
     */
    public final void showContent() {
        if (contentShown) return;
        contentShown = true;

        if (shimmerLayout != null) { shimmerLayout.stopShimmer(); shimmerLayout.setVisibility(View.GONE); }
      if (progressBar != null) progressBar.setVisibility(View.GONE);

        if (appBar != null) {
            appBar.setAlpha(0f);
            appBar.setVisibility(View.VISIBLE);
            appBar.animate().alpha(1f).setDuration(300).start();
        }

      if (viewPager != null) {
        viewPager.setAlpha(0f);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.animate().alpha(1f).setDuration(300).start();
      }

        showContentIfReady();
    }

    // Reçoit l'identifiant utilisateur une fois résolu
    public interface UserIdListener {
        void accept(String userId);
    }

    /**
     * A cached server id above 0 is passed to the listener at once. Otherwise a forced Firebase
     * token refresh is started. With neither a cache nor a signed-in Firebase user, the listener
     * is never called.
     */
    public final void ensureUserId(UserIdListener listener) {
        if (!isAdded()) return;

        int cachedUserId = UserPreferencesStore.getServerUserId(requireContext());
        if (cachedUserId > 0) {
            listener.accept(String.valueOf(cachedUserId));
            return;
        }
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            firebaseUser.getIdToken(true).addOnCompleteListener(new TaskResultCallback(this, firebaseUser, listener, 1));
        }
    }

    /**
     * Keeps loading visible for at least 1000 ms after loadStartTime. Example: a reply after 300
     * ms waits 700 ms more, and one after 1200 ms shows content at once. The delayed call is
     * posted on the shimmer view.
     */
    public final void hideLoadingAfterDelay() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (!contentShown) {
            long elapsed = System.currentTimeMillis() - loadStartTime;
            long remaining = Math.max(0, 1000 - elapsed);

            if (remaining == 0) {
                showContent();
            } else {
                if (shimmerLayout != null)
                    shimmerLayout.postDelayed(this::showContent, remaining);
            }
        }
    }

    public final void showError(String msg) {
        // Duration -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(getSnackbarAnchor(), msg, -1).show();
        hideLoadingAfterDelay();
    }

    /**
     * Falls back to android.R.id.content when the fragment has no view.
     */
    public final View getSnackbarAnchor() {
        View v = getView();
        return v != null ? v : requireActivity().findViewById(android.R.id.content);
    }

    public final void hideBingeOverlay() {
        // The pending countdown is cancelled first, so no tick runs while the overlay fades out
        // over 200 ms.
        bingeHandler.removeCallbacksAndMessages(null);
        if (bingeOverlay == null) return;
        bingeOverlay.animate().alpha(0f).setDuration(200)
                .withEndAction(new TaskRunnable2(this, 3)).start();
    }

    /**
     * Does blocking network and file I/O, so it must run off the main thread, where Android
     * rejects network calls. A blank URL throws IllegalArgumentException, and HTTP errors surface
     * from saveToFile.
     */
    public final void downloadEpisode(String url) throws IOException {
        Context context = getContext();
        if (context == null || !isAdded()) return;
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalArgumentException("URL vide");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection waits 15 s at most to connect and 30 s between reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "PodcastPlayer/1.0");
            connection.connect();
            File file = saveToFile(connection, context);
            // The download time is recorded in "downloads" preferences, keyed by the file's
            // absolute path.
            context.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit()
                    .putLong(file.getAbsolutePath(), System.currentTimeMillis()).apply();
            // getContext() is read again because the download can outlast it.
            Context current = getContext();
            if (current != null) {
                CacheCleaner.runCleanup(current);
            }
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Any status other than 200 throws IllegalStateException, an unchecked exception rather than
     * IOException. The body is streamed into the episode's file in 8 KB chunks.
     */
    public final File saveToFile(HttpURLConnection connection, Context context) throws IOException {
        int responseCode = connection.getResponseCode();
        if (responseCode != 200) {
            throw new IllegalStateException("HTTP " + responseCode);
        }
        File file = PodcastDirs.podcastFile(context, podcastId);
        try (InputStream inputStream = connection.getInputStream();
             FileOutputStream stream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
            stream.flush();
        } catch (IOException e) {
            // A partial file is deleted so updateDownloadIcon, which treats any non-empty file as
            // downloaded, does not show it as complete.
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * Cancels the countdown and hides the overlay, then asks PlayerService to skip to the next
     * episode; once the fragment is detached, only the overlay is dismissed.
     */
    public final void playNext() {
        bingeHandler.removeCallbacksAndMessages(null);
        hideBingeOverlay();
        if (!isAdded()) return;
        Intent skipIntent = new Intent(requireContext(), PlayerService.class);
        skipIntent.setAction("player.SKIP_NEXT");
        requireContext().startService(skipIntent);
        if (!currentTitle.isEmpty())
            Snackbar.make(requireView(), getString(R.string.lecture) + currentTitle, -1).show();
    }

    /**
     * Unread comments are the server count minus the count stored as seen, floored at 0. Example:
     * 12 comments with 9 seen gives 3, and 15 seen gives 0. With fewer than two tabs it returns
     * before storing commentCount.
     */
    public final void updateCommentTab(int newCount) {
        if (tabLayout == null || tabLayout.getTabCount() < 2) return;
        commentCount = newCount;
        int savedCount = 0;
        if (getContext() != null && podcastId > 0) {
            savedCount = UserPreferencesStore.getCommentSeenCount(podcastId, getContext(), "podcast");
        }
        int unread = Math.max(0, newCount - savedCount);

        // Posted to the tab layout so the badge update runs on its message queue after pending
        // layout work.
        tabLayout.post(new TabBadgeUpdate(this, unread, 1));
    }

    /**
     * The done icon shows only when the episode's file exists and is non-empty; ids of 0 or less
     * never count as downloaded.
     */
    public final void updateDownloadIcon() {
        File f = podcastId <= 0 ? null : PodcastDirs.podcastFile(requireContext(), podcastId);
        boolean ready = f != null && f.exists() && f.length() > 0;
        downloadButton.setImageResource(ready ? R.drawable.ic_download_done : R.drawable.ic_download);
    }

    /**
     * Stop icon while playing, play icon otherwise; the hint is refreshed because playing hides
     * it.
     */
    public final void updatePlayIcon() {
      if (playOverlayButton != null) {
        playOverlayButton.setImageResource(playing ? R.drawable.ic_stop : R.drawable.ic_play_filled);
        updateResumeHint();
      }
  }

  /**
   * The hint is computed only for a positive id while not playing, from the progress entry stored
   * under the id's string. A null hint, including a null statusText result, empties and hides the
   * view.
   */
  public final void updateResumeHint() {
    Context context = getContext();
    if (resumeHintText == null || context == null) return;
    String hint = podcastId > 0 && !playing
        ? PodcastStatusText.statusText(context, new PodcastProgressStore(context).findEntry(String.valueOf(podcastId)), true)
        : null;
    resumeHintText.setText(hint != null ? hint : "");
    resumeHintText.setVisibility(hint != null ? View.VISIBLE : View.GONE);
  }

  /**
   * Flips only the button's Boolean tag, icon and state description; a missing tag counts as not
   * favorite, so the first toggle sets it.
   */
  public static void toggleFavorite(FragmentPodcastsDetails fragment) {
    if (!fragment.isAdded()) return;
    boolean oldFav = Boolean.TRUE.equals(fragment.favoriteButton.getTag());
    boolean newFav = !oldFav;
    fragment.favoriteButton.setTag(newFav);
    fragment.favoriteButton.setImageResource(newFav ? R.drawable.ic_favorite_24 : R.drawable.ic_favorite_border);
    ParcelHelper.setFavoriteStateDescription(fragment.favoriteButton, newFav);
  }

  /**
   * The result must be non-null, since it is dereferenced before any check. Both URLs are
   * normalized before storing so later comparisons with player URIs match.
   */
  public static void bindPodcast(FragmentPodcastsDetails fragment, Podcast result, int id) {
    fragment.podcast = result;
    fragment.title = result.getTitle();
    fragment.description = result.getDescription();
    fragment.featuredImage = toAbsoluteUrl(result.getFeaturedImage());
    fragment.audioUrl = toAbsoluteUrl(result.getAudioUrl());

    fragment.displayPodcast(result);
    if (fragment.pagerAdapter != null) {
      // The adapter's fields are overwritten so it holds the loaded values rather than the empty
      // ones given in onViewCreated.
      int currentPodcastId = id;
      String currentTitle = fragment.title;
      String currentDescription = fragment.description;

      PodcastPagerAdapter adapter = fragment.pagerAdapter;
      adapter.podcastId = currentPodcastId;
      adapter.podcastTitle = currentTitle;
      adapter.podcastDescription = currentDescription;
      // The description tab is updated only if its fragment is already created and added;
      // otherwise nothing is pushed to it here.
      androidx.fragment.app.Fragment descriptionFragment = adapter.getCachedFragment(0);
      if (descriptionFragment instanceof PodcastDetailFragment && descriptionFragment.isAdded()) {
        PodcastDetailFragment detailFragment = (PodcastDetailFragment) descriptionFragment;
        String cDesc = currentDescription;
        detailFragment.description = cDesc;
        if (detailFragment.isAdded()) {
          detailFragment.showDescription(cDesc);
        }
      }

      androidx.fragment.app.Fragment statsDetail = adapter.getCachedFragment(1);
      if (statsDetail instanceof PodcastTabFragment && statsDetail.isAdded()) {
        PodcastTabFragment statsFragment = (PodcastTabFragment) statsDetail;
        int podcastIdUpdate = currentPodcastId;
        // The stats tab reloads only when its id actually changes, so rebinding the same episode
        // causes no extra request.
        if (statsFragment.podcastId != podcastIdUpdate) {
          statsFragment.podcastId = podcastIdUpdate;
          if (statsFragment.isAdded()) {
            statsFragment.reload();
          }
        }
      }

      androidx.fragment.app.Fragment transcriptionDetail = adapter.getCachedFragment(2);
      if (transcriptionDetail instanceof TranscriptionFragment && transcriptionDetail.isAdded()) {
        TranscriptionFragment transcriptionFragment = (TranscriptionFragment) transcriptionDetail;
        int transcriptionPodcastId = currentPodcastId;
        // The transcription tab refetches only for a new id, showing its loading state before the
        // request is queued.
        if (transcriptionFragment.podcastId != transcriptionPodcastId) {
          transcriptionFragment.podcastId = transcriptionPodcastId;
          if (transcriptionFragment.isAdded()) {
            transcriptionFragment.showLoading(true);
            ApiClient.getService()
                .getPodcastTranscription("getPodcastTranscription", transcriptionFragment.podcastId, "YOUR_API_KEY")
                .enqueue(new ResponseDispatcher(transcriptionFragment, 3));
          }
        }
      }
    }

    // Ends the loading state whatever the tabs did, respecting the minimum one-second window.
    fragment.hideLoadingAfterDelay();
  }
}
