package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.AudienceEvent;
import com.talnodor.api.response.AudienceEventsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.buffers.ResultHandler;
import logging.AppLogger;
import app.network.ApiClient;
import app.tracking.Tracker;
import app.ui.AudienceEventAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Flux public des événements du mur.
 */
public class AudienceFeedFragment extends Fragment {

    public RecyclerView recyclerView;

    public AudienceEventAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Callbacks below read this guard's payload and return when it is false, so it is set in
     * onCreateView and cleared in onDestroyView.
     */
    public final ResultHandler lifecycleGuard = new ResultHandler();

    // --- CYCLE DE VIE ---

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is set before inflating, so responses that arrive while this view exists are
        // applied.
        lifecycleGuard.setFlag();
        return inflater.inflate(R.layout.fragment_audience_feed, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Once cleared, pending responses return before touching any view.
        lifecycleGuard.clearFlag();
        // Marque l'appel au parent comme effectué
        super.onDestroyView();

        // --- MASQUE LA BARRE DE CHAT ---
        hideChatInputBar();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // --- Masque la barre à chaque reprise du fragment ---
        hideChatInputBar();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // 1. RÉFÉRENCES UI
        swipeRefresh = view.findViewById(R.id.swipeRefreshAudience);
        recyclerView = view.findViewById(R.id.recyclerAudienceFeed);
        shimmerLayout = view.findViewById(R.id.shimmer_audience);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new AudienceEventAdapter(AudienceEventAdapter.diffCallback);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new ActionHandler2(this, 4));

        loadAudienceEvents();
        hideChatInputBar();
    }

    /**
     * Masque le conteneur de saisie du chat pour libérer l'espace d'affichage.
     */
    public final void hideChatInputBar() {
        // Any exception while reaching the host window is logged rather than thrown, since hiding
        // the bar is cosmetic. This runs from onDestroyView, onResume and onViewCreated.
        try {
            // ACCÈS À LA BARRE DE CHAT DE L'ACTIVITÉ HÔTE
            View rootContainer = requireActivity().getWindow().getDecorView()
                    .findViewById(android.R.id.content);

            View chatInputBar = rootContainer.findViewById(R.id.chat_input_container);

            if (chatInputBar != null) {
                // MASQUAGE PROPRE
                chatInputBar.setVisibility(View.GONE);
                AppLogger.log("Chat input bar masquée (Audience Feed ne l'utilise pas)");
            }
        } catch (Exception e) {
            AppLogger.error("SocialAudienceFeed", "Erreur masquage input bar", e);
        }
    }

    /**
     * Charge les événements depuis le serveur.
     */
    public final void loadAudienceEvents() {
        // Both callbacks call setLoading(false), so the shimmer started here is always stopped
        // once the request completes.
        if (!swipeRefresh.isRefreshing()) {
            setLoading(true);
        }

        Tracker.track("audience_feed_load", "public_wall");

        ApiClient.getInstance();
        ApiClient.getService().getAudienceEvents("getAudienceEvents", "API_KEY_PLACEHOLDER").enqueue(new Callback<BasicResponse<AudienceEventsResponse>>() {
            @Override
            public final void onResponse(Call<BasicResponse<AudienceEventsResponse>> call, retrofit2.Response<BasicResponse<AudienceEventsResponse>> result) {
                // Returns before touching any view when the guard is cleared, the fragment is
                // detached or has no context.
                if (!((AtomicBoolean) lifecycleGuard.payload).get() || !isAdded() || getContext() == null) return;
                // Loading state is reset before the body is checked, so the shimmer and refresh
                // spinner stop on errors too.
                setLoading(false);
                swipeRefresh.setRefreshing(false);

                Response response = result.raw();
                Object body = result.body();

                // On any error the adapter keeps its current list. The HTTP code and message are
                // tracked instead.
                if (!response.isSuccessful() || body == null || ((BasicResponse<?>) body).getData() == null) {
                    AppLogger.debug("DEBUG_FEED", "Erreur API ou corps vide");
                    Tracker.track("audience_feed_error", "api_error",
                            Tracker.mapOf(
                                    "http_code", response.code(),
                                    "message", response.message()
                            ));
                    return;
                }

                List<AudienceEvent> events = ((BasicResponse<AudienceEventsResponse>) body).getData().getEvents();

                // A null event list is counted as 0 in the log and in tracking, but it is still
                // handed to the adapter as is.
                AppLogger.log("Nombre d'événements reçus : " + (events != null ? events.size() : 0));

                Tracker.track("audience_feed_loaded", "success",
                        Tracker.mapOf("event_count", events != null ? events.size() : 0)
                );

                adapter.submitList(events);
            }

            @Override
            public final void onFailure(Call<BasicResponse<AudienceEventsResponse>> call, Throwable t) {
                if (!((AtomicBoolean) lifecycleGuard.payload).get() || !isAdded()) return;

                setLoading(false);
                swipeRefresh.setRefreshing(false);
                Tracker.track("audience_feed_error", "network_error",
                        Tracker.mapOf("error_message", t.getMessage())
                );
            }
        });
    }

    /**
     * Gère l'affichage du Shimmer pendant le chargement.
     */
    public final void setLoading(boolean isLoading) {
        // Exactly one of shimmer and list is visible. The shimmer is hidden after it is stopped.
        if (isLoading) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            recyclerView.setVisibility(View.GONE);
        } else {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }
}
