/*
 * Fills ModerationHistoryFragment with moderation log entries from the API. A successful reply
 * submits the logs to the adapter and shows the empty view only when there are none. An HTTP error
 * or a network failure is logged, and the empty view then shows an error message. onResponse
 * changes nothing once the loader flag is cleared or the fragment detaches, while onFailure still
 * hides the progress bar and logs before its own added check.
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

public final class ModerationHistoryCallback implements Callback<ModerationLogsResponse> {
    public final ModerationHistoryFragment owner;

    public ModerationHistoryCallback(ModerationHistoryFragment moderationHistoryFragment) {
        this.owner = moderationHistoryFragment;
    }

    @Override
    public final void onResponse(Call<ModerationLogsResponse> apiCall, Response<ModerationLogsResponse> callResult) {
        // The raw OkHttp response supplies the HTTP status, used both for the success check and
        // for the logged error code.
        okhttp3.Response response = callResult.raw();
        ModerationHistoryFragment moderationHistoryFragment = this.owner;
        // The AtomicBoolean in loader.payload must be true for any view to change. Once it is
        // false the reply is dropped, and even the progress bar is left as it was.
        if (((AtomicBoolean) moderationHistoryFragment.loader.payload).get()) {
            if (moderationHistoryFragment.isAdded()) {
                View view = moderationHistoryFragment.progressBar;
                if (view != null) {
                    // 8 is View.GONE, so the spinner goes away on every reply that passes the flag
                    // and added checks.
                    view.setVisibility(8);
                }
                if (response.isSuccessful() && callResult.body() != null) {
                    ModerationLogsResponse moderationLogsResponse = (ModerationLogsResponse) callResult.body();
                    // A 2xx reply whose body reports failure or has no data returns here without
                    // touching the list or the empty view, so the previous state stays on screen.
                    if (moderationLogsResponse.isSuccess() && moderationLogsResponse.getData() != null) {
                        List<ModerationLog> logs = moderationLogsResponse.getData().getLogs();
                        if (logs == null) {
                            // A null log list counts as empty, so the adapter gets an empty list
                            // and the empty view appears.
                            logs = new ArrayList<>();
                        }
                        moderationHistoryFragment.adapter.submitList(logs);
                        View view2 = moderationHistoryFragment.emptyView;
                        if (view2 != null) {
                            // 0 is View.VISIBLE. With three logs the empty view is hidden; with
                            // none it is shown.
                            view2.setVisibility(logs.isEmpty() ? 0 : 8);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached on a non-2xx status or a missing body.
                Log.e("ModerationHistory", "API error: " + response.code());
                View view3 = moderationHistoryFragment.emptyView;
                if (view3 != null) {
                    TextView textView = moderationHistoryFragment.emptyMessage;
                    if (textView != null) {
                        textView.setText("❌ " + moderationHistoryFragment.getString(R.string.erreur_de_chargement));
                    }
                    // emptyView is shown even when emptyMessage is null, and then keeps its
                    // existing text.
                    moderationHistoryFragment.emptyView.setVisibility(0);
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<ModerationLogsResponse> apiCall, Throwable th) {
        // On a network failure the progress bar is hidden, the error is logged and, while the
        // fragment is added, the error message is shown.
        View view = this.owner.progressBar;
        if (view != null) {
            view.setVisibility(8);
        }
        Log.e("ModerationHistory", "Network error", th);
        ModerationHistoryFragment moderationHistoryFragment = this.owner;
        if (moderationHistoryFragment.isAdded() && moderationHistoryFragment.emptyView != null) {
            TextView textView = moderationHistoryFragment.emptyMessage;
            if (textView != null) {
                textView.setText("❌ " + moderationHistoryFragment.getString(R.string.erreur_de_chargement));
            }
            moderationHistoryFragment.emptyView.setVisibility(0);
        }
    }
}
