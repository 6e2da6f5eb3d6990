package com.talnodor.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import gh.c0_2;
import app.core2.ImageLoader;
import app.network.RadioApiService;
import app.ui.MiscUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Handles the avatar upload response: stores the new avatar URL locally,
 * sends it to the server, shows the new photo and refreshes the navigation
 * header.
 */
public final class AvatarUploadCallback implements gh.f_2<BasicResponse<Map<String, String>>> {

    public final HomeFragment fragment;
    public final Context context;
    public final q1.n_2 activity;
    public final RadioApiService service;
    public final String userId;

    public AvatarUploadCallback(HomeFragment fragment, Context context,
                                q1.n_2 activity, RadioApiService service, String userId) {
        this.fragment = fragment;
        this.context = context;
        this.activity = activity;
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void f(gh.d_2<BasicResponse<Map<String, String>>> call,
                  c0_2<BasicResponse<Map<String, String>>> result) {
        // Mettre à jour l'url en local immédiatement
        Response httpResponse = result.a;
        BasicResponse<Map<String, String>> body = result.b;
        // This block runs before the lifecycle guard, so the stored URL and the navigation header
        // are updated even when the fragment is gone.
        if (httpResponse.g() && body != null) {
            if (body.getData() != null && !TextUtils.isEmpty(body.getData().get("avatar_url"))) {
                String url = body.getData().get("avatar_url");
                UserPreferencesStore.saveUserAvatar(context, url);
                // Mettre à jour le header de la nav tout de suite
                if (activity instanceof MainActivity) {
                    // Uses the activity given at construction, not the one the fragment currently
                    // has.
                    MainActivity ma = (MainActivity) activity;
                    if (ma.navigationView != null)
                        ma.setupNavigationHeader(ma.navigationView, true);
                }
            }
        }
        // Everything below needs the fragment to be still active.
        if (!((AtomicBoolean) fragment.lifecycleState.value).get()) return;
        Context ctx = fragment.l();
        View root = fragment.S;
        if (!fragment.y() || ctx == null) return;
        // Here only the presence of data is required; new_avatar and avatar_url are used as they
        // are read.
        if (httpResponse.g() && body != null && body.getData() != null) {
            String newAvatar = body.getData().get("new_avatar");
            String fullUrl = body.getData().get("avatar_url");
            // Enregistrer le nouvel avatar côté serveur
            service.updateAvatarUrl("updateUserAvatar", userId, newAvatar, "YOUR_APP_TOKEN")
                    .K(new AvatarNoOpCallback());
            // The URL is saved again, this time through the fragment's context.
            UserPreferencesStore.saveUserAvatar(ctx, fullUrl);
            fragment.avatarUrl = fullUrl;
            // The image and the confirmation are shown only when the root view and avatarView both
            // exist.
            if (root != null && fragment.avatarView != null) {
                ImageLoader.loadInto(
                    com.bumptech.glide.c_2.c(ctx).c(ctx), fullUrl, fragment.avatarView, true, null
                );
                MiscUtils.showSnackbar(R.string.photo_mise_jour, -1, root, root);
            }
            // Mettre à jour le header de la nav avec la nouvelle photo
            q1.n_2 actFv = fragment.j();
            if (actFv instanceof MainActivity) {
                MainActivity ma = (MainActivity) actFv;
                if (ma.navigationView != null)
                    ma.setupNavigationHeader(ma.navigationView, true);
            }
            // The return keeps the error path below from running after a success.
            return;
        }
        // Reading the error body is best effort. Any exception leaves err null, and the log line
        // is still written.
        String err = null;
        try {
            if (result.c != null) err = result.c.F();
        } catch (Exception ignored) {}
        // Logs the HTTP code together with the raw error body.
        Log.e("AvatarUpload", "Réponse invalide : code=" + httpResponse.d + " body=" + err);
        if (root != null)
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_mise_jour_du_profil, -1, root, root);
    }

    @Override
    public void g(gh.d_2<BasicResponse<Map<String, String>>> call, Throwable t) {
        // The failure is logged before the guard, so it is recorded even when no UI can be shown.
        Log.e("AvatarUpload", "Échec upload avatar", t);
        if (!((AtomicBoolean) fragment.lifecycleState.value).get() || !fragment.y()) return;
        View root = fragment.S;
        if (root != null)
            MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, root, root);
    }
}
