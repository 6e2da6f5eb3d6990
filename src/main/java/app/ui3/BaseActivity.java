package app.ui3;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.preference.PreferenceManager;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.background.CodecUtils;
import app.core2.Notifier;
import app.core2.SessionTracker;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.SessionManager;
import app.tracking.Tracker;
import app.work.ScrollToBottomTask;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base screen for the drawer, the sliding player panel, the bottom navigation and the background
 * image. It keeps PlayerService bound while started and follows background preference changes
 * while it exists.
 */
public class BaseActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public SlidingUpPanelLayout slidingPanel;
    public BottomNavigationView bottomNav;
    public ImageView backgroundImage;
    public NavController navController;

    // SharedPreferences pour les choix de l'utilisateur (couleur, image)
    public SharedPreferences preferences;
    public PreferenceChangeListener preferenceListener;


    // --- BOUND SERVICE INTEGRATION ---
    public boolean serviceBound = false; // état de la connexion au service

    public static final int DEFAULT_VALUE = 0;


    /**
     * serviceBound becomes true as soon as bindService is called and stays true until onStop
     * unbinds. onStop relies on it to decide whether to unbind.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This cast assumes PlayerService hands back its LocalBinder. Any other binder type
            // throws ClassCastException here.
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            PlayerService playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This runs when the connection drops unexpectedly, not after unbindService. The
            // binding stays registered, so the flag is kept and onStop still unbinds.
        }
    };
    // --- END BOUND SERVICE ---

    @Override
    public final void attachBaseContext(Context newBase) {

        // 1. On lit la langue choisie dans les préférences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newBase);
        // When no language was ever saved, the UI falls back to "fr".
        String languageTag = prefs.getString("app_language", "fr");

        // 2. On force la langue par défaut de Java
        java.util.Locale locale = java.util.Locale.forLanguageTag(languageTag);
        // The JVM default changes too, so locale-dependent calls that take no explicit Locale
        // match the UI language.
        java.util.Locale.setDefault(locale);

        // 3. On applique la nouvelle langue à une configuration
        android.content.res.Configuration config = new android.content.res.Configuration(newBase.getResources().getConfiguration());

        config.setLocales(new android.os.LocaleList(locale));
        // Each createConfigurationContext returns a new context. The font step copies this
        // context's configuration so the chosen locale is kept. The fixed 0.8f scale replaces the
        // system font-size setting rather than multiplying it.
        newBase = newBase.createConfigurationContext(config);

        // 4. 🚀 LA MAGIE POUR BAISSER LA TAILLE DE LA POLICE
        // On prend la configuration qu'on vient de créer pour la langue
        android.content.res.Configuration fontConfig = new android.content.res.Configuration(newBase.getResources().getConfiguration());

        // On baisse globalement la taille de la police (ex: à 80%, 0.8f)
        // Tu peux descendre à 0.75f ou 0.7f si tu veux que ce soit encore plus compact !
        fontConfig.fontScale = 0.8f;

        // On l'applique à nouveau au contexte
        Context finalContext = newBase.createConfigurationContext(fontConfig);

        // On passe l'univers modifié (Langue + Taille) à la suite du système
        super.attachBaseContext(finalContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // ⚠️ ON ATTRAPE LE THÈME ICI AVEC UNE SAUVEGARDE ANTI-CRASH ⚠️
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);
        // Any value other than "dark_blue", including a missing one, takes the day branch.
        String currentTheme = prefs.getString("custom_theme", "");
        if (currentTheme == null) currentTheme = "";
        // On force le mode nuit selon le thème à chaque démarrage (2 = nuit, 1 = jour)
        if ("dark_blue".equals(currentTheme)) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        // The mode is chosen before super.onCreate so the activity starts in it. setTheme must
        // still come before setContentView, or the layout inflates with the old theme.
        super.onCreate(savedInstanceState);

        if ("dark_blue".equals(currentTheme)) {
            setTheme(R.style.Theme_SlyWebRadio_DarkBlue);
        } else {
            setTheme(R.style.Theme_SlyWebRadio);
        }

        // 1. Mode edge-to-edge
        Window window = getWindow();
        // On active le mode edge-to-edge manuellement :
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // With the bar-background flag and a transparent colour, the layout shows behind the
        // status bar.
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

        setContentView(R.layout.activity_base);

        // Initialisation des vues
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        slidingPanel = findViewById(R.id.sliding_layout);
        bottomNav = findViewById(R.id.bottomNavigationView);
        backgroundImage = findViewById(R.id.iv_background_blur);

        // --- 2. Récupération du navController avec gestion d'erreur (plus sûr) ---
        Fragment navHostFragment = getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // A missing or wrong-type nav host fails fast here. Without it, navController would stay
        // null for every later navigation.
        if (navHostFragment instanceof NavHostFragment) {
            navController = ((NavHostFragment) navHostFragment).getNavController();
        } else {
            throw new IllegalStateException("NavHostFragment introuvable. Vérifie activity_base.xml → @id/nav_host_fragment");
        }

        // Back is handled with this activity as lifecycle owner. BackPressCallback3 collapses the
        // panel, then tries the nav stack, then finishes.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback3(this));

        if (drawerLayout != null) {
            // --- Désactivation du glissement ---
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Posted so it runs after the drawer's first layout pass.
            drawerLayout.post(new ScrollToBottomTask(this, 7));
        }

        // --- 3. Listener SharedPreferences ---
        preferences = getSharedPreferences("player_custom_prefs", Context.MODE_PRIVATE);
        // preferences must be set before this call, because updateBackground reads it without a
        // null check.
        updateBackground();

        // SharedPreferences keeps only weak references to listeners, so this field is what keeps
        // the listener alive.
        if (preferenceListener == null) preferenceListener = new PreferenceChangeListener(this);

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        // The panel always starts collapsed, whatever state was restored.
        collapsePanel();

    }

    public void collapsePanel() {
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    // --- UTILITY METHODS ---
    public final void updateBackground() {
        // Does nothing when the layout has no background image view.
        if (backgroundImage == null) return;

        SharedPreferences prefs = this.preferences;

        // Colour mode wins over any saved image URI.
        boolean useColor = prefs.getBoolean("use_color", false);
        // The default colour is black at alpha 0x1A, about 10% opacity (26/255).
        int colorValue = prefs.getInt("custom_color_value", Color.parseColor("#1A000000"));

        // Image URI (peut être vide)
        String uriString = prefs.getString("background_uri", "");

        // Slider global : 0 - 100
        int blurPercent = prefs.getInt("blur_level", 50);

        // --- Mode Couleur -------------------------------------------------
        if (useColor) {
            backgroundImage.setImageDrawable(new ColorDrawable(colorValue));
            return;
        }

        // --- Aucun URI → rien à afficher ---------------------------------
        if (uriString == null || uriString.trim().isEmpty()) {
            backgroundImage.setImageDrawable(null);
            return;
        }

        Uri uri = Uri.parse(uriString);

        // --- Conversion 0–100 → 0–25 --------------------------------------
        int radius = Math.max(0, Math.min(25, (int)(blurPercent * 0.25f)));

        // --- Échantillonnage selon le niveau de blur ----------------------
        int samplingFactor;            // facteur d'échantillonnage du blur

        // The radius is a quarter of the percent, truncated and clamped to 0–25. For example, 50
        // gives 12 and 100 gives 25. Sampling grows with blur: below 40 gives 1, 40–79 gives 2, 80
        // and up gives 3.
        if (blurPercent < 40) {
            samplingFactor = 1;
        } else if (blurPercent < 80) {
            samplingFactor = 2;
        } else {
            samplingFactor = 3;
        }

        boolean isAuto = false;

        // --- Vérifie si le réseau est connecté ---------------------------
        boolean connected=false;
        try {
            connected = SessionManager.getInstance().connected;
            // isAuto is true only while offline. If SessionManager throws, it stays
            // false and the blurred image is loaded.
            isAuto = !connected;
        } catch (Throwable ignored) {}

        // Only this branch loads the URI. The other branch gives the view to Glide and then falls
        // back to the rounded drawable if the view is still empty.
        if (!isAuto) {
            // --- CONNECTÉ : blur Glide ---------------------------------
            Glide.with(this)
                    .load(uri)
                    .apply(new RequestOptions()
                            .transform(new BlurTransformation(radius, samplingFactor))
                    )
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade(300)) // montée en douceur (300 ms)
                    .error(R.drawable.bg_blur_rounded)
                    .into(backgroundImage);
        }

        else {
            // --- HORS LIGNE : pas d'image de fond, zéro blur --------------------
            Glide.with(this).clear(backgroundImage);

            // Si aucune image → fallback propre
            if (backgroundImage.getDrawable() == null) {
                backgroundImage.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.bg_blur_rounded)
                );
            }
        }
    }
    /**
     * Only "quit" finishes the activity. "Stay" and the close button just dismiss.
     */
    public final void showExitDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this,0);

        // 2. Charger le layout personnalisé
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the custom layout's own shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 3. Gérer les clics
        View btnQuit = dialogView.findViewById(R.id.btn_quit);
        View btnStay = dialogView.findViewById(R.id.btn_stay);
        View close=dialogView.findViewById(R.id.exit_close);

        btnQuit.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        btnStay.setOnClickListener(v -> dialog.dismiss());
        close.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The bottom sheet and the Tracker event fire on every call. Only the server analytics request
     * is throttled, per title and message pair, for Notifier.timeoutMillis.
     */
    public final void showNavigationError(Runnable onRetry) {

        // --- Map analytics (safe) ---
        HashMap<String, Object> map = new HashMap<>();
        // This is the runtime subclass name, not "BaseActivity".
        map.put("screen", getClass().getSimpleName());

        Tracker.getInstance().sendEvent(
                null,
                "error_navigation",
                "showNavErrorSheet",
                map
        );

        // --- Message déjà précalculé ---
        String title = getString(R.string.title_action_impossible);
        String message = getString(R.string.nav_error_cannot_open_screen);

        // --- anti-spam UI ---

        final java.util.HashMap<String, Long> shownMessages = Notifier.shownMessages;

        // --- Bottom sheet UI ---
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View v = LayoutInflater.from(this)
                .inflate(R.layout.bs_error_action, null, false);

        dialog.setContentView(v);

        TextView tvTitle = v.findViewById(R.id.tvTitle);
        TextView tvMessage = v.findViewById(R.id.tvMessage);
        View btnRetry = v.findViewById(R.id.btnRetry);

        if (title != null) tvTitle.setText(title);
        if (message != null) tvMessage.setText(message);

        btnRetry.setOnClickListener(v1 -> {
            dialog.dismiss();
            // The sheet closes first. onRetry may be null.
            if (onRetry != null) onRetry.run();
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // --- Force expanded state ---
        View parent = (View) v.getParent();
        // Forced open after show() so the sheet never appears half-collapsed.
        if (parent != null) {
            BottomSheetBehavior<View> behavior =
                    BottomSheetBehavior.from(parent);
            behavior.setState(
                    BottomSheetBehavior.STATE_EXPANDED
            );
        }

        // =========================================================
        // --- Analytics (cooldown admin) ---
        // =========================================================
        String errorMessage = (title == null ? "" : title)
                + (message == null ? "" : (" - " + message));
        Context context = getApplicationContext();
        // --- anti-spam (même clé partout) ---
        String keyUnique = "error_navigation|" + errorMessage;

        // The key is "error_navigation|" + title + " - " + message. The map is shared through
        // Notifier, so the same error raised elsewhere also counts.
        final long timeoutMillis = Notifier.timeoutMillis;
        long now = System.currentTimeMillis();

        Long lastTimestamp = shownMessages.get(keyUnique);
        if (lastTimestamp != null && (now - lastTimestamp) < timeoutMillis) {
            return;
        }

        // The timestamp is stored before sending, so a failed request still starts the cooldown.
        shownMessages.put(keyUnique, now);

        // --- User ID (sécurisé) ---
        int userId = 0;
        try {
            String uid = UserPreferencesStore.getUserIdString(context);

            if (uid != null && !uid.trim().isEmpty()) {
                // A non-numeric id throws, gets caught, and leaves userId at 0.
                userId = Integer.parseInt(uid);
            }
        } catch (Exception ignored) {}

        // --- App version ---
        String appVersion = "";
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (appVersion == null) appVersion = "";
        } catch (Exception ignored) {
            appVersion = "";
        }

        // --- Version code ---
        long versionCode = -1;
        try {
            android.content.pm.PackageInfo info =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28. Older devices use the int versionCode. If the
            // lookup fails, the value stays -1.
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? info.getLongVersionCode()
                    : info.versionCode;
        } catch (Exception ignored) {}

        // --- Construction JSON debugInfo ---
        String debugInfo = String.format(
                Locale.US,
                "{"
                        + "\"app_version\":\"%s\","
                        + "\"version_code\":%d,"
                        + "\"device\":\"%s\","
                        + "\"sdk\":%d"
                        + "}",
                appVersion,
                versionCode,
                Build.MODEL != null ? Build.MODEL : "",
                Build.VERSION.SDK_INT
        );

        // --- Envoi API ---
        // debugInfo is formatted with Locale.US so its numbers stay ASCII after attachBaseContext
        // changes the default locale.
        RadioApiService api = ApiClient.getService();

        // The call does not wait for a response; the result goes to ApiCallback.
        api.trackAnalyticsEvent(
                "logAction",
                "error_navigation",
                errorMessage,
                userId,
                "YOUR_API_SECRET",
                debugInfo
        ).enqueue(new CodecUtils(7)
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister listener
        if (preferences != null && preferenceListener != null) {
            // Pairs with the registration in onCreate.
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        SessionTracker.endSession(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 1. Fermer le drawer pour qu'il ne soit pas visible dans l'aperçu
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            // onCreate also locks the drawer closed, but onResume unlocks it. In practice the lock
            // holds only while paused or before the first resume.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("screen", this.getClass().getSimpleName());
        // This sends an event on every resume, not just the first display.
        Tracker.track(
                "activity_view",
                this.getClass().getSimpleName(),
                params
        );

    }

    @Override
    public void onStart() {
        super.onStart();
        // Lier PlayerService
        Intent intent = new Intent(this, PlayerService.class);
        // Binding in onStart and unbinding in onStop ties the connection to the visible period.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Délier PlayerService
        if (serviceBound) {
            // unbindService on a connection that is not bound throws IllegalArgumentException.
            // That is why the flag check is here.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
