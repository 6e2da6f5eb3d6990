/*
 * Handles Retrofit results for two screens chosen by kind. Kind 1 fills a gallery fragment's photo
 * list or shows its empty or error layout; any other kind copies ad settings from a config
 * response into shared preferences. For kind 1, both onResponse and onFailure first check the
 * fragment's lifecycle flag and isAdded, then clear loading, then make one of the recycler, empty
 * layout and error layout visible and hide the others. Failures for other kinds do nothing.
 */
package app.session;

import app.ui.ChatCallbackHandler;
import app.ui.PhotoAdapter;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import com.talnodor.api.models.Photo;
import com.talnodor.api.models.RadioConfigDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.GalleryPhotoFragment;
import com.talnodor.slyradiotv.MainActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * kind selects the behaviour of onResponse and onFailure, and target must match it: a
 * GalleryPhotoFragment for kind 1, a MainActivity for any other kind.
 */
public final class MultiCallback implements Callback {
    public final int kind;
    public Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response result) {
        switch(this.kind) {
            case 1: {
               // The raw OkHttp response supplies isSuccessful and the status code; the parsed
               // body comes from result.body().
               Response response = result.raw();
               GalleryPhotoFragment fragment = (GalleryPhotoFragment) this.target;
               // The lifecycle flag and isAdded must both pass before any view is touched; a late
               // response is dropped.
               if(!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
                   return;
               }

               if(!fragment.isAdded()) {
                   return;
               }

               // Loading is cleared before the outcome is inspected, so each path past the guards
               // ends it.
               fragment.setLoading(false);
               Object payload = result.body();
               // Success needs isSuccessful(), a non-null payload and isSuccess(); anything
               // else shows the error layout.
               if((response.isSuccessful()) && payload != null && (((BasicResponse) payload).isSuccess())) {
                   // A null or empty data list is not an error: it hides the recycler and error
                   // layout and shows the empty layout.
                   List data = (List) ((BasicResponse) payload).getData();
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
                       // Each successful load builds a new PhotoAdapter, whose ChatCallbackHandler
                       // holds the fragment and this same list, and replaces the recycler's
                       // adapter instead of updating the previous one.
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
                   // The logged code is the HTTP status, so a 200 whose body reports isSuccess
                   // false logs 200.
                   Log.e("GalleryDebug", "Erreur API : " + response.code());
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
                // Preferences are written only when the response is successful and the payload is
                // non-null; otherwise the stored values stay as they were.
                if (result.raw().isSuccessful()) {
                    Object payload = result.body();
                    if (payload != null) {
                        // The data is cast to RadioConfigDTO; null data returns before the
                        // preferences are opened.
                        RadioConfigDTO configDTO = (RadioConfigDTO) ((BasicResponse) payload).getData();
                        if (configDTO == null) {
                            return;
                        }
                        // Preferences are opened through the application context rather than the
                        // activity, in the "UserPreferences" file.
                        SharedPreferences sharedPreferences = ((MainActivity) this.target).getApplicationContext().getSharedPreferences("UserPreferences", 0);
                        // Each key gets its own edit and apply, so the two are committed
                        // separately; ads_on stores 1 or 0 rather than a boolean.
                        sharedPreferences.edit().putInt("ads_capping_hours", configDTO.ads_capping_hours).apply();
                        sharedPreferences.edit().putInt("ads_on", configDTO.ads_enabled ? 1 : 0).apply();
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        switch(this.kind) {
            case 1: {
                GalleryPhotoFragment fragment = (GalleryPhotoFragment) this.target;
                // The same lifecycle and isAdded guards as onResponse drop failures that arrive
                // after the fragment has gone.
                if(!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
                    return;
                }

                if(!fragment.isAdded()) {
                    return;
                }

                fragment.setLoading(false);
                Log.e("GalleryDebug", "Echec : " + error.getMessage());
                // A failure shows the error layout, if present, and hides the recycler and the
                // empty layout.
                fragment.photosRecycler.setVisibility(8);
                if(fragment.emptyLayout != null) {
                    fragment.emptyLayout.setVisibility(8);
                }

                if(fragment.errorLayout != null) {
                    fragment.errorLayout.setVisibility(0);
                }
                return;
            }
            // Other kinds ignore failures, leaving the stored preferences unchanged.
            default:
                return;
        }
    }
}
