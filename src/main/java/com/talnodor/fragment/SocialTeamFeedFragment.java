/*
 * Shows the team timeline with a shimmer while loading, pull-to-refresh, and likes remembered on
 * the device. onViewCreated binds the views, builds a TimelineAdapter over posts, sets the refresh
 * listener and calls loadPosts. loadPosts sends getTimeline for the stored user id. Its callback
 * checks the viewLifecycle payload and the fragment state, then overwrites each post's liked flag
 * from the "local_likes" SharedPreferences. It then either fills an empty list or diffs the new
 * posts against the old ones. toggleLike flips one post, stores the new state under the same
 * preferences key and refreshes that row, so the next load shows the same state.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.TimelineAdapter;
import app.ui.TimelineDiffCallback;
import app.ui2.ListenerAdapter;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.TimelinePost;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.SocialTimelineResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


public class SocialTeamFeedFragment extends Fragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TimelineAdapter feedAdapter;
    public ShimmerFrameLayout shimmerTimeline;
    public RadioApiService timelineApi;
    /**
     * Passed to TimelineAdapter; toggleLike looks up row positions in this list, while loadPosts
     * writes to the adapter's own posts list.
     */
    public final ArrayList posts = new ArrayList<>();
    /**
     * Both timeline callbacks cast its payload to AtomicBoolean and return early when it reads
     * false; it is set in onCreateView and cleared in onDestroyView.
     */
    public final ResultHandler viewLifecycle = new ResultHandler();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewLifecycle.setFlag();
        return inflater.inflate(R.layout.fragment_team_feed, container, false);
    }

    @Override
    public final void onDestroyView() {
        viewLifecycle.clearFlag();
        super.onDestroyView();
        hideChatInput();
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideChatInput();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerTeamFeed);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        shimmerTimeline = view.findViewById(R.id.shimmer_timeline);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Récupérer le service API
        timelineApi = ApiClient.getService();

        // Initialisation de l'adaptateur

        TimelineAdapter timelineAdapter = new TimelineAdapter(posts, new androidx.lifecycle.b_2(this, 7));
        feedAdapter = timelineAdapter;
        recyclerView.setAdapter(timelineAdapter);

        // Configuration du pull-to-refresh
        swipeRefresh.setOnRefreshListener(new ListenerAdapter(this, 7));

        // Relies on swipeRefresh, shimmerTimeline and recyclerView being bound above, because it
        // reads isRefreshing and calls setLoading straight away.
        loadPosts();
        
        // Masquer l'input bar du chat (pas nécessaire ici)
        hideChatInput();
    }

    /**
     * Masquer l'input bar du chat pour ce fragment (Timeline ne l'utilise pas)
     */
    public final void hideChatInput() {
        // Any failure, such as no attached activity, is logged instead of thrown, so callers never
        // need to guard this call.
        try {
            android.view.View rootView = requireActivity().getWindow().getDecorView();
            View inputContainer = rootView.findViewById(android.R.id.content)
                    .findViewById(R.id.chat_input_container);
            if (inputContainer != null) {
                inputContainer.setVisibility(View.GONE);
                AppLogger.debug("Chat input bar masqué (Timeline ne l'utilise pas)");
            }
        } catch (Exception e) {
            AppLogger.error("SocialTeamFeed", "Erreur masquage input bar", e);
        }
    }

    /**
     * Starts an asynchronous fetch and returns at once; all display changes happen in the Retrofit
     * callbacks, which Retrofit delivers on the main thread on Android.
     */
    public final void loadPosts() {
        AppLogger.debug("DEBUG_FEED: loadPostsFromApi() appelé");

        // Activer le shimmer seulement si aucun pull-to-refresh n'est actif
        if (!swipeRefresh.isRefreshing()) {
            setLoading(true); // Afficher shimmer
        }

        // Récupérer l'ID utilisateur depuis les préférences, 0 par défaut
        int userId = 0;
        // A stored id of "42" gives 42, while a missing id gives 0. A non-numeric id such as "abc"
        // throws NumberFormatException, which is caught and leaves 0, as does any failure of
        // requireContext.
        try {
            String uid = UserPreferencesStore.getUserIdString(requireContext());
            userId = (uid != null) ? Integer.parseInt(uid) : 0;
        } catch (Exception ignored) {}

        AppLogger.debug("DEBUG_FEED: Appel API getTimeline avec userId=" + userId);

        Call<BasicResponse<SocialTimelineResponse>> call = timelineApi.getSocialTimeline("getTimeline", userId, "YOUR_API_KEY");
        
        call.enqueue(new Callback<BasicResponse<SocialTimelineResponse>>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse<SocialTimelineResponse>> call, @NonNull Response<BasicResponse<SocialTimelineResponse>> callResult) {
                // The raw OkHttp response supplies the status code and isSuccessful; the typed
                // body comes from the Retrofit response.
                okhttp3.Response response = callResult.raw();
                // Ne rien faire si la vue du fragment n'est plus active
                if (!((AtomicBoolean) viewLifecycle.payload).get()) return;

                // Récupère l'objet body typé
                BasicResponse<SocialTimelineResponse> body = callResult.body();

                AppLogger.debug("DEBUG_FEED: réponse reçue HTTP Code: " + response.code());

                // The shimmer and refresh spinner are cleared before success is checked, so an
                // HTTP error or empty body still ends the loading state and leaves the list
                // unchanged.
                setLoading(false);
                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful() && body != null) {
                    AppLogger.debug("DEBUG_FEED: Body non null. Success=" + body.isSuccess());

                    // Vérification de sécurité avant de toucher l'adaptateur
                    android.content.Context ctx = getContext();
                    // A second guard, because requireContext below throws once the fragment is
                    // detached.
                    if (!isAdded() || ctx == null) {
                        AppLogger.info("DEBUG_FEED: Abandon de l'affichage.");
                        return;
                    }

                    SocialTimelineResponse timelineData = body.getData();
                    if (timelineData != null) {
                        List<TimelinePost> newPosts = timelineData.getTimeline();
                        if (newPosts != null) {
                            // --- SYNCHRONISATION LOCALE DES LIKES ---
                            SharedPreferences prefs = requireContext()
                                    .getSharedPreferences("local_likes", Context.MODE_PRIVATE);
                            for (TimelinePost post : newPosts) {
                                // The key is "post_" plus the id, for example "post_17". A missing
                                // key reads false, so every post's liked flag is replaced by the
                                // value saved on the device.
                                boolean likedLocally = prefs.getBoolean("post_" + post.getId(), false);
                                post.setLiked(likedLocally);
                            }

                            TimelineAdapter adapter = feedAdapter;
                            List<TimelinePost> currentList = adapter.posts;

                            // On the first load the posts are appended and announced as one
                            // inserted range; for example, 12 posts give
                            // notifyItemRangeInserted(0, 12).
                            if (currentList.isEmpty()) {
                                currentList.addAll(newPosts);
                                adapter.notifyItemRangeInserted(0, newPosts.size());
                            } else {
                                TimelineDiffCallback callback = new TimelineDiffCallback(adapter, newPosts);
                                // Calculated before the list is cleared and refilled, while the
                                // adapter still holds the old posts; false turns off move
                                // detection.
                                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, false);

                                currentList.clear();
                                currentList.addAll(newPosts);
                                // Dispatched only after the list holds the new posts, so the
                                // adapter's item count matches the updates it receives.
                                diffResult.dispatchUpdatesTo(adapter);
                            }
                        }
                    } else {
                        // No data means nothing is shown and the existing list stays as it was.
                        AppLogger.warn("SocialTeamFeed", "DEBUG_FEED: ERREUR CRITIQUE -> response.body().getData() est NULL !");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse<SocialTimelineResponse>> call, @NonNull Throwable e) {
                // Skips all UI work if the view is gone or the fragment is detached; otherwise
                // only the loading indicators are cleared, the list is left unchanged and no
                // message is shown.
                if (!((AtomicBoolean) viewLifecycle.payload).get() ||
                        !isAdded() ||
                        getContext() == null) return;

                setLoading(false);
                SwipeRefreshLayout safeSwiper = swipeRefresh;
                if (safeSwiper != null) safeSwiper.setRefreshing(false);
            }
        });
    }

    /**
     * Toggle un like (ajoute ou enlève)
     */
    public static void toggleLike(
            SocialTeamFeedFragment fragment,
            TimelinePost post,
            boolean currentLikeState,
            int likeDelta,
            String message
    ) {
        // Returns before saving anything if the fragment is not attached.
        android.content.Context ctx = fragment.getContext();
        if (!fragment.isAdded() || ctx == null) return;

        // The new state is the opposite of the caller's currentLikeState, not of the post's own
        // flag.
        boolean newLikeState = !currentLikeState;
        
        // Étape 1 : Mise à jour locale du TimelinePost
        post.setLiked(newLikeState);
        // Subtracts likeDelta and floors the result at zero. With 5 likes, a delta of 1 gives 4
        // and a delta of -1 gives 6; with 0 likes, a delta of 1 stays 0.
        post.setLikes(Math.max(0, post.getLikes() - likeDelta));

        // Étape 2 : Sauvegarde persistante dans SharedPreferences
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("local_likes", Context.MODE_PRIVATE);
        // Written under the same key loadPosts reads; apply saves asynchronously.
        prefs.edit()
                .putBoolean("post_" + post.getId(), newLikeState)
                .apply();

        // Étape 3 : Rafraîchir l'affichage
        if (fragment.feedAdapter != null) {
            // indexOf compares with equals; if the post is not found, it returns -1 and no row is
            // refreshed.
            int postIndex = fragment.posts.indexOf(post);
            if (postIndex != -1) {
                fragment.feedAdapter.notifyItemChanged(postIndex);
            }
        }

        // Afficher le message
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }



    // --- MÉTHODES HELPERS UI ---

    public final void setLoading(boolean isLoading) {
        // Unlike the news tab's version, there is no empty panel here: true hides the list behind
        // a running shimmer, and false stops the shimmer and shows the list.
        if (isLoading) {
            shimmerTimeline.setVisibility(View.VISIBLE);
            shimmerTimeline.startShimmer();
            recyclerView.setVisibility(View.GONE);

        } else {
            shimmerTimeline.stopShimmer();
            shimmerTimeline.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
