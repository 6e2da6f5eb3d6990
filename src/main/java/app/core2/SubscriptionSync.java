/*
 * Keeps the local set of subscribed podcast category ids in line with the server. The ids are
 * stored as strings under "category_ids" in the "podcast_subscriptions" preferences. isSubscribed
 * reads that set, and syncSubscriptions fetches the full list and replaces the stored set with it.
 * Fetches are gated by a static lastSync time and a 30-minute window. SubscribeCallback edits the
 * same set after single changes.
 */
package app.core2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.SystemClock;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.SubscribedIdsData;
import com.talnodor.utils.UserPreferencesStore;

import app.network.ApiClient;
import app.util2.ParcelHelper;

import java.util.HashSet;
import java.util.Set;

public final class SubscriptionSync {
    public static long lastSync;

    public static boolean isSubscribed(Context context, int categoryId) {
        // The set is copied because the one owned by the preferences must not be changed. The id
        // is compared as decimal text, so 12 matches "12".
        Set<String> ids = new HashSet<>(context.getApplicationContext().getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).
                        getStringSet("category_ids", new HashSet<>()));
        return ids.contains(String.valueOf(categoryId));
    }

    public static void syncSubscriptions(final Context context) {
        // Users without a positive server id are skipped, and lastSync is left untouched.
        if (UserPreferencesStore.getServerUserId(context) <= 0) return;
        final long now = SystemClock.elapsedRealtime();
        // The call proceeds only when ParcelHelper.isExpired accepts now, lastSync and 1,800,000
        // ms.
        if (!ParcelHelper.isExpired(now, lastSync,  30L * 60 * 1_000L)) return;
        // The time is stamped before sending, so calls made during the request are checked against
        // it.
        lastSync = now;
        final Context appContext = context.getApplicationContext();

        ApiClient.getInstance().getService().getMyPodcastSubscriptions("getMyPodcastSubscriptions", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc")
                .enqueue(new Callback<BasicResponse<SubscribedIdsData>>() {
                    @Override
                    public void onResponse(Call<BasicResponse<SubscribedIdsData>> call, Response<BasicResponse<SubscribedIdsData>> result) {
                        // Resetting lastSync to 0 lets the next call go ahead without waiting out
                        // the window.
                        if (!result.isSuccessful() || result.body() == null || result.body().getData() == null) {
                            lastSync = 0L; // allow a retry on the next call
                            return;
                        }

                        // This is a full replacement. Ids missing from the reply are removed
                        // locally, and an empty list clears all subscriptions, unlike
                        // LikedNewsSync, which only adds.
                        Set<String> ids = new HashSet<>();
                        for (Integer idElement : result.body().getData().ids) {
                            // Null and non-positive ids are skipped.
                            if (idElement == null || idElement <= 0) continue;
                            int id = idElement;
                            ids.add(String.valueOf(id));
                        }
                        appContext.getApplicationContext().getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).
                                edit().putStringSet("category_ids", ids).apply();
                    }

                    @Override
                    public void onFailure(Call<BasicResponse<SubscribedIdsData>> call, Throwable t) {
                        lastSync = 0L; // allow a retry on the next call
                    }
                });
    }

}
