/*
 * A Retrofit callback shared by three screens. Kind 0 updates the About screen's version chip from
 * the latest app version. Kind 1 calls setFavorite with true on video details when the server does
 * not confirm. Any other kind reports the outcome of a content report in a long Toast. The target
 * is cast per kind, so it must be a FragmentAboutApp, a FragmentVideoDetails or a Context to
 * match.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.talnodor.api.models.AppVersion;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResponseHandler2 implements Callback {
    public final int kind;
    public final Object target;

    public ResponseHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFailure(Call call, Throwable t) {
    }

    /**
     * Not part of the Callback contract. It casts target to LoginActivity, logs the error, ends
     * the loading state and shows the message in a short Toast (0).
     */
    public void showBiometricError(String error) {
        Log.e("LoginActivity", "Biometric error: " + error);
        LoginActivity self = (LoginActivity) this.target;
        self.setLoading(false);
        Toast.makeText(self, error, 0).show();
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response result) {
        switch (this.kind) {
            case 0:
                FragmentAboutApp about = (FragmentAboutApp) this.target;
                // All of these must hold before any view work: the fragment's AtomicBoolean flag
                // is set, the fragment is added, the reply is 2xx with a body, and the chip view
                // exists.
                if (((AtomicBoolean) about.subscriptions.payload).get() && about.isAdded() && result.isSuccessful() && result.body() != null && about.versionChip != null) {
                    // Compares the server's latest version with the literal, ignoring case. Any
                    // other value, older or newer, shows that an update is available.
                    boolean up2Date = "1.11".equalsIgnoreCase(((AppVersion) result.body()).getLatestVersion());
                    if (about.isAdded() && about.versionChip != null) {
                        TextView textView = about.versionChip;
                        textView.setText(up2Date ? R.string.app_up_to_date : R.string.update_available);
                        // One color is resolved and reused for the text, stroke and icon tint,
                        // picked by the same up-to-date test as the text and icon.
                        int color = ContextCompat.getColor(about.requireContext(), up2Date ? R.color.sly_lit_4caf50 : R.color.sly_lit_f44336);
                        about.versionChip.setTextColor(color);
                        about.versionChip.setChipStrokeColor(ColorStateList.valueOf(color));
                        about.versionChip.setChipIconResource(up2Date ? R.drawable.ic_check : R.drawable.ic_update);
                        about.versionChip.setChipIconTint(ColorStateList.valueOf(color));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                FragmentVideoDetails videoDetails = (FragmentVideoDetails) this.target;
                if (((AtomicBoolean) videoDetails.lifecycleHelper.payload).get()) {
                    // Only a 2xx reply whose body says isSuccess() leaves the fragment alone. A
                    // non-2xx code, an empty body or isSuccess() false all call setFavorite with
                    // true.
                    if (!(result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess())) {
                        FragmentVideoDetails.setFavorite(videoDetails, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                Context context = (Context) this.target;
                // Any 2xx counts as sent, and the body is not read.
                if (result.isSuccessful()) {
                    Toast.makeText(context, R.string.report_sent, 1).show();
                    return;
                }
                int code = result.code();
                // 401 and 400 each get their own message, and every other error code gets the
                // generic report error.
                if (code == 401) {
                    Toast.makeText(context, R.string.report_login_required, 1).show();
                    return;
                } else if (code == 400) {
                    Toast.makeText(context, R.string.report_own_content, 1).show();
                    return;
                } else {
                    Toast.makeText(context, R.string.report_error, 1).show();
                    return;
                }
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0:
                // A failed version request leaves the chip unchanged.
                return;
            case 1:
                FragmentVideoDetails fragment = (FragmentVideoDetails) this.target;
                // Uses the same flag check as onResponse. A network error then calls setFavorite
                // with true, just like a rejected reply.
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
                    return;
                }
                FragmentVideoDetails.setFavorite(fragment, true);
                return;
            default:
                // For reports, a network failure shows the same generic error as an unexpected
                // HTTP code.
                Toast.makeText((Context) this.target, R.string.report_error, 1).show();
                return;
        }
    }
}
