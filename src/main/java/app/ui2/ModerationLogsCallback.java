/*
 * Handles loading the moderation history for ModerationHistoryFragment2. After the flag and
 * attachment guard it hides the progress bar and picks one of three outcomes. A successful
 * response with data fills the adapter, and when the list is empty it shows the empty view with a
 * no-actions message. A non-2xx status or a null body shows a load error, and a network failure
 * shows a network error. Every view except the adapter is null-checked before use.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import com.talnodor.api.response.ModerationLogsResponse;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback pour le chargement de l'historique de modération.
 * Gère la mise à jour de l'adaptateur et les états d'affichage (vide/erreur).
 */
public final class ModerationLogsCallback implements Callback<ModerationLogsResponse> {
    public final ModerationHistoryFragment2 fragment;

    public ModerationLogsCallback(ModerationHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ModerationLogsResponse> call,
                  Response<ModerationLogsResponse> result) {
        if (!((AtomicBoolean) fragment.loadingGuard.payload).get() || !fragment.isAdded()) return;
        if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);

        // The body is read before the status is checked; for a non-2xx status Retrofit leaves it
        // null.
        var response = result.body();
        if (result.isSuccessful() && response != null) {
            // Une réponse reçue mais non exploitable est ignorée sans message d'erreur
            if (response.isSuccess() && response.getData() != null) {
                var logs = response.getData().getLogs();
                // A null list is replaced with an empty one, so submitList and isEmpty below never
                // receive null.
                if (logs == null) logs = new ArrayList<>();

                fragment.adapter.submitList(logs);

                // The message text is only set when the empty view itself exists.
                if (fragment.emptyView != null) {
                    if (logs.isEmpty()) {
                        if (fragment.emptyMessage != null) {
                            fragment.emptyMessage.setText(R.string.aucune_action_de_mod_ration);
                        }
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
            }
            // This return is reached for every 2xx response with a body, so the code below handles
            // only non-2xx statuses or a missing body.
            return;
        }
        // result.code() is the HTTP status, for example 500.
        Log.e("ModerationHistory", "API error: " + result.code());
        if (fragment.emptyView != null) {
            if (fragment.emptyMessage != null) {
                fragment.emptyMessage.setText(R.string.erreur_de_chargement);
            }
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<ModerationLogsResponse> call, Throwable t) {
        if (!((AtomicBoolean) fragment.loadingGuard.payload).get() || !fragment.isAdded()) return;
        if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);
        Log.e("ModerationHistory", "Network error", t);
        if (fragment.emptyView != null) {
            if (fragment.emptyMessage != null) {
                fragment.emptyMessage.setText(R.string.erreur_r_seau);
            }
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
