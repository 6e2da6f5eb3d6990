/*
 * Handles the server reply to marking a news article as a favorite. On success it sends an
 * audience event that names the article. On an HTTP error, a missing body, a false success flag or
 * a network failure, it reverts the fragment's favorite state. Both handlers first check the
 * AtomicBoolean held by stateHelper and do nothing when it is false.
 */
package app.ui2;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import android.util.Log;

import app.audience.ImmersiveController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FavoriteNewsCallback implements Callback<BasicResponse<Void>> {
    public final FragmentNewsDetails fragment;
    public final int newsId;

    public FavoriteNewsCallback(FragmentNewsDetails fragmentNewsDetails, int i) {
        this.fragment = fragmentNewsDetails;
        this.newsId = i;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> callResult) {
        BasicResponse basicResponse;
        FragmentNewsDetails fragmentNewsDetails = this.fragment;
        if (!((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get()) {
            return;
        }
        // Success needs an HTTP 2xx code, a non-null body and the body's own success flag.
        if (callResult.isSuccessful() && (basicResponse = (BasicResponse) callResult.body()) != null && basicResponse.isSuccess()) {
            try {
                // The event text wraps the title in two string resources, so it needs a context
                // and a title; without either, nothing is sent. Exceptions while sending are
                // logged, not rethrown, and do not revert the favorite.
                if (fragmentNewsDetails.getContext() != null) {
                    if (fragmentNewsDetails.newsTitle != null) {
                        ImmersiveController.sendAudienceEvent(String.valueOf(this.newsId), fragmentNewsDetails.getString(R.string.a_ajout_l_article) + fragmentNewsDetails.newsTitle + fragmentNewsDetails.getString(R.string.ses_favoris), "ic_heart", fragmentNewsDetails.newsId, null);
                        return;
                    }
                }
                return;
            } catch (Exception e) {
                Log.e("AudienceEvent", "Erreur favorite news: " + e.getMessage());
                return;
            }
        }
        FragmentNewsDetails.revertFavorite(fragmentNewsDetails, false);
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable th) {
        FragmentNewsDetails fragmentNewsDetails = this.fragment;
        if (!((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get()) {
            return;
        }
        FragmentNewsDetails.revertFavorite(fragmentNewsDetails, false);
    }
}
