/*
 * Handles the answer to the city list request made for MeteoFragment. Each outcome first reads the
 * AtomicBoolean held in the fragment's viewGuard and does nothing when it is false. On failure it
 * hides the progress bar and shows a short toast. On a successful response that has a body and
 * data, it replaces the adapter's allItems with the returned cities and passes an empty query to
 * the adapter's filter.
 */
package com.talnodor.fragment;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.CityListResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


public final class CityListCallback implements Callback<BasicResponse<CityListResponse>> {
    public final MeteoFragment fragment;
    public final ProgressBar progressBar;
    public final MeteoFragment.SearchableForecastAdapter viewModel;

    public CityListCallback(MeteoFragment meteoFragment, ProgressBar progressBar, MeteoFragment.SearchableForecastAdapter searchableForecastAdapter) {
        this.fragment = meteoFragment;
        this.progressBar = progressBar;
        this.viewModel = searchableForecastAdapter;
    }

    @Override
    public final void onFailure(Call<BasicResponse<CityListResponse>> call, Throwable th) {
        MeteoFragment meteoFragment = this.fragment;
        // The guard flag is checked before any view is touched; when it is false the callback
        // returns without hiding the bar or showing a toast.
        if (!((AtomicBoolean) meteoFragment.viewGuard.payload).get()) {
            return;
        }
        // 8 is View.GONE, and the 0 passed to the toast below is Toast.LENGTH_SHORT.
        this.progressBar.setVisibility(8);
        Toast.makeText(meteoFragment.getContext(), R.string.erreur_chargement_villes, 0).show();
    }

    @Override
    public final void onResponse(Call<BasicResponse<CityListResponse>> call, Response<BasicResponse<CityListResponse>> result) {
        MeteoFragment meteoFragment = this.fragment;
        if (((AtomicBoolean) meteoFragment.viewGuard.payload).get()) {
            ProgressBar progressBar = this.progressBar;
            progressBar.setVisibility(8);
            okhttp3.Response raw = result.raw();
            Object body = result.body();
            // A non-2xx status, a null body or null data leaves the bar hidden and the current
            // list untouched, with no message, unlike onFailure.
            if (raw.isSuccessful() && body != null) {
                BasicResponse response = (BasicResponse) body;
                if (response.getData() != null) {
                    List<String> cities = ((CityListResponse) response.getData()).getCities();
                    MeteoFragment.SearchableForecastAdapter searchableForecastAdapter = this.viewModel;
                    ArrayList arrayList = searchableForecastAdapter.allItems;
                    // Clearing before addAll replaces the list instead of appending to it, so a
                    // repeated response does not duplicate cities.
                    arrayList.clear();
                    arrayList.addAll(cities);
                    // The filter runs only after allItems holds the new cities.
                    searchableForecastAdapter.filter("");
                }
            }
        }
    }
}
