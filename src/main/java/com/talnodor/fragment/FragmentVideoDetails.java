/*
 * Shows the detail screen for one news video. onCreate reads the newsId argument into a field,
 * using −1 when it is absent, and gets the API service. onViewCreated binds views, wires click
 * listeners and a tabbed pager, then either requests the item's details or shows a not-found
 * title. Likes and shares update local state and the on-screen counters first, then send a
 * matching counter request for newsId. The comment sheet opens only for signed-in users. The
 * player and WebView are paused in onPause and released in onDestroy, and lifecycleHelper is
 * flagged in onCreateView and cleared in onDestroy.
 */
package com.talnodor.fragment;

import app.buffers.ResultHandler;
import app.core2.LoginPromptHelper;
import app.core2.MainThreadExecutor;
import app.home.CommentSheetBinder;
import app.network.RadioApiService;
import androidx.media3.common.Player;
import app.ui.BackgroundTaskRunnable;
import app.ui.ClickHandler;
import app.ui.NewsPagerAdapter;
import app.ui.ResultMapper;
import app.ui2.ResponseCallback;
import app.ui2.VideoDetailsArgs;
import app.util2.ParcelHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashMap;
import java.util.Random;

public class FragmentVideoDetails extends androidx.fragment.app.Fragment {

    public ImageView thumbnailView, playButton, likeButton, favoriteButton, shareButton, commentButton, textSizeButton;
    public ProgressBar progressBar;
    public PlayerView playerView;
    public View fullscreenButton;
    public WebView videoWebView;
    public androidx.media3.exoplayer.ExoPlayer player;
    public TextView titleView, viewsCountView, likesCountView, sharesCountView;

    /**
     * A value of −1 means no item: onViewCreated uses it to choose between fetching details and
     * showing the not-found title, and setFavorite, toggleLike and shareNews all key their stored
     * state and requests on this id.
     */
    public int newsId = -1;
    public String contentType = "";
    public String contentCategory = "";
    public String contentDate = "";
    public String contentLink = "";
    /**
     * Set to the current time just before the detail request; the not-found branch subtracts it
     * from the current time when it computes its reveal delay.
     */
    public long openTimeMillis = 0;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public NewsPagerAdapter pagerAdapter;
    public AppBarLayout appBar;
    public com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;
    public RadioApiService newsApi;

    public final ResultHandler lifecycleHelper = new ResultHandler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            VideoDetailsArgs safeArgs = new VideoDetailsArgs();
            // The class loader is set before anything is read so the bundle can unmarshal its
            // contents with the app's classes.
            args.setClassLoader(VideoDetailsArgs.class.getClassLoader());
            boolean hasNewsId = args.containsKey("newsId");
            HashMap argumentMap = safeArgs.arguments;
            // A missing key stores −1 explicitly, so the argument map has an entry either way;
            // with no arguments bundle at all, newsId keeps its initial −1.
            if (hasNewsId) {
                argumentMap.put("newsId", args.getInt("newsId"));
            } else {
                argumentMap.put("newsId", -1);
            }
            this.newsId = safeArgs.getNewsId();
        }
        this.newsApi = ResultMapper.getService();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with clearFlag in onDestroy rather than onDestroyView, so the flag stays set for
        // the fragment's whole life, not just the view's.
        lifecycleHelper.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_video_details, container, false);
    }

    @Override
    public final void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ((com.talnodor.slyradiotv.MainActivity) requireActivity()).highlightLiveTab();

        appBar = view.findViewById(com.talnodor.slywebradio.R.id.appbar);
        tabLayout = view.findViewById(com.talnodor.slywebradio.R.id.tab_layout_news);
        viewPager = view.findViewById(com.talnodor.slywebradio.R.id.view_pager_news);
        shimmerLayout = view.findViewById(com.talnodor.slywebradio.R.id.shimmer_newsdetails);
        progressBar = view.findViewById(com.talnodor.slywebradio.R.id.progressBar);

        thumbnailView = view.findViewById(com.talnodor.slywebradio.R.id.video_thumbnail);
        playerView = view.findViewById(com.talnodor.slywebradio.R.id.player_view);
        videoWebView = view.findViewById(com.talnodor.slywebradio.R.id.web_video);
        playButton = view.findViewById(com.talnodor.slywebradio.R.id.btn_start_play);
        fullscreenButton = view.findViewById(com.talnodor.slywebradio.R.id.btn_fullscreen);

        titleView = view.findViewById(com.talnodor.slywebradio.R.id.news_details_title);
        viewsCountView = view.findViewById(com.talnodor.slywebradio.R.id.tv_news_views); 
        likesCountView = view.findViewById(com.talnodor.slywebradio.R.id.tv_news_likes);
        sharesCountView = view.findViewById(com.talnodor.slywebradio.R.id.tv_news_shares);

        favoriteButton = view.findViewById(com.talnodor.slywebradio.R.id.favori_button);
        likeButton = view.findViewById(com.talnodor.slywebradio.R.id.like_button);
        shareButton = view.findViewById(com.talnodor.slywebradio.R.id.share_button);
        commentButton = view.findViewById(com.talnodor.slywebradio.R.id.comment_button);
        textSizeButton = view.findViewById(com.talnodor.slywebradio.R.id.btn_text_size);

        Toolbar toolbar = view.findViewById(com.talnodor.slywebradio.R.id.toolbar);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // The toolbar becomes the action bar only under a BaseActivity host; otherwise it gets no
        // navigation listener and its title is left unchanged.
        if (activity instanceof app.ui3.BaseActivity) {
            app.ui3.BaseActivity baseActivity = (app.ui3.BaseActivity) activity;
            baseActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new app.ui.listeners.ClickHandler(this, 4));
            if (baseActivity.getSupportActionBar() != null) {
                baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                baseActivity.getSupportActionBar().setTitle("");
            }
        }

        // The adapter receives newsId and the three content fields as they stand when the view is
        // created.
        pagerAdapter = new NewsPagerAdapter(this, newsId, contentType, contentCategory, contentDate);
        viewPager.setAdapter(pagerAdapter);
        // autoRefresh is true, so the tabs are rebuilt whenever the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager, true, new app.buffers.ListenerAdapter(this, 5)).attach();

        playButton.setOnClickListener(new app.ui2.ClickHandler4(this, 4));
        fullscreenButton.setOnClickListener(new app.ui2.ClickDispatcher(this, 0));
        likeButton.setOnClickListener(new app.ui.MultiClickListener(this, 2));

        shareButton.setOnClickListener(new app.ui2.ActionClickListener4(this, 6));
        commentButton.setOnClickListener(new ClickHandler(this, 5));
        textSizeButton.setOnClickListener(new app.ui2.ClickHandler3(this, 6));
        favoriteButton.setOnClickListener(new app.ui2.ActionClickListener3(this, 6));

        // The three container views are optional in the layout, so each is looked up and wired
        // only when present; the comment and share containers call showCommentSheet and shareNews
        // directly.
        if (view.findViewById(com.talnodor.slywebradio.R.id.container_like) != null) {
            view.findViewById(com.talnodor.slywebradio.R.id.container_like).setOnClickListener(new androidx.mediarouter.app.b_2(this, 7));
        }
        if (view.findViewById(com.talnodor.slywebradio.R.id.container_comment) != null) {
            view.findViewById(com.talnodor.slywebradio.R.id.container_comment).setOnClickListener(v -> showCommentSheet());
        }
        if (view.findViewById(com.talnodor.slywebradio.R.id.container_share) != null) {
            view.findViewById(com.talnodor.slywebradio.R.id.container_share).setOnClickListener(v -> shareNews());
        }

        // With a valid id, the shimmer replaces the app bar and pager while the detail request
        // runs. INVISIBLE keeps the pager's layout space, while GONE removes the app bar's. The
        // response goes to ResponseCallback.
        if (newsId != -1) {
            openTimeMillis = System.currentTimeMillis();
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            appBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.INVISIBLE);
            String authKey = "YOUR_API_KEY";
            newsApi.getNewsDetail("getNewsById", newsId, authKey).enqueue(new ResponseCallback(this, 1));
        } else {
            String errorMsg = getString(com.talnodor.slywebradio.R.string.vid_o_introuvable);
            if (titleView != null) titleView.setText(errorMsg);
            // The reveal waits 800 ms minus the time elapsed since openTimeMillis, clamped at 0.
            // For example, 300 ms elapsed gives a 500 ms delay, and anything over 800 ms gives 0.
            long elapsedTime = System.currentTimeMillis() - openTimeMillis;
            long delayMs = Math.max(0, 800 - elapsedTime);
            MainThreadExecutor.INSTANCE.postDelayed(() -> {
                // The task can run after the fragment is detached, so it does nothing unless
                // shimmerLayout is set and isAdded() is true.
                if (shimmerLayout == null || !isAdded()) return;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (appBar != null) appBar.setVisibility(View.VISIBLE);
                if (viewPager != null) viewPager.setVisibility(View.VISIBLE);
            }, delayMs);
        }
    }

    @Override
    public final void onDestroy() {
        // The player and WebView are released here rather than in onDestroyView, so they live
        // until the fragment itself is destroyed.
        lifecycleHelper.clearFlag();
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (videoWebView != null) {
            videoWebView.destroy();
        }
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * Applies a favourite state to the given fragment, and does nothing unless it is attached with
     * both a context and a view. It then updates the icon, the accessibility description, the
     * button tag (holding the Boolean state) and the stored preference for target.newsId, and
     * shows a long snackbar with a red background.
     */
    public static void setFavorite(FragmentVideoDetails target, boolean isFavorited) {
        Context context = target.getContext();
        View view = target.getView();
        if (!target.isAdded() || context == null || view == null) return;

        target.favoriteButton.setImageResource(isFavorited ? com.talnodor.slywebradio.R.drawable.ic_favorite : com.talnodor.slywebradio.R.drawable.ic_favorite_border);
        ParcelHelper.setFavoriteStateDescription(target.favoriteButton, isFavorited);
        target.favoriteButton.setTag(isFavorited);
        com.talnodor.utils.UserPreferencesStore.setFavoriteNews(context, target.newsId, isFavorited);

        com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(view, target.getString(com.talnodor.slywebradio.R.string.error_network_action_cancelled), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
        int color = androidx.core.content.ContextCompat.getColor(context, android.R.color.holo_red_dark);
        snackbar.setBackgroundTint(color);
        snackbar.show();
    }

    public final void showCommentSheet() {
        // Signed-out users get the login prompt instead of the sheet; requireView throws if the
        // fragment has no view at that moment.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            LoginPromptHelper.showLoginPrompt(requireView());
            return;
        }

        // A new dialog and layout are built on every call; the send listener is handed the text
        // field and this dialog.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View view = getLayoutInflater().inflate(com.talnodor.slywebradio.R.layout.layout_bottomsheet_comment, null);
        dialog.setContentView(view);
        CommentSheetBinder.bind(dialog, view, null);

        com.google.android.material.button.MaterialButton btnSend = view.findViewById(com.talnodor.slywebradio.R.id.btn_send_bottom_comment);
        com.google.android.material.textfield.TextInputEditText editText = view.findViewById(com.talnodor.slywebradio.R.id.edit_bottom_comment);

        btnSend.setOnClickListener(new app.ui2.ActionClickListener2(this, editText, dialog, 1));
        dialog.show();
    }

    public final void toggleLike() {
        Context context = getContext();
        if (context != null) {
            android.content.SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            // The current state comes from the "news_liked_<newsId>" key in "MyPreferences", for
            // example "news_liked_42". The new state is its negation and is written through
            // UserPreferencesStore.
            boolean isLiked = prefs.getBoolean("news_liked_" + newsId, false);
            boolean newState = !isLiked;

            UserPreferencesStore.setNewsLiked(context, newsId, newState);
            likeButton.setImageResource(newState ? com.talnodor.slywebradio.R.drawable.ic_like : com.talnodor.slywebradio.R.drawable.ic_thumb_up);

            // The counter changes on screen before any request is sent. For example, "12" becomes
            // 13 on like and 11 on unlike, and unliking at "0" stays at 0. Non-numeric text
            // throws, the exception is ignored, and the count stays as shown.
            try {
                int currentLikes = Integer.parseInt(likesCountView.getText().toString());
                likesCountView.setText(String.valueOf(newState ? currentLikes + 1 : Math.max(0, currentLikes - 1)));
            } catch (Exception e) {}

            if (newState) {
                Activity activity = getActivity();
                Context displayContext = getContext();
                if (activity != null && displayContext != null) {
                    ViewGroup container = activity.findViewById(android.R.id.content);
                    if (container != null) {
                        // Burst of thumbs-up icons floating up and fading out
                        Random random = new Random();
                        // Eight 70×70 px icons are added to the activity's content view. Each
                        // starts 150 px above the bottom edge at a random x, then rises 600 px
                        // while fading out over 1000 ms, after which its end action runs.
                        for (int i = 0; i < 8; i++) {
                            ImageView singleLike = new ImageView(displayContext);
                            singleLike.setImageResource(com.talnodor.slywebradio.R.drawable.ic_thumb_up);
                            int blueColor = androidx.core.content.ContextCompat.getColor(displayContext, com.talnodor.slywebradio.R.color.sly_lit_1877f2);
                            singleLike.setColorFilter(blueColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                            container.addView(singleLike, new android.widget.FrameLayout.LayoutParams(70, 70));

                            // Math.max keeps nextInt's bound positive: before layout the width is
                            // 0, and nextInt(0) would throw IllegalArgumentException, so in that
                            // case every icon starts at x 0.
                            singleLike.setX(random.nextInt(Math.max(1, container.getWidth())));
                            singleLike.setY(container.getHeight() - 150);

                            singleLike.animate().translationYBy(-600f).alpha(0f).setDuration(1000).withEndAction(new BackgroundTaskRunnable(2, container, singleLike)).start();
                        }
                    }
                }
                // The like request sends "incrementLikes" and the unlike request sends
                // "decrementLikes" for newsId; each response goes to its own callback class.
                newsApi.rejectItem("incrementLikes", newsId, "YOUR_API_KEY").enqueue(new LikeCallback());
            } else {
                newsApi.markItemRead("decrementLikes", newsId, "YOUR_API_KEY").enqueue(new UnlikeCallback());
            }
        }
    }

    public final void shareNews() {
        try {
            // The share counter is bumped before the request and the chooser, for example "7"
            // becomes 8; text that is not a number is logged and left unchanged.
            int currentShares = Integer.parseInt(sharesCountView.getText().toString());
            sharesCountView.setText(String.valueOf(currentShares + 1));
        } catch (NumberFormatException e) {
            android.util.Log.e("Share", "Erreur lors de la lecture du nombre de partages", e);
        }
        newsApi.deleteNotice("incrementShares", newsId, "YOUR_API_KEY").enqueue(new ShareCallback());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the base URL followed by "/news?id=" and the id, so newsId 42 gives
        // "<base>/news?id=42".
        String shareUrl = config.AppConfig2.getBaseUrl().concat("/news?id=") + newsId;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        // The chooser opens on every call whatever the increment request's outcome, because that
        // request is only enqueued.
        startActivity(Intent.createChooser(shareIntent, getString(com.talnodor.slywebradio.R.string.partager_via)));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only pausing happens here: onResume resumes the WebView but never restarts the player,
        // so playback stays paused after returning.
        Player activePlayer = player;
        if (activePlayer != null) {
            activePlayer.pause();
        }
        if (videoWebView != null) {
            videoWebView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (videoWebView != null) {
            videoWebView.onResume();
        }
    }
}
