/*
 * Retrofit callback that handles each response by kind. Kind 0 handles a user lookup for a show
 * reminder: if the detail screen is still active, the returned id is saved under "user_id" in the
 * "UserPreferences" file and passed as a string to the reminder action. Any other kind reads
 * artist news. It notifies each unseen item not notified before, records its id and saves the set.
 * It then runs an optional completion runnable, whether or not that work succeeded.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.ArtistNewsNotifier;
import app.network.ApiResponse;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.api.response.ArtistNewsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentShowsDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * One object serves two callback roles. The constructor fixes what receiver and argument hold,
 * and kind picks the branch in onResponse and onFailure.
 */
public final class CallbackRouter implements Callback {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    public CallbackRouter(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response callResult) {
        switch (this.kind) {
            case 0:
                FragmentShowsDetails details = (FragmentShowsDetails) this.receiver;
                // The response is ignored unless the active flag is set and the fragment is added.
                if (((AtomicBoolean) details.subscriptions.payload).get() && details.isAdded()) {
                    if (callResult.isSuccessful()) {
                        Object data = callResult.body();
                        if (data != null) {
                            // Only a successful call with a non-null body gets here; the id is
                            // saved first, then handed to setReminder as a string, for example 42
                            // becomes "42".
                            int userId = ((ApiResponse) data).getData().getId();
                            Context context = details.requireContext().getApplicationContext();
                            SharedPreferences prefs = context.getSharedPreferences("UserPreferences", 0);
                            String idString = String.valueOf(userId);
                            prefs.edit()
                                    .putString("user_id", idString)
                                    .apply();
                            ((ShowReminderAction) this.argument).setReminder(String.valueOf(userId));
                        }
                    }
                }
                return;
            default:
                // For an unsuccessful Retrofit response body() is null, so the loop is skipped and
                // only the runnable runs.
                Object body = callResult.body();
                ArtistNewsNotifier notifier = (ArtistNewsNotifier) this.receiver;
                HashSet notifiedIds = notifier.notifiedNewsIds;
                Runnable runnable = (Runnable) this.argument;
                try {
                    if (body != null && ((BasicResponse) body).getData() != null) {
                        List<ArtistNews> newsList = ((ArtistNewsResponse) ((BasicResponse) body).getData()).news;
                        if (newsList != null) {
                            for (ArtistNews news : newsList) {
                                // Ids already in the set are skipped, so an item is not shown
                                // again by a later response that uses this notifier's set.
                                if (!news.isSeen() && !notifiedIds.contains(news.id)) {
                                    ArtistNewsNotifier.showArtistNews(notifier, news);
                                    notifiedIds.add(news.id);
                                }
                            }
                            // The set is saved once per response, after the loop, and only when
                            // the news list is non-null.
                            ArtistNewsNotifier.saveNotifiedIds(notifier);
                        }
                    }
                } finally {
                    // Runs in finally, so the completion step happens even if a cast or a
                    // notification throws; a null runnable is allowed.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores failures, so the reminder is not set.
                break;
            default:
                Runnable runnable = (Runnable) this.argument;
                if (runnable != null) {
                    runnable.run();
                }
                break;
        }
    }
}
