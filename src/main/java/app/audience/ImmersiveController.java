package app.audience;

import app.network.ApiClient;

import com.talnodor.api.response.BasicResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts what a listener just did (a dedication sent, a biography read, a podcast liked...) to the
 * audience wall, where getAudienceEvents lists it. The wall is a side show: the reply and any
 * failure are ignored, and an event without a user id is not sent.
 */
public final class ImmersiveController {

    /**
     * text is the sentence shown on the wall, icon the name of its icon ("ic_bio", "ic_share"...),
     * relatedId and relatedName the item it is about (0 and null when none).
     */
    public static void sendAudienceEvent(String userId, String text, String icon, int relatedId, String relatedName) {
        if (userId == null || userId.isEmpty()) return;
        ApiClient.getService()
                .addAudienceEvent("addAudienceEvent", userId, text, icon, relatedId, relatedName, "YOUR_API_KEY")
                .enqueue(new Callback<BasicResponse<Void>>() {
                    @Override
                    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
                    }

                    @Override
                    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
                    }
                });
    }
}
