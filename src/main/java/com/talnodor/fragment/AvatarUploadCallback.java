/*
 * Handles an avatar upload response in two stages. The first runs whatever the fragment's state:
 * on an HTTP success whose data holds a non-empty avatar_url, it saves that URL to user
 * preferences and rebuilds the navigation header of the activity captured at construction. The
 * second runs only while the lifecycle flag is set and the fragment is attached. It sends
 * new_avatar to the server through a call whose result is ignored, saves avatar_url again, shows
 * it in the avatar view and refreshes the header of the fragment's current activity. Otherwise it
 * logs the error body and shows an error snackbar.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import retrofit2.Response;
import app.core2.ImageLoader;
import app.network.RadioApiService;
import app.ui.MiscUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * Handles the avatar upload response: stores the new avatar URL locally,
 * sends it to the server, shows the new photo and refreshes the navigation
 * header.
 */
public final class AvatarUploadCallback implements retrofit2.Callback<BasicResponse<Map<String, String>>> {

    public final HomeFragment fragment;
    /**
     * Used for the first-stage save, so that save does not depend on the fragment still being
     * attached when the answer arrives.
     */
    public final Context context;
    /**
     * The first-stage header refresh goes through this activity, while the second stage asks the
     * fragment for its current one.
     */
    public final androidx.fragment.app.FragmentActivity activity;
    public final RadioApiService service;
    /**
     * Passed unchanged to updateAvatarUrl along with the new avatar name.
     */
    public final String userId;

    public AvatarUploadCallback(HomeFragment fragment, Context context,
                                androidx.fragment.app.FragmentActivity activity, RadioApiService service, String userId) {
        this.fragment = fragment;
        this.context = context;
        this.activity = activity;
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void onResponse(retrofit2.Call<BasicResponse<Map<String, String>>> call,
                  Response<BasicResponse<Map<String, String>>> result) {
        // Mettre à jour l'url en local immédiatement
        okhttp3.Response httpResponse = result.raw();
        BasicResponse<Map<String, String>> body = result.body();
        // The status is read from the raw OkHttp response; a 2xx answer with a null body falls
        // through to the error path below.
        if (httpResponse.isSuccessful() && body != null) {
            // A missing or empty avatar_url skips only this local save; the second stage below is
            // still reached.
            if (body.getData() != null && !TextUtils.isEmpty(body.getData().get("avatar_url"))) {
                String url = body.getData().get("avatar_url");
                UserPreferencesStore.saveUserAvatar(context, url);
                // Mettre à jour le header de la nav tout de suite
                if (activity instanceof MainActivity) {
                    MainActivity ma = (MainActivity) activity;
                    if (ma.navigationView != null)
                        ma.setupNavigationHeader(ma.navigationView, true);
                }
            }
        }
        // The fragment's views are touched from here on, so the result stops once the lifecycle
        // flag is cleared; the save above has already happened by then.
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get()) return;
        Context ctx = fragment.getContext();
        View root = fragment.getView();
        // root may still be null here; it is checked again before each view update.
        if (!fragment.isAdded() || ctx == null) return;
        // Only non-null data is required here, and new_avatar and avatar_url are read as they are,
        // null included.
        if (httpResponse.isSuccessful() && body != null && body.getData() != null) {
            String newAvatar = body.getData().get("new_avatar");
            String fullUrl = body.getData().get("avatar_url");
            // Enregistrer le nouvel avatar côté serveur
            service.updateAvatarUrl("updateUserAvatar", userId, newAvatar, "YOUR_APP_TOKEN")
                    .enqueue(new AvatarNoOpCallback());
            // Saved again with the fragment's own context and also kept in fragment.avatarUrl.
            UserPreferencesStore.saveUserAvatar(ctx, fullUrl);
            fragment.avatarUrl = fullUrl;
            // Without a view or avatar view, neither the image load nor the success snackbar
            // happens.
            if (root != null && fragment.avatarView != null) {
                ImageLoader.loadInto(
                    com.bumptech.glide.Glide.with(ctx), fullUrl, fragment.avatarView, true, null
                );
                MiscUtils.showSnackbar(R.string.photo_mise_jour, -1, root, root);
            }
            // Mettre à jour le header de la nav avec la nouvelle photo
            androidx.fragment.app.FragmentActivity actFv = fragment.getActivity();
            // The fragment's current activity is used here, so on a success both header refreshes
            // can run.
            if (actFv instanceof MainActivity) {
                MainActivity ma = (MainActivity) actFv;
                if (ma.navigationView != null)
                    ma.setupNavigationHeader(ma.navigationView, true);
            }
            // Keeps the success path from reaching the error logging below.
            return;
        }
        String err = null;
        // Reading the error body can throw an IOException; any exception leaves err null so the
        // log line still prints.
        try {
            if (result.errorBody() != null) err = result.errorBody().string();
        } catch (Exception ignored) {}
        // Reached for a non-2xx status, a null body or null data.
        Log.e("AvatarUpload", "Réponse invalide : code=" + httpResponse.code() + " body=" + err);
        if (root != null)
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_mise_jour_du_profil, -1, root, root);
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<Map<String, String>>> call, Throwable t) {
        // Logged before the guard so the failure is recorded even after the fragment is gone.
        Log.e("AvatarUpload", "Échec upload avatar", t);
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()) return;
        View root = fragment.getView();
        if (root != null)
            MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, root, root);
    }
}
