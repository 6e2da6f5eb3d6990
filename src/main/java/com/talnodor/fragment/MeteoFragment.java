/*
 * Shows a weather forecast for the city saved in shared preferences. onViewCreated reads that
 * city, binds the back, empty-state, change-city and swipe-to-refresh controls, and calls
 * loadWeather. loadWeather requests the weather through ResultMapper's service and then either
 * fills the city title and forecast list or calls showEmptyState with an error title and message.
 * The callbacks check the AtomicBoolean in viewGuard, which onDestroyView sets to false, and
 * isAdded before touching views. SearchableForecastAdapter is a separate string list that keeps a
 * full copy and a filtered copy of its items.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.talnodor.api.models.ForecastDay;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.WeatherResponse;
import com.talnodor.slywebradio.R;

import app.ui.ActionClickListener6;
import app.ui.ForecastAdapter;
import app.ui.ResultMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.buffers.ResultHandler;


import app.ui2.ActionHandler;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickHandler3;
import app.ui2.CompositeListener;

public class MeteoFragment extends Fragment {

    /**
     * Preferences file and key that hold the chosen city; they are read each time the view is
     * created.
     */
    private static final String PREFS = "UserPreferences";
    private static final String KEY_CITY = "pref_meteo_city";

    public final ResultHandler viewGuard = new ResultHandler();
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView forecastList;
    public View emptyLayout, contentContainer;
    public TextView cityView;
    public ImageButton changeCityButton;

    // Null = aucune ville enregistrée dans les préférences
    public String city = null;

    // ── Cycle de vie ──────────────────────────────────────────────

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        viewGuard.setFlag();
        return inflater.inflate(R.layout.fragment_meteo, container, false);
    }

    /**
     * Only the flag changes here, so a weather request still in flight completes and its callback
     * returns before touching any view.
     */
    @Override
    public void onDestroyView() {
        ((AtomicBoolean) viewGuard.payload).set(false);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Récupération de la ville sauvegardée
        SharedPreferences prefs = requireContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // getString returns null when no city was saved; city then stays null and is still passed
        // as-is to the weather request.
        city = prefs.getString(KEY_CITY, null);

        // Info ville et bouton modifier
        cityView    = view.findViewById(R.id.tv_city_name);
        changeCityButton = view.findViewById(R.id.btn_change_city);

        // RecyclerView pour les prévisions
        forecastList = view.findViewById(R.id.rv_forecast);

        // Conteneur et état vide
        contentContainer = view.findViewById(R.id.meteo_content_container);
        emptyLayout      = view.findViewById(R.id.empty_layout);

        // Swipe to refresh
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        }

        // Bouton retour
        ImageButton btnBack = getView().findViewById(R.id.btn_back);
        if (btnBack != null)
            btnBack.setOnClickListener(new ClickHandler3(this, 8));

        // Listeners
        if (swipeRefresh != null)
            swipeRefresh.setOnRefreshListener(new CompositeListener(this, 7));

        // Bouton de l'état vide
        if (emptyLayout != null) {
            View btnEmpty = emptyLayout.findViewById(R.id.empty_state_button);
            if (btnEmpty != null)
                btnEmpty.setOnClickListener(new androidx.mediarouter.app.b_2(this, 8));
        }

        if (changeCityButton != null)
            changeCityButton.setOnClickListener(new ClickDispatcher2(this, 7));

        // The layout manager is set before loadWeather, so the adapter attached later in
        // onResponse can lay out its items.
        forecastList.setLayoutManager(new LinearLayoutManager(requireContext()));
        forecastList.setNestedScrollingEnabled(false);
        loadWeather();

    }

    // ── Chargement ────────────────────────────────────────────────

    public final void loadWeather() {
        // The refresh spinner stays on for the whole request, and each callback turns it off once
        // the guard passes.
        if (swipeRefresh != null) swipeRefresh.setRefreshing(true);
        Call<BasicResponse<WeatherResponse>> call =
                ResultMapper.getService()
                .getWeather("getMeteo", "YOUR_API_KEY", city);
        call.enqueue(new Callback<BasicResponse<WeatherResponse>>() {
            @Override
            public void onResponse(Call<BasicResponse<WeatherResponse>> c, Response<BasicResponse<WeatherResponse>> raw) {
                // Returns before touching any view when the view has been destroyed or the
                // fragment detached, which also leaves the spinner state untouched.
                if (!((AtomicBoolean) viewGuard.payload).get() || !isAdded()) return;
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);

                okhttp3.Response response = raw.raw();
                BasicResponse<WeatherResponse> body = raw.body();

                // A transport or API-level failure shows error_label and error_load_weather; a
                // successful response without data shows error_data_unavailable and
                // weather_not_ready instead.
                if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                    showEmptyState(MeteoFragment.this, getString(R.string.error_label), getString(R.string.error_load_weather));
                    return;
                }

                WeatherResponse data = body.getData();
                if (data == null) {
                    showEmptyState(MeteoFragment.this, getString(R.string.error_data_unavailable), getString(R.string.weather_not_ready));
                    return;
                }

                if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
                if (contentContainer != null) contentContainer.setVisibility(View.VISIBLE);

                // The saved city takes precedence over the server's city name; the server's name
                // appears only when no city is stored.
                cityView.setText(getString(
                        R.string.weather_city_title,
                        city != null ? city : data.getCity()));

                List<ForecastDay> forecast = data.getForecast();
                // A null or empty forecast leaves the list as it was. The adapter is created on
                // first use and then reused, so submitList updates the same instance.
                if (forecast != null && !forecast.isEmpty()) {
                    if (forecastList.getAdapter() == null)
                        forecastList.setAdapter(new ForecastAdapter());
                    ForecastAdapter adapter = (ForecastAdapter) forecastList.getAdapter();
                    if (adapter != null) adapter.submitList(forecast);
                }
            }

            @Override
            public void onFailure(Call<BasicResponse<WeatherResponse>> c, Throwable t) {
                if (!((AtomicBoolean) viewGuard.payload).get() || !isAdded()) return;
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                // A network failure shows the connection title and message rather than the
                // load-error pair.
                showEmptyState(MeteoFragment.this, getString(R.string.error_connection_title), getString(R.string.error_connection_msg));
            }
        });
    }

    // ── Affichage état vide ───────────────────────────────────────

    public static void showEmptyState(MeteoFragment fragment, String title, String msg) {
        // Static, so it takes the fragment explicitly. Each view is null-checked, the icon is
        // always set to ic_sun, and the content container is hidden while the empty layout is
        // shown.
        if (fragment.contentContainer != null)
            fragment.contentContainer.setVisibility(View.GONE);
        if (fragment.emptyLayout != null) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            TextView emptyTitle = fragment.emptyLayout.findViewById(R.id.empty_state_title);
            TextView emptyMsg   = fragment.emptyLayout.findViewById(R.id.empty_state_msg);
            ImageView icon      = fragment.emptyLayout.findViewById(R.id.empty_state_icon);
            fragment.emptyLayout.findViewById(R.id.empty_state_button);
            if (emptyTitle != null) emptyTitle.setText(title);
            if (emptyMsg   != null) emptyMsg.setText(msg);
            if (icon       != null) icon.setImageResource(R.drawable.ic_sun);

        }
    }

    // ── Adapter avec filtre ───────────────────────────────────────

    public static final class SearchableForecastAdapter extends RecyclerView.Adapter {

        public final ActionHandler listener;
        /**
         * allItems is the fixed copy of the constructor list; visibleItems is what the list shows,
         * and filter rebuilds it.
         */
        public final ArrayList<String> allItems = new ArrayList<>();
        public final ArrayList<String> visibleItems = new ArrayList<>();

        /**
         * Both lists copy the given items, so later changes to the caller's list do not reach the
         * adapter.
         */
        public SearchableForecastAdapter(ArrayList<String> items, ActionHandler listener) {
            this.allItems.addAll(items);
            this.visibleItems.addAll(items);
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            ForecastViewHolder h = new ForecastViewHolder(v);
            // text1 is the single TextView in the platform simple_list_item_1 layout.
            h.label = v.findViewById(android.R.id.text1);
            return h;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ForecastViewHolder h = (ForecastViewHolder) holder;
            String item = visibleItems.get(pos);
            h.label.setText(item);
            // A new click listener is built on each bind and carries the item text at this
            // position.
            h.itemView.setOnClickListener(new ActionClickListener6(3, this, item));
        }

        @Override
        public final int getItemCount() { return visibleItems.size(); }

        /**
         * Matching is a case-insensitive substring search under Locale.ROOT; for example, the
         * query "par" keeps "Paris" and drops "Lyon". An empty query restores every item, a null
         * query throws because isEmpty is called on it, and the whole list is redrawn afterwards.
         */
        public final void filter(String query) {
            visibleItems.clear();
            if (query.isEmpty()) {
                visibleItems.addAll(allItems);
            } else {
                String lower = query.toLowerCase(Locale.ROOT);
                for (String item : allItems) {
                    if (item.toLowerCase(Locale.ROOT).contains(lower))
                        visibleItems.add(item);
                }
            }
            notifyDataSetChanged();
        }

        public static final class ForecastViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public ForecastViewHolder(View v) { super(v); }
        }
    }
}
