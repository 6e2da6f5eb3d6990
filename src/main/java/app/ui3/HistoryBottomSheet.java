/*
 * Bottom sheet that shows the play history for the current station. When the view is created, it
 * shows a progress bar and records an open event. It then queues an asynchronous history request
 * keyed by the station id from currentStationId. The callback either fills the list or shows a
 * toast, and records the fetch result. Closing the sheet records a dismiss event.
 */
package app.ui3;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.library.RadioStation;
import app.tracking.Tracker;
import app.ui.HistoryAdapter;
import com.talnodor.api.models.History;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class HistoryBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On charge le layout du dropdown de l'historique
        return inflater.inflate(R.layout.bs_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Read once here and captured by the callback below, so the fetch-done event carries the
        // id as it was when the sheet opened.
        int serverUserId = UserPreferencesStore.getServerUserId(requireContext());

        RecyclerView rv = view.findViewById(R.id.rv_history);

        // On retrouve la ProgressBar (elle peut être absente du layout)
        View progressBar = view.findViewById(R.id.progress_bar);

        Context context = requireContext();
        rv.setLayoutManager(new LinearLayoutManager(context));

        // État de départ : on montre la progression, on cache la liste
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        rv.setVisibility(View.GONE);

        // Tracking open
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", serverUserId);
        Tracker.track("ui_open", "history_dropdown", params);

        // Récupération session
        String userToken = currentStationId(requireContext());

        // Appel API
        RadioApiService apiService = ApiClient.getService();
        // The third argument is the station id from currentStationId despite its variable name, so
        // the history requested is that station's.
        Call<BasicResponse<List<History>>> call = apiService.getPlayHistory(
                "getHistory",
                "YOUR_API_KEY",
                userToken
        );

        call.enqueue(new Callback<BasicResponse<List<History>>>() {

            @Override
            public void onResponse(Call<BasicResponse<List<History>>> call, retrofit2.Response<BasicResponse<List<History>>> result) {

                Response okResponse = result.raw();
                BasicResponse<List<History>> body = result.body();

                // The response can arrive after the sheet is closed; requireContext and the views
                // are only touched while the fragment is still attached.
                if (!isAdded()) return;
                ArrayList<History> list = new ArrayList<>();

                // Only an HTTP success whose body also reports success fills the list. Any other
                // outcome logs the status code and falls through with an empty list, which then
                // shows the no-titles toast.
                if (okResponse.isSuccessful() && body != null && body.isSuccess()) {
                    if (body.getData() != null) {
                        list.addAll(body.getData());
                    }
                } else {
                    Log.e("HistoryDebug", "Erreur API : Code " + okResponse.code());
                }

                // Unlike onFailure, this path always reveals the list, even when it is empty.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);

                if (list.isEmpty()) {
                    android.widget.Toast.makeText(
                            requireContext(),
                            R.string.aucun_titre_r_cent,
                            android.widget.Toast.LENGTH_SHORT
                    ).show();
                }

                // On utilise une liste simple
                HistoryAdapter adapter = new HistoryAdapter(requireContext(), list, PlayerService.instance);
                rv.setAdapter(adapter);

                Map<String, Object> params = new HashMap<>();
                params.put("user_id", serverUserId);
                params.put("count", list.size());
                // count is the number of entries shown, 0 after an API error, yet the event is
                // still recorded as success.
                Tracker.track("history_fetch_done", "success", params);
            }

            @Override
            public void onFailure(Call<BasicResponse<List<History>>> call, Throwable t) {
                if (!isAdded()) return;

                // On a network failure the list stays hidden; only the progress bar is removed
                // before the connection toast.
                if (progressBar != null) progressBar.setVisibility(View.GONE);

                Log.e("HistoryDebug", "Erreur r\u00e9seau : " + t.getMessage());
                android.widget.Toast.makeText(requireContext(), R.string.probl_me_de_connexion, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss event needs a context for the user id, so it is skipped once the fragment is
        // detached.
        if (!isAdded()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserPreferencesStore.getServerUserId(requireContext()));
        Tracker.track("ui_dismiss", "history_dropdown", params);
    }

    /**
     * station_id of getHistory: the station the player plays, else the first available stream,
     * else "".
     */
    public static String currentStationId(Context context) {
        // A station id from the running player wins; otherwise the first stored available stream
        // is used. For example, with no player and a first stream whose id is "7", the result is
        // "7".
        PlayerService service = PlayerService.instance;
        if (service != null && service.getCurrentStation().id != null) return service.getCurrentStation().id;
        List<RadioStation> stations = new UserPreferencesStore(context).getAvailableStreams();
        return !stations.isEmpty() && stations.get(0).id != null ? stations.get(0).id : "";
    }
}
