/*
 * Shows an audio ad in a bottom sheet that the user cannot cancel, plays it, and reports it to the
 * server. The static showAdSheet builds the sheet from the weakly held UI context and prepares an
 * ExoPlayer on the application context. It then attaches a playback listener, a volume watcher and
 * a dismiss listener, which all receive this manager and so share its player, sheet and handler. A
 * delayed task acts as a safety timeout. Each early exit and the exception path call onComplete
 * directly, so the caller is never left waiting. release() frees the player and clears posted
 * callbacks.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.AudioAttributes;

import app.chat.DeferredTask;
import app.core2.MainThreadHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.library.DeferredPlayback;
import app.network.RadioApiService;
import androidx.media3.common.MediaItem;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.AdDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.lang.ref.WeakReference;

/**
 * Gère l'affichage, le comptage, la lecture et le logging d'une publicité.
 */
public final class AdManager {

    public final Context appContext;
    /**
     * Retrofit service used only by logAd for the campaign tracking call.
     */
    public final RadioApiService listener;
    /**
     * Carries both the volume watcher and the safety timeout; release() clears it with
     * removeCallbacksAndMessages(null).
     */
    public final MainThreadHandler handler = new MainThreadHandler();
    /**
     * Sent as the second argument of trackAdCampaign on every logAd call.
     */
    public final String apiKey;

    /**
     * Replaced on each showAdSheet call and read by the listener objects that receive the manager;
     * release() and the exception path set it back to null.
     */
    public ExoPlayer player;
    public BottomSheetDialog sheet;
    
    /**
     * Both flags are reset to false at the start of each showAdSheet call, before any listener is
     * given the manager.
     */
    public boolean loading = false;
    public boolean errored = false;

    public AdManager(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull RadioApiService listener) {
        this.appContext = context.getApplicationContext(); // Contexte applicatif : utilisé pour le player, les prefs et l'AudioManager
        this.contextRef = new WeakReference<>(context);    // contextRef : contexte UI (Activity), uniquement pour BottomSheetDialog — jamais persisté
        this.listener = listener;
        this.apiKey = "YOUR_API_KEY";
    }

    /**
     * Weak, so the manager does not keep the Activity alive; once the Activity is collected, get()
     * returns null and the ad is skipped.
     */
    public WeakReference<Context> contextRef;

    // ── Logique Principale ───────────────────────────────────────────────────

    public static void showAdSheet(AdManager manager, AdDTO ad, DeferredPlayback onComplete) {
        // contextRef : utilisé UNIQUEMENT pour créer le BottomSheetDialog (nécessite une Activity)
        Context uiContext = manager.contextRef != null ? manager.contextRef.get() : null;
        // With no UI context there is nothing to attach a dialog to, so playback continues at once
        // without an ad.
        if (uiContext == null) {
            onComplete.run();
            return;
        }

        // Vérifier que l'activité n'est pas détruite
        if (uiContext instanceof android.app.Activity) {
            android.app.Activity act = (android.app.Activity) uiContext;
            // A finishing or destroyed Activity can no longer show a dialog, so the ad is skipped
            // rather than failing later in show().
            if (act.isFinishing() || act.isDestroyed()) {
                onComplete.run();
                return;
            }
        }

        try {
        manager.loading = false;
        manager.errored = false;

        manager.sheet = new BottomSheetDialog(uiContext, R.style.TransparentBottomSheetDialog);
        View v = View.inflate(uiContext, R.layout.bottomsheet_ad_countdown, null);
        manager.sheet.setContentView(v);
        // Back press and outside taps do not close it; it closes only through dismissSheet() or
        // code holding the sheet.
        manager.sheet.setCancelable(false);

        ProgressBar pb = v.findViewById(R.id.ad_progress);
        TextView      countdown = v.findViewById(R.id.ad_countdown);
        TextView      subtitle  = v.findViewById(R.id.ad_subtitle);

        // Thème dynamique
        String colorStr = manager.appContext.getApplicationContext().getSharedPreferences("UserPreferences", Activity.MODE_PRIVATE).getString("app_theme_color", "#FF5722");
        // An invalid stored color string makes parseColor throw, and the progress bar then keeps
        // its default tint.
        try {
            int themeColor = android.graphics.Color.parseColor(colorStr);
            Drawable d = pb.getProgressDrawable();
            if (d != null) {
                // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff
                // form of setColorFilter.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    d.setColorFilter(new android.graphics.BlendModeColorFilter(themeColor, android.graphics.BlendMode.SRC_IN));
                } else {
                    d.setColorFilter(themeColor, android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        } catch (Exception ignore) {}

        // Player — toujours sur appContext (jamais Activity)
        manager.player = new ExoPlayer.Builder(manager.appContext).build();
        AudioAttributes audioAttrs = new AudioAttributes.Builder().setContentType(3).setUsage(1).build();
        // The true flag lets ExoPlayer request and release audio focus itself.
        manager.player.setAudioAttributes(audioAttrs, true);
        manager.player.setMediaItem(MediaItem.fromUri(ad.audio_url));
        manager.player.prepare();

        AdPlaybackListener listener2 = new AdPlaybackListener(manager, ad, pb, countdown, onComplete, subtitle);
        manager.player.addListener(listener2);

        // Surveillance du volume
        AudioManager am = (AudioManager) manager.appContext.getSystemService(Context.AUDIO_SERVICE);
        manager.handler.post(new VolumeWatcher(manager, am, subtitle));

        manager.sheet.setOnDismissListener(new AdDismissListener(manager, ad));
        manager.sheet.show();

        // Timeout sécurité
        int safeDuration = ad.duration_ms > 0 ? ad.duration_ms : 30000;
        // The timeout fires 5 s after the expected end: duration_ms 15000 gives 20000 ms, and a
        // duration of 0 or less gives 30000 + 5000 = 35000 ms.
        manager.handler.postDelayed(new DeferredTask(manager, ad, onComplete, 3), safeDuration + 5000);

        } catch (Exception e) {
            android.util.Log.e("AdManager", "Crash showAdSheet : " + e.getMessage());
            // Releases a player built before the failure so it does not keep decoder and audio
            // resources.
            if (manager.player != null) {
                manager.player.release();
                manager.player = null;
            }
            onComplete.run(); // On ne bloque jamais l'utilisateur
        }
    }

    /**
     * Dismisses only if the sheet is visible but always drops the reference; the dismiss itself
     * triggers the AdDismissListener set in showAdSheet.
     */
    public void dismissSheet() {
        if (sheet != null) {
            if (sheet.isShowing()) sheet.dismiss();
            sheet = null;
        }
    }

    /**
     * Envoie le log de l'interaction publicitaire au serveur.
     */
    public void logAd(AdDTO ad, String action) {
        String os = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        String user = UserPreferencesStore.getUserIdString(appContext);
        
        SharedPreferences prefs = appContext.getApplicationContext().getSharedPreferences("UserPreferences", Activity.MODE_PRIVATE);
        // The anonymous id is generated on the first call, stored with apply(), and reused by
        // every later call.
        String tempId = prefs.getString("anon_user_id", null);
        if (tempId == null) {
            tempId = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("anon_user_id", tempId).apply();
        }
        
        // The anonymous flag is "1" when no user id is stored, for example for a guest, and "0"
        // otherwise.
        String anon = (user == null || user.isEmpty()) ? "1" : "0";
        
        // A null user is sent as an empty string; the response is ignored and a failure is only
        // logged, so tracking never affects playback.
        listener.trackAdCampaign("adsCertify", apiKey, ad.id, ad.name, user != null ? user : "", os, tempId, anon)
                .enqueue(new Callback<BasicResponse<Void>>() {
                    @Override public void onResponse(Call<BasicResponse<Void>> c, Response<BasicResponse<Void>> r) {
                    }
                    @Override public void onFailure(Call<BasicResponse<Void>> c, Throwable  t) {
                        Log.e("AdManager", "Log Ad Failed: " + t.getMessage());
                    }
                });
    }

    /**
     * Stops and frees the player, then drops the posted timeout and volume-watcher callbacks so
     * none run after teardown.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
