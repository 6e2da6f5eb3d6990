/*
 * Builds the share text for an artist from a localized template, and also serves as a Retrofit
 * callback whose response and failure handlers do nothing.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import com.talnodor.slywebradio.R;

import config.AppConfig2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppHelper implements Callback {

    public final int type;

    public AppHelper(int type) {
        this.type = type;
    }

    /**
     * A non-blank link is trimmed and used as is; otherwise the URL becomes the base URL plus
     * "/artist/" plus the URI-encoded, trimmed name, so " A B " gives base + "/artist/A%20B". The
     * template still gets the untrimmed name. artistName must be non-null when link is blank.
     */
    public static String buildArtistShareText(Context context, String artistName, String link) {
        String shareUrl;
        if (link != null && !link.trim().isEmpty()) {
            shareUrl = link.trim();
        } else {
            String encode = Uri.encode(artistName.trim());
            StringBuilder builder = new StringBuilder();
            shareUrl = AppConfig2.getBaseUrl();
            builder.append(shareUrl);
            builder.append("/artist/");
            builder.append(encode);
            shareUrl = builder.toString();
        }
        return context.getString(R.string.share_artist_text, artistName, shareUrl);
    }

    @Override
    public void onResponse(Call apiCall, Response callResult) {
    }

    @Override
    public void onFailure(Call apiCall, Throwable error) {
    }

}
