/*
 * Handles the reply to a moderation log request for ModerationHistoryFragment3. A reply is used
 * only while the fragment's loading flag is set and the fragment is added. The progress bar is
 * then hidden, and the callback either shows an error message in the empty view or filters the
 * logs down to the displayed user and submits them to the adapter. A network failure goes through
 * the same guard and shows a network error message instead.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnodor.api.models.ModerationLog;
import com.talnodor.api.response.ModerationLogsResponse;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback of the moderation history request: shows the entries aimed at the
 * displayed user, or an empty/error state.
 */
public final class ModerationHistoryCallback2 implements Callback<ModerationLogsResponse> {

    public final ModerationHistoryFragment3 fragment;

    public ModerationHistoryCallback2(ModerationHistoryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<ModerationLogsResponse> call, Response<ModerationLogsResponse> result) {
        okhttp3.Response response = result.raw();
        ModerationHistoryFragment3 f = fragment;
        // The flag in loadingHelper's payload and isAdded() must both hold; otherwise the reply is
        // dropped without touching any view.
        if (!((AtomicBoolean) f.loadingHelper.payload).get() || !f.isAdded()) {
            return;
        }
        if (f.progressBar != null) {
            f.progressBar.setVisibility(View.GONE);
        }
        Object responseData = result.body();
        // An HTTP error and a successful response with no body are handled alike; the code is only
        // logged, for example "API error: 404".
        if (!response.isSuccessful() || responseData == null) {
            int code = response.code();
            Log.e("ModerationHistory", "API error: " + code);
            if (f.emptyView != null) {
                TextView emptyMessage = f.emptyMessage;
                if (emptyMessage != null) {
                    emptyMessage.setText(R.string.erreur_de_chargement);
                }
                f.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        ModerationLogsResponse currentResponse = (ModerationLogsResponse) responseData;
        // When the body reports failure or carries no data, the method returns with the progress
        // bar already hidden, and the list and the empty view are left as they were.
        if (!currentResponse.isSuccess() || currentResponse.getData() == null) {
            return;
        }

        // Only entries whose target user is the displayed user are kept.
        List<ModerationLog> allLogs = currentResponse.getData().getLogs();
        List<ModerationLog> filteredLogs = new ArrayList<>();
        if (allLogs != null) {
            for (ModerationLog log : allLogs) {
                // Entries with no target user id are skipped before the Integer is unboxed. With
                // targetUserId 7, for example, logs aimed at 7 are kept and those aimed at 3 or at
                // null are dropped.
                if (log.getTargetUserId() != null && log.getTargetUserId().intValue() == f.targetUserId) {
                    filteredLogs.add(log);
                }
            }
        }

        // The filtered list is submitted even when it is empty, so entries from an earlier load
        // are replaced.
        f.adapter.submitList(filteredLogs);

        if (f.emptyView != null) {
            if (filteredLogs.isEmpty()) {
                if (f.emptyMessage != null) {
                    f.emptyMessage.setText(R.string.aucune_action_de_mod_ration);
                }
                f.emptyView.setVisibility(View.VISIBLE);
            } else {
                f.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onFailure(Call<ModerationLogsResponse> call, Throwable error) {
        ModerationHistoryFragment3 f = fragment;
        if (!((AtomicBoolean) f.loadingHelper.payload).get() || !f.isAdded()) {
            return;
        }
        if (f.progressBar != null) {
            f.progressBar.setVisibility(View.GONE);
        }
        Log.e("ModerationHistory", "Network error", error);
        if (f.emptyView != null) {
            if (f.emptyMessage != null) {
                f.emptyMessage.setText(R.string.erreur_r_seau);
            }
            f.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
