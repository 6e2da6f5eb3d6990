/*
 * Shows one news article with an article tab and a comments tab, and handles like, share,
 * favorite, comment and text-size actions for it. onCreate reads the news id from the arguments;
 * onViewCreated binds the views, hides features the remote config switches off, and then either
 * requests the article or shows an error title. While the request is pending, the shimmer is shown
 * and the app bar and pager are hidden. The action methods share the view references and newsId
 * set here: each updates its counter on screen first and then fires a server call whose callback
 * ignores the result.
 */
package com.talnodor.fragment;

import app.ui2.ClickDispatcher5;
import app.ui2.FragmentClickHandler;
import app.ui.NewsPagerAdapter;
import app.ui.ResultMapper;
import app.network.RadioApiService;
import app.home.CommentSheetBinder;
import app.home.HomeHeaderBinder;
import app.buffers.ResultHandler;
import app.core2.AppConfigManager;
import app.core2.LoginPromptHelper;
import app.core2.MainThreadExecutor;
import sharing.ShareHelper;
import app.ui2.MultiActionClickListener2;
import app.ui2.NavigationClickListener;
import app.ui2.NewsDetailsArgs;
import app.ui2.NewsTabListener;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashMap;
import java.util.Random;

/**
 * Expects its arguments bundle to carry an int newsId. Without it, the fragment shows an error
 * title instead of loading.
 */
public class FragmentNewsDetails extends androidx.fragment.app.Fragment {

    /**
     * Each view field stays null until onViewCreated looks it up. The click wiring and the action
     * methods dereference several of them without null checks, so the layout must contain these
     * ids.
     */
    public AppBarLayout appBar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView newsImage, favoriteButton, likeButton, shareButton, commentButton, textSizeButton;
    public TextView titleText, dateText, viewsText, likesText, sharesText;

    /**
     * setFlag is called in onCreateView and clearFlag in onDestroyView, so its flag brackets the
     * lifetime of the view.
     */
    public final ResultHandler stateHelper = new ResultHandler();

    // 3. SERVICES
    public RadioApiService apiService;

    // 4. DONNÉES
    public int newsId = -1;
    /**
     * These stay empty strings unless set elsewhere. onViewCreated passes their current values to
     * the pager adapter, and shareNews and showCommentSheet read them at click time.
     */
    public String newsTitle = "", newsCategory = "", newsImageUrl = "", newsLink = "";
    public NewsPagerAdapter pagerAdapter;
    /**
     * Last position handed to scrollToTab. It is only written when the tab layout has at least two
     * tabs.
     */
    public int selectedTab = 0;
    /**
     * Wall-clock time in milliseconds when the article request is sent. It stays 0 when newsId is
     * -1.
     */
    public long startTime = 0;

    // Remet l'état favori et signale que l'action réseau a été annulée
    public static void revertFavorite(FragmentNewsDetails details, boolean favorite) {
        // Nothing happens when the fragment is detached or has no context or view, so a call
        // arriving after the view is gone does nothing.
        Context context = details.getContext();
        View view = details.getView();
        if (details.isAdded() && context != null && view != null) {
            details.favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
            // A short pop marks the change of state.
            details.favoriteButton.animate().scaleX(1.2f).scaleY(1.2f).setDuration(120)
                    .withEndAction(() -> details.favoriteButton.animate().scaleX(1f).scaleY(1f).setDuration(120).start()).start();
            // The tag mirrors the shown state as a Boolean, and the store is set to the same
            // value, so the icon and the saved favorite agree.
            details.favoriteButton.setTag(Boolean.valueOf(favorite));
            UserPreferencesStore.setFavoriteNews(context, details.newsId, favorite);
            // Duration 0 is Snackbar.LENGTH_LONG, and the red tint marks the message as an error.
            Snackbar snackbar = Snackbar.make(view, details.getString(R.string.error_network_action_canceled), 0);
            snackbar.setBackgroundTint(androidx.core.content.ContextCompat.getColor(context, android.R.color.holo_red_dark));
            snackbar.show();
        }
    }

    /**
     * Only the newsId key is copied from the bundle into a NewsDetailsArgs map. When the key is
     * absent, -1 is stored, and -1 later means there is no article to load.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentNewsDetails newsDetailsFragment = this;
        Bundle arguments = newsDetailsFragment.getArguments();
        if (arguments != null) {
            NewsDetailsArgs args = new NewsDetailsArgs();
            arguments.setClassLoader(NewsDetailsArgs.class.getClassLoader());
            HashMap values = args.arguments;
            if (arguments.containsKey("newsId")) {
                values.put("newsId", arguments.getInt("newsId"));
            } else {
                values.put("newsId", -1);
            }
            // When there are no arguments at all, newsId keeps its initial -1.
            newsId = args.getNewsId();
        }
        // The service from ResultMapper is used by the load, like, unlike and share calls below.
        apiService = ResultMapper.getService();
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateHelper.setFlag();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }
    /**
     * The shimmer is still running if the view is destroyed while the article request is pending,
     * so it is stopped here. The null check covers a view that never reached onViewCreated.
     */
    @Override public final void onDestroyView() { stateHelper.clearFlag(); super.onDestroyView(); FragmentNewsDetails newsDetails3 = this; if (newsDetails3.shimmerLayout != null) { FragmentNewsDetails newsDetails4 = this; newsDetails4.shimmerLayout.stopShimmer();} }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before anything else because the toolbar, pager, config and listener
        // steps all use these fields. requireActivity is cast to MainActivity, so hosting this
        // fragment in another activity throws a ClassCastException.
        FragmentNewsDetails newsDetailsFragment = this;
        // 1. Liaison des vues
        HomeHeaderBinder.bind(view, newsDetailsFragment);
        ((MainActivity) requireActivity()).highlightLiveTab();

        FragmentNewsDetails newsDetails3 = this;
        newsDetails3.appBar = view.findViewById(R.id.appbar);
        FragmentNewsDetails newsDetails4 = this;
        newsDetails4.tabLayout = view.findViewById(R.id.tab_layout_news);
        FragmentNewsDetails newsDetails5 = this;
        newsDetails5.viewPager = view.findViewById(R.id.view_pager_news);
        FragmentNewsDetails newsDetails6 = this;
        newsDetails6.shimmerLayout = view.findViewById(R.id.shimmer_newsdetails);
        FragmentNewsDetails newsDetails7 = this;
        newsDetails7.newsImage = view.findViewById(R.id.news_details_image);
        FragmentNewsDetails newsDetails8 = this;
        newsDetails8.titleText = view.findViewById(R.id.news_details_title);
        FragmentNewsDetails newsDetails9 = this;
        newsDetails9.dateText = view.findViewById(R.id.tv_news_date);
        FragmentNewsDetails newsDetails10 = this;
        newsDetails10.viewsText = view.findViewById(R.id.tv_news_views);
        FragmentNewsDetails newsDetails11 = this;
        newsDetails11.likesText = view.findViewById(R.id.tv_news_likes);
        FragmentNewsDetails newsDetails12 = this;
        newsDetails12.sharesText = view.findViewById(R.id.tv_news_shares);
        FragmentNewsDetails newsDetails13 = this;
        newsDetails13.favoriteButton = view.findViewById(R.id.favori_button);
        FragmentNewsDetails newsDetails14 = this;
        newsDetails14.likeButton = view.findViewById(R.id.like_button);
        FragmentNewsDetails newsDetails15 = this;
        newsDetails15.shareButton = view.findViewById(R.id.share_button);
        FragmentNewsDetails newsDetails16 = this;
        newsDetails16.commentButton = view.findViewById(R.id.comment_button);
        FragmentNewsDetails newsDetails17 = this;
        newsDetails17.textSizeButton = view.findViewById(R.id.btn_text_size);

        // 2. Configuration de la Toolbar
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar is only set up when the host is an androidx.appcompat.app.AppCompatActivity. Otherwise the layout's toolbar
        // stays unconfigured.
        if (toolbar != null && getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            // NavigationClickListener with code 4 handles the up arrow. The same class with code 1
            // is used for the comment container below.
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 4));
            // The title is blanked so no label appears in the toolbar.
            if (((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            }
        }

        // 3. Configuration du ViewPager et TabLayout
        FragmentNewsDetails newsDetails18 = this;
        // The adapter receives the title, category and image URL as they are at this moment. This
        // code passes it no later changes to those fields.
        newsDetails18.pagerAdapter = new NewsPagerAdapter(this, newsId, newsTitle, newsCategory, newsImageUrl);
        FragmentNewsDetails newsDetails19 = this;
        newsDetails19.viewPager.setAdapter(pagerAdapter);
        FragmentNewsDetails newsDetails20 = this;
        // autoRefresh is true, so the tabs are rebuilt when the adapter's data changes. Position 0
        // is labelled article and every other position comments.
        new TabLayoutMediator(newsDetails20.tabLayout, newsDetails20.viewPager, true,
                (tab, position) -> tab.setText(position == 0 ? R.string.tab_article : R.string.tab_comments)).attach();

        // 4. Listener pour les changements d'onglets
        FragmentNewsDetails newsDetails21 = this;
        // NewsTabListener receives this fragment and is notified of each tab selection.
        newsDetails21.tabLayout.addOnTabSelectedListener(new NewsTabListener(this));
        // Masquage conditionnel du bouton Like via AppConfigManager
        AppConfigManager appConfigManager = AppConfigManager.getInstance(getContext());
        // loadConfig runs before config is read. A null config after loading counts as every
        // optional feature being off, so each check below hides its views.
        appConfigManager.loadConfig();
        // Only the value 1 shows the like controls. Any other value hides the like button, its
        // container and count card, and the favorite card as well.
        if (appConfigManager.config == null || appConfigManager.config.heartIconVisible != 1) {
            FragmentNewsDetails newsDetails26 = this;
            if (newsDetails26.likeButton != null) newsDetails26.likeButton.setVisibility(View.GONE);
            View card_like = view.findViewById(R.id.container_like);
            if (card_like != null) card_like.setVisibility(View.GONE);
            View card_like_count = view.findViewById(R.id.card_like_count);
            if (card_like_count != null) card_like_count.setVisibility(View.GONE);
            View card_favorite = view.findViewById(R.id.card_favorite_button);
            if (card_favorite != null) card_favorite.setVisibility(View.GONE);
        }
        // Masquage conditionnel du bouton taille texte
        if (appConfigManager.config == null || appConfigManager.config.newsTextSizeIconVisible != 1) {
            // The text-size card is shown only when newsTextSizeIconVisible is exactly 1.
            View card_text = view.findViewById(R.id.card_text_size_button);
            if (card_text != null) card_text.setVisibility(View.GONE);
        }
        // Masquage du bloc commentaires via feature flag newsCommentsEnabled
        if (appConfigManager.config == null || appConfigManager.config.newsCommentsEnabled != 1) {
            // Removes the tab at index 1, which the mediator labels comments, while the adapter is
            // left unchanged. After this, scrollToTab returns early because fewer than two tabs
            // remain.
            TabLayout tl2 = tabLayout;
            if (tl2 != null) {
                tl2.removeTabAt(1);
            }
        }

        // 5. Configuration des listeners
        FragmentNewsDetails newsDetails27 = this;
        // These listeners are set without null checks, so the like, share, comment, text-size and
        // favorite buttons must exist in the layout even when their cards are hidden above.
        newsDetails27.likeButton.setOnClickListener(v -> {
            FragmentNewsDetails newsDetails = this;
            newsDetails.toggleLike();
        });
        FragmentNewsDetails newsDetails28 = this;
        newsDetails28.shareButton.setOnClickListener(v -> {
            FragmentNewsDetails newsDetails = this;
            newsDetails.shareNews();
        });
        FragmentNewsDetails newsDetails29 = this;
        newsDetails29.commentButton.setOnClickListener(v -> {
            FragmentNewsDetails newsDetails = this;
            newsDetails.showCommentSheet();
        });
        FragmentNewsDetails newsDetails30 = this;
        newsDetails30.textSizeButton.setOnClickListener(new FragmentClickHandler(this, 3));
        FragmentNewsDetails newsDetails32 = this;
        newsDetails32.favoriteButton.setOnClickListener(new ClickDispatcher5(this, 4));

        // Listeners des conteneurs
        if (view.findViewById(R.id.container_like) != null) {
            // Each container is optional and is wired only if present. The like and share
            // containers call the same methods as the icons, while the comment container uses
            // NavigationClickListener with code 1.
            view.findViewById(R.id.container_like).setOnClickListener(v -> {
                FragmentNewsDetails newsDetails = this;
                newsDetails.toggleLike();
            });
        }
        if (view.findViewById(R.id.container_comment) != null) {
            view.findViewById(R.id.container_comment).setOnClickListener(new NavigationClickListener(this, 1));
        }
        if (view.findViewById(R.id.container_share) != null) {
            view.findViewById(R.id.container_share).setOnClickListener(v -> {
                FragmentNewsDetails newsDetails = this;
                newsDetails.shareNews();
            });
        }

        // LOGIQUE DE CHARGEMENT
        if (newsId != -1) {
            // A valid id starts loading: startTime is recorded, the shimmer is shown, and the app
            // bar and pager are hidden until the response is handled.
            FragmentNewsDetails newsDetails33 = this;
            newsDetails33.startTime = System.currentTimeMillis();
            FragmentNewsDetails newsDetails34 = this;
            newsDetails34.shimmerLayout.setVisibility(View.VISIBLE);
            FragmentNewsDetails newsDetails35 = this;
            newsDetails35.shimmerLayout.startShimmer();
            FragmentNewsDetails newsDetails36 = this;
            newsDetails36.appBar.setVisibility(View.GONE);
            FragmentNewsDetails newsDetails37 = this;
            // INVISIBLE rather than GONE keeps the pager's size in the layout while it is hidden.
            newsDetails37.viewPager.setVisibility(View.INVISIBLE);

            FragmentNewsDetails newsDetails38 = this;
            // enqueue returns at once, and the result arrives in the b_2 callback, which receives
            // this fragment and code 5.
            newsDetails38.apiService.getNewsDetail("getNewsById", newsId, "YOUR_API_KEY").enqueue(new androidx.lifecycle.b_2(this, 5));
        } else {
            FragmentNewsDetails newsDetails39 = this;
            // With no id, the title shows the load-failure string and no request is made.
            if (newsDetails39.titleText != null) newsDetails39.titleText.setText(R.string.impossible_de_charger_l_article);
            FragmentNewsDetails newsDetails40 = this;
            // startTime is still 0 on this path, so elapsed is the full epoch time in
            // milliseconds. The delay then works out to max(0, 800 minus a very large number),
            // which is 0.
            long elapsedTime = System.currentTimeMillis() - newsDetails40.startTime;
            long MINIMUM_SHIMMER_DURATION3 = 800L;
            long delay = Math.max(0, MINIMUM_SHIMMER_DURATION3 - elapsedTime);

            // The reveal is posted with the computed delay instead of running inline. It stops the
            // shimmer and makes the app bar and pager visible.
            MainThreadExecutor.INSTANCE.postDelayed(() -> {
                FragmentNewsDetails newsDetails = this;
                newsDetails.shimmerLayout.stopShimmer();
                newsDetails.shimmerLayout.setVisibility(View.GONE);
                newsDetails.appBar.setVisibility(View.VISIBLE);
                newsDetails.viewPager.setVisibility(View.VISIBLE);
            }, delay);
        }
    }

    public final void showCommentSheet() {
        // When there is no signed-in Firebase user, a login prompt is shown instead of the sheet.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            LoginPromptHelper.showLoginPrompt(requireView());
            return;
        }

        // The sheet layout is inflated with no parent and then set as the dialog's content.
        // CommentSheetBinder fills it using newsTitle.
        BottomSheetDialog sheet = new BottomSheetDialog(requireContext());
        View v = getLayoutInflater().inflate(R.layout.layout_bottomsheet_comment, null);
        sheet.setContentView(v);
        CommentSheetBinder.bind(sheet, v, newsTitle);

        TextInputEditText input = v.findViewById(R.id.edit_bottom_comment);
        MaterialButton send = v.findViewById(R.id.btn_send_bottom_comment);
        // MultiActionClickListener2 with code 1 receives this fragment, the input field and the
        // sheet.
        send.setOnClickListener(new MultiActionClickListener2(this, input, sheet, 1));
        sheet.show();
    }

    /**
     * Flips the liked state of this news item and then updates the icon, the counter, local
     * listeners and the server, in that order. It does nothing when the fragment has no context.
     */
    public final void toggleLike() {
        Context ctx = getContext();
        if (ctx == null) return;

        android.content.SharedPreferences prefs = ctx.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        // The current state is read straight from the MyPreferences file under news_liked_ plus
        // the id, defaulting to not liked. The new state is written through UserPreferencesStore,
        // so repeated taps alternate only if both refer to the same entry.
        String likeKey = "news_liked_" + newsId;
        boolean isLiked = prefs.getBoolean(likeKey, false);
        boolean newLiked = !isLiked;

        UserPreferencesStore.setNewsLiked(ctx, newsId, newLiked);
        FragmentNewsDetails newsDetailsFragment = this;
        newsDetailsFragment.likeButton.setImageResource(newLiked ? R.drawable.ic_like : R.drawable.ic_thumb_up);

        FragmentNewsDetails newsDetailsFragment3 = this;
        try {
            // The counter is updated from its own text: liking at 12 shows 13, and unliking at 0
            // stays 0 because of Math.max. Non-numeric text throws, and the counter is left
            // unchanged.
            int count = Integer.parseInt(newsDetailsFragment3.likesText.getText().toString());
            FragmentNewsDetails newsDetailsFragment1 = this;
            newsDetailsFragment1.likesText.setText(String.valueOf(newLiked ? count + 1 : Math.max(0, count - 1)));
        } catch (Exception ignored) {}

        // A local broadcast carrying the news_id and liked extras lets other parts of the app
        // follow the change, and it stays inside the app process.
        android.content.Intent likeIntent = new android.content.Intent("com.talnodor.NEWS_LIKE_CHANGED");
        likeIntent.putExtra("news_id", newsId);
        likeIntent.putExtra("liked", newLiked);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ctx).sendBroadcast(likeIntent);

        FragmentNewsDetails newsDetails2 = this;
        // Only a new like plays the particle burst and sends incrementLikes. An unlike sends
        // decrementLikes with no animation.
        if (newLiked) {
            android.app.Activity activity = newsDetails2.getActivity();
            Context context = getContext();
            if (activity != null && context != null) {
                // Particles are added to the activity's content view, so they float over the whole
                // screen and not just this fragment.
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                if (rootView != null) {
                    Random random = new Random();
                    int particleCount = 8;
                    // Each of the 8 icons is 70 by 70 pixels, placed at a random x from 0 to width
                    // - 1 and 150 pixels above the bottom edge. Math.max(1, width) keeps nextInt
                    // valid before layout: when width is 0, every icon starts at x 0.
                    for (int i = 0; i < particleCount; i++) {
                        ImageView icon = new ImageView(context);
                        icon.setImageResource(R.drawable.ic_thumb_up);
                        icon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.sly_lit_1877f2), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(70, 70);
                        rootView.addView(icon, params);

                        int width = rootView.getWidth();
                        float randomX = random.nextInt(Math.max(1, width));
                        icon.setX(randomX);
                        float startY = rootView.getHeight() - 150;
                        icon.setY(startY);

                        // Each icon rises 600 pixels and fades to transparent over 1000 ms.
                        android.view.ViewPropertyAnimator animator = icon.animate();
                        float translationY = -600f;
                        animator.translationYBy(translationY);
                        float alpha = 0f;
                        animator.alpha(alpha);
                        long duration = 1000L;
                        animator.setDuration(duration);

                        // The end action removes the icon, so finished particles do not build up
                        // in the content view. Any exception from the removal is ignored.
                        Runnable endAction = () -> {
                            try {
                                rootView.removeView(icon);
                            } catch (Exception ignored) {}
                        };
                        animator.withEndAction(endAction);
                        animator.start();
                    }
                }
            }
            FragmentNewsDetails newsDetails4 = this;
            // LikeCallback does nothing with the reply, so after a failed request the local count
            // and stored state stay as already changed.
            newsDetails4.apiService.rejectItem("incrementLikes", newsId, "YOUR_API_KEY").enqueue(new LikeCallback());
        } else {
            FragmentNewsDetails newsDetails3 = this;
            newsDetails3.apiService.markItemRead("decrementLikes", newsId, "YOUR_API_KEY").enqueue(new UnlikeCallback());
        }
    }

    /**
     * Raises the on-screen share count by one, reports the share to the server, and then hands the
     * title, id and link to ShareHelper.
     */
    public final void shareNews() {
        FragmentNewsDetails newsDetails = this;
        try {
            // Unlike toggleLike, this catches only NumberFormatException, which it logs, leaving
            // the count as it was. For example, text 4 becomes 5, but empty text stays empty.
            int count = Integer.parseInt(newsDetails.sharesText.getText().toString());
            FragmentNewsDetails newsDetails2 = this;
            newsDetails2.sharesText.setText(String.valueOf(count + 1));
        } catch (NumberFormatException e) {
            FragmentNewsDetails newsDetails3 = this;
            Log.e("Share", newsDetails3.getString(R.string.erreur_lors_de_la_lecture_du_nombre_de_partages), e);
        }
        FragmentNewsDetails newsDetails4 = this;
        // ShareCallback ignores the reply, so the local increment is never rolled back.
        newsDetails4.apiService.deleteNotice("incrementShares", newsId, "YOUR_API_KEY").enqueue(new ShareCallback());
        FragmentNewsDetails newsDetails5 = this;
        ShareHelper.shareNews(newsDetails5.requireContext(), newsTitle, newsId, newsLink);
    }

    /**
     * Does nothing until the tab layout exists with at least two tabs, so it has no effect once
     * the comments tab has been removed.
     */
    public final void scrollToTab(int position) {
        FragmentNewsDetails newsDetails = this;
        if (newsDetails.tabLayout == null || newsDetails.tabLayout.getTabCount() < 2) return;
        FragmentNewsDetails newsDetails2 = this;
        newsDetails2.selectedTab = position;

        int lastSeen = 0;
        Context ctx = getContext();
        if (ctx != null && newsId > 0) {
            // The seen count is only read for a positive id; otherwise lastSeen stays 0.
            lastSeen = UserPreferencesStore.getCommentSeenCount(newsId, ctx, "news");
        }
        // The badge is how far position exceeds the stored seen count, and it is never negative.
        // Position 5 with 3 seen gives 2, and position 2 with 3 seen gives 0.
        int badgeCount = Math.max(0, position - lastSeen);

        FragmentNewsDetails newsDetails3 = this;
        // Posting to the tab layout runs the badge update on the main thread after the work
        // already queued there. TabBadgeUpdate receives the count and 0.
        newsDetails3.tabLayout.post(new TabBadgeUpdate(this, badgeCount, 0));
    }
}
