/*
 * Fetches the signed-in user's liked news ids from the server and marks each one as liked in
 * UserPreferencesStore. A static lastSync time gates the calls. It is stamped before the request
 * is sent and reset to zero on any failed or empty reply, so the next call can try again.
 */
package app.core2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.SystemClock;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikedNewsData;
import com.talnodor.utils.UserPreferencesStore;

import app.network.ApiClient;
import app.util2.ParcelHelper;

public final class LikedNewsSync {
    public static long lastSync;

    public static void syncLikedNews(final Context context) {
        // Users without a positive server id are skipped, and lastSync is left untouched.
        if (UserPreferencesStore.getServerUserId(context) <= 0) return;
        final long now = SystemClock.elapsedRealtime();
        // The call proceeds only when ParcelHelper.isExpired accepts now, lastSync and a 30-minute
        // window of 1,800,000 ms.
        if (!ParcelHelper.isExpired(now, lastSync, 30L * 60 * 1_000L)) return;
        // The time is stamped before enqueueing, so calls made while the request is in flight are
        // checked against it.
        lastSync = now;
        // The callback keeps the application context rather than the context the caller passed in.
        final Context appContext = context.getApplicationContext();

        ApiClient.getInstance().getService()
                .getMyLikedNews("getMyLikedNews", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc")
                .enqueue(new Callback<BasicResponse<LikedNewsData>>() {
                    @Override
                    public void onResponse(Call<BasicResponse<LikedNewsData>> call, Response<BasicResponse<LikedNewsData>> result) {
                        if (!result.isSuccessful()  || result.body() == null || result.body().getData() == null) {
                            lastSync = 0L; // allow a retry on the next call
                            return;
                        }
                        for (Integer idElement : result.body().getData().ids) {
                            // Null and non-positive ids are skipped. Ids are only ever set to
                            // liked here, so ids missing from the reply keep whatever state they
                            // already had.
                            if (idElement == null || idElement <= 0) continue;
                            int id = idElement;
                            UserPreferencesStore.setNewsLiked(appContext, id, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse<LikedNewsData>> call, Throwable t) {
                        lastSync = 0L; // allow a retry on the next call
                    }
                });
    }

}
