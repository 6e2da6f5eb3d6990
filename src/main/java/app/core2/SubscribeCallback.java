/*
 * Handles the server reply to a subscribe or unsubscribe request for one podcast category. On
 * success, it copies the id set stored in the "podcast_subscriptions" preferences, adds or removes
 * the category id as text, and writes the new set back. In every case, it then reports to the
 * ResponseHandler the locally stored state and whether the request succeeded.
 */
package app.core2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import com.talnodor.api.response.BasicResponse;

import callbacks.ResponseHandler;

import java.util.HashSet;
import java.util.Set;

public final class SubscribeCallback implements Callback<BasicResponse<Void>> {

    public final Context context;
    public final int categoryId;
    public final boolean subscribed;
    public final ResponseHandler listener;

    public SubscribeCallback(Context context, int categoryId, boolean subscribed, ResponseHandler listener) {
        this.context = context;
        this.categoryId = categoryId;
        this.subscribed = subscribed;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        boolean success = result.isSuccessful() && result.body() != null && result.body().isSuccess();
        if (success) {
            // The set returned by getStringSet must not be modified, so it is copied before any
            // change.
            Set<String> ids = new HashSet<>(context.getApplicationContext().getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).
                            getStringSet("category_ids", new HashSet<>()));
            Set<String> next = new HashSet<>(ids);
            // A non-positive category id changes nothing, but the unchanged set is still written
            // back.
            if (this.categoryId > 0) {
                if (this.subscribed) {
                    next.add(String.valueOf(this.categoryId));
                } else {
                    next.remove(String.valueOf(this.categoryId));
                }
            }
            this.context.getApplicationContext().getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).
                    edit().putStringSet("category_ids", next).apply();
        }
        // apply() updates the in-memory preferences at once, so isSubscribed already sees the new
        // set.
        this.listener.showSubscribeResult(SubscriptionSync.isSubscribed(this.context, this.categoryId), success);
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        // On a network failure, the stored state is reported unchanged, with success set to false.
        this.listener.showSubscribeResult(SubscriptionSync.isSubscribed(this.context, this.categoryId), false);
    }
}
