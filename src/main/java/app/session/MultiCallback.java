package app.session;

import app.appcheck.AppCheckToken;
import app.logging.LoggingHolder;
import app.logging.TaskLogger;
import app.net.ApiCall;
import app.net.ApiCallback;
import app.net.CallResult;
import app.ui.ChatCallbackHandler;
import app.ui.PhotoAdapter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.RecaptchaActivity;
import com.talnodor.api.models.Photo;
import com.talnodor.api.models.RadioConfigDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.GalleryPhotoFragment;
import com.talnodor.slyradiotv.MainActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * kind selects the behaviour of onResponse and onFailure, and target must match it: a
 * GalleryPhotoFragment for kind 1, a MainActivity for any other kind. onComplete and then ignore
 * kind and expect target to be a LoggingHolder or a Uri.
 */
public final class MultiCallback implements Continuation, ApiCallback, OnCompleteListener {
    public final int kind;
    public Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target stays null and kind 0 takes the default branches.
     */
    public MultiCallback() {
        this.kind = 0;
    }

    @Override
    public void onResponse(ApiCall call, CallResult result) {
        switch(this.kind) {
            case 1: {
               Response response = result.response;
               GalleryPhotoFragment fragment = (GalleryPhotoFragment) this.target;
               // The lifecycle flag and isAlive must both pass before any view is touched; a late
               // response is dropped.
               if(!((AtomicBoolean) fragment.lifecycleHelper.active).get()) {
                   return;
               }

               if(!fragment.isAlive()) {
                   return;
               }

               // Loading is cleared only after those checks, so a dropped response leaves the
               // loading state as it was.
               fragment.setLoading(false);
               Object payload = result.payload;
               // Success needs response.g() true, a non-null payload and isSuccess(); anything
               // else shows the error layout.
               if((response.g()) && payload != null && (((BasicResponse) payload).isSuccess())) {
                   List data = (List) ((BasicResponse) payload).getData();
                   // A null or empty list shows the empty layout, not the error layout.
                   if(data != null && !data.isEmpty()) {
                       View errorLayout = fragment.errorLayout;
                       if(errorLayout != null) {
                           errorLayout.setVisibility(8);
                       }

                       View emptyLayout = fragment.emptyLayout;
                       if(emptyLayout != null) {
                           emptyLayout.setVisibility(8);
                       }

                       fragment.photosRecycler.setVisibility(0);
                       // A new adapter is built for each response, and the handler gets the same
                       // list that is submitted.
                       ListAdapter<Photo, PhotoAdapter.PhotoViewHolder> adapter = new PhotoAdapter(new ChatCallbackHandler(fragment, data));
                       adapter.submitList(data);
                       fragment.photosRecycler.setAdapter(adapter);
                   }
                   else {
                       fragment.photosRecycler.setVisibility(8);
                       View errorLayout = fragment.errorLayout;
                       if(errorLayout != null) {
                           errorLayout.setVisibility(8);
                       }

                       View emptyLayout = fragment.emptyLayout;
                       if(emptyLayout != null) {
                           emptyLayout.setVisibility(0);
                       }
                   }
               }
               else {
                   Log.e("GalleryDebug", "Erreur API : " + response.d);
                   fragment.photosRecycler.setVisibility(8);
                   View emptyLayout = fragment.emptyLayout;
                   if(emptyLayout != null) {
                       emptyLayout.setVisibility(8);
                   }

                   View errorLayout = fragment.errorLayout;
                   if(errorLayout != null) {
                       errorLayout.setVisibility(0);
                   }
               }
               return;
            }
            default:
                // Preferences are written only when response.g() is true and the payload is
                // non-null; otherwise the stored values stay as they were.
                if (result.response.g()) {
                    Object payload = result.payload;
                    if (payload != null) {
                        RadioConfigDTO configDTO = (RadioConfigDTO) ((BasicResponse) payload).getData();
                        SharedPreferences sharedPreferences = ((MainActivity) this.target).getApplicationContext().getSharedPreferences("UserPreferences", 0);
                        sharedPreferences.edit().putInt("ads_capping_hours", configDTO.ads_capping_hours).apply();
                        // The flag is stored as an int, 1 for enabled and 0 for disabled.
                        sharedPreferences.edit().putInt("ads_on", configDTO.ads_enabled ? 1 : 0).apply();
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(ApiCall call, Throwable error) {
        switch(this.kind) {
            case 1: {
                GalleryPhotoFragment fragment = (GalleryPhotoFragment) this.target;
                if(!((AtomicBoolean) fragment.lifecycleHelper.active).get()) {
                    return;
                }

                if(!fragment.isAlive()) {
                    return;
                }

                fragment.setLoading(false);
                Log.e("GalleryDebug", "Echec : " + error.getMessage());
                fragment.photosRecycler.setVisibility(8);
                if(fragment.emptyLayout != null) {
                    fragment.emptyLayout.setVisibility(8);
                }

                if(fragment.errorLayout != null) {
                    fragment.errorLayout.setVisibility(0);
                }
                return;
            }
            // Other kinds ignore failures, so stored preferences are left unchanged.
            default:
                return;
        }
    }

    public void onComplete(Task task) {
        // target must be a LoggingHolder; its tag labels the log entry.
        TaskLogger.logCompletion(((LoggingHolder) this.target).tag, "joinApplication", task);
    }

    public Object then(Task task) {
        // target must be the Uri to extend.
        Uri encodedUri = (Uri) this.target;
        ProcessDeathHelper processDeathHelper = RecaptchaActivity.N;
        Uri.Builder builder = encodedUri.buildUpon();
        if (task.isSuccessful()) {
            AppCheckToken tokenResult = (AppCheckToken) task.getResult();
            if (tokenResult.getToken() != null) {
                String.valueOf(tokenResult.getToken());
            }
            // The added fragment holds only the fingerprint, as "fac=" followed by it.
            builder.fragment("fac=" + tokenResult.getFingerprint());
        } else {
            StringBuilder sb = new StringBuilder("Unexpected error getting App Check token: ");
            sb.append(task.getException().getMessage());
            Log.e("RecaptchaActivity", sb.toString());
        }
        // A Uri is returned in both branches; on failure it is the original Uri rebuilt without a
        // fragment.
        return builder.build();
    }
}
