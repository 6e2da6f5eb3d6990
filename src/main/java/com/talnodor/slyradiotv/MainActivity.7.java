package com.talnodor.slyradiotv;

import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.response.LrclibResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import app.ui2.DismissSheetClickListener;
import listeners.ActivityClickListener;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import app.library.PlayerViewHolder;
import app.ui3.LrcLineTextMapper;
import ui.ShowSyncedLyricsRunnable;
import app.ui3.BottomSheetShowListener;
import ui.BaseActivity;
import app.ui3.DialogCancelListener;
import app.ui3.NavigateHomeClickListener;
import ui.ShowPlainLyricsRunnable;
import ui.DrawerClickListener;
import app.ui.listeners.ActionClickListener;
import app.core2.AppConfigManager;
import app.core2.ImageLoader;
import app.core2.LrcParser;
import app.tracking.Tracker;
import sleep.SleepTimerManager;
import home.HomeUiController;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import q4.r0_2;
import q4.w0_2;

import t0.d0_2;

public class MainActivity extends BaseActivity {
    public static final OkHttpClient httpClient;
    public static final td.i_2 jsonParser;
    public UserPreferencesStore appPrefs;
    public View controlsView;
    public ImageView menuButton;
    public ImageView coverArtImage;
    public ImageView castIcon;
    public TextView miniTimerText;
    public View bottomPanelView;
    public ImageButton actionButton;
    public PlayerService playerService;
    public ImageView avatarImage;
    public PlayerViewHolder playerViewHolder;
    public ImageView toolbarAvatarImage;
    public CountDownTimer sleepTimer;
    public ImageView playRecordButton;
    public SleepTimerManager sleepTimerManager;
    public EditText searchEditText;
    public HomeUiController homeUiController;
    public View dividerView;
    public TextView trackTitleText;
    public TextView mediaSubtitleText;
    public TextView castDeviceText;
    public w0_2 navController;
    public TextView sleepTimerText;
    public RecyclerView recyclerView;
    public CoverPagerAdapter pagerAdapter;
    public SearchResultAdapter searchResultAdapter;
    public AlertDialog lyricsAlertDialog;
    public int retryCount;
    public final HashMap lyricsCache;

    /**
     * Resets the search UI to its idle state: clears the text, hides the search views, restores
     * the cover, cast icon and logo, and closes the keyboard.
     */
    public final void hideSearch() {
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText.clearFocus();
            searchEditText.setVisibility(View.GONE);
        }
        if (coverArtImage != null) {
            coverArtImage.setVisibility(View.VISIBLE);
        }
        if (castIcon != null) {
            castIcon.setVisibility(View.VISIBLE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }
        if (homeLogo != null) {
            homeLogo.setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        // With no nav controller or no current entry, the toolbar is updated with 0.
        r0_2 currentEntry = null;
        if (navController != null) {
            currentEntry = navController.b.f();
        }
        updateToolbarVisibility(currentEntry != null ? currentEntry.b.e : 0);
    }

    /**
     * endTimeMillis is an absolute wall-clock time, not a duration. Any running timer is cancelled
     * first, so only one countdown updates the labels.
     */
    public final void startSleepTimer(long endTimeMillis) {

        if (sleepTimerText != null) {
            sleepTimerText.setVisibility(View.VISIBLE);
        }
        if (bottomPanelView != null) {
            bottomPanelView.setVisibility(View.VISIBLE);
        }
        if (miniTimerText != null) {
            miniTimerText.setVisibility(View.VISIBLE);
        }

        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        long duration = endTimeMillis - System.currentTimeMillis();
        // An end time already reached shows 00:00 and clears the timer without starting a
        // countdown.
        if (duration <= 0) {
            if (sleepTimerText != null) {
                sleepTimerText.setText("00:00");
                sleepTimerText.setVisibility(View.GONE);

            }
            if (miniTimerText != null) {
                miniTimerText.setText("00:00");
                if (bottomPanelView != null) {
                    bottomPanelView.setVisibility(View.GONE);

                }
            }
            clearSleepTimer();
            return;
        }
        sleepTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the activity is closing; cancelling here stops the timer
                // from writing into views that are going away.
                if (isFinishing() || isDestroyed()) {
                    cancel();
                    return;
                }
                // Example: 3725000 ms left is 3725 s, which shows "01:02:05". 125000 ms shows
                // "02:05", because the hour part appears only when it is non-zero.
                long seconds = millisUntilFinished / 1000;
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                long remainingSeconds = seconds % 60;
                String timeString;
                if (hours > 0) {
                    timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds);
                } else {
                    timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
                }
                if (sleepTimerText != null) {
                    sleepTimerText.setText(timeString);
                }
                if (miniTimerText != null) {
                    miniTimerText.setText(timeString);

                }
                Tracker.track("sleep_timer_start", minutes + " min",
                        Tracker.mapOf("duration_minutes", minutes, "source", "player_settings"));

            }

            @Override
            public void onFinish() {
                // Only isFinishing is checked here, unlike onTick, which also checks isDestroyed.
                if (isFinishing()) return;
                if (sleepTimerText != null) {
                    sleepTimerText.setText("00:00");
                    sleepTimerText.setVisibility(View.GONE);
                }
                if (miniTimerText != null) {
                    miniTimerText.setText("00:00");

                }
                if (bottomPanelView != null) {
                    bottomPanelView.setVisibility(View.GONE);

                }
                clearSleepTimer();
                refreshSleepTimer();
            }
        }.start();
    }

    /**
     * The close button is optional in the given layout. The sheet is returned without being shown.
     */
    public final BottomSheetDialog createBottomSheet(View view) {
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        sheet.setContentView(view);
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        View btnClose = view.findViewById(R.id.btn_sheet_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissSheetClickListener(sheet, 1));
        }
        return sheet;
    }


    /**
     * The search field must already have layout params, because both branches write height on them
     * directly.
     */
    public final void applyTransparentTheme(boolean isExpanded) {
        View toolbar = findViewById(R.id.include_toolbar);
        if (toolbar != null) {
            if (isExpanded) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                d0_2.d_2.k(toolbar, 50f);
            } else {
                toolbar.setBackgroundColor(androidx.lifecycle.v0_2.g(toolbar, R.attr.colorSurface));
            }
        }

        if (searchEditText != null) {
            ViewGroup.LayoutParams layoutParams = searchEditText.getLayoutParams();
            if (isExpanded) {
                searchEditText.setBackgroundResource(R.drawable.bg_search_pill);
                searchEditText.setPadding(dpToPx(20), 0, dpToPx(20), 0);
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                }
                layoutParams.height = dpToPx(52);
            } else {
                searchEditText.setBackgroundColor(androidx.lifecycle.v0_2.g(searchEditText, R.attr.colorSurface));
                searchEditText.setPadding(dpToPx(8), 0, dpToPx(8), 0);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            searchEditText.setLayoutParams(layoutParams);
        }

        View[] iconBackgrounds = {menuButton, dividerView, actionButton};
        for (View view : iconBackgrounds) {
            if (view != null) {
                if (isExpanded) {
                    view.setBackgroundResource(R.drawable.bg_circle_surface);
                } else {
                    // The borderless ripple is resolved from the current theme on every collapse,
                    // so it follows theme changes.
                    TypedValue outValue = new TypedValue();
                    getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                    view.setBackgroundResource(outValue.resourceId);
                }
            }
        }

        // INVISIBLE keeps the logo and top actions' space in the layout, so the expanded state
        // does not shift the views around them.
        int visibility = isExpanded ? View.INVISIBLE : View.VISIBLE;
        View logoView = findViewById(R.id.iv_home_logo);
        View homeTopActions = findViewById(R.id.home_top_actions);
        if (logoView != null) logoView.setVisibility(visibility);
        if (homeTopActions != null) homeTopActions.setVisibility(visibility);
    }

    /**
     * Returns false when no activity resolves or startActivity throws. On Android 11 and later,
     * package visibility rules can make resolveActivity return null unless the manifest declares
     * matching queries.
     */
    public final boolean tryStartActivity(Intent intent) {
        try {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Truncates instead of rounding. At density 2.625, 20 dp gives 52.5, which becomes 52 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final void updateDrawerAuthItems(View drawerView, boolean isLoggedIn) {
        List<View> authViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_auth),
                drawerView.findViewById(R.id.ic_register),
                drawerView.findViewById(R.id.ic_registerframe),
                drawerView.findViewById(R.id.ic_authframe)
        );
        List<View> logoutViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_logout),
                drawerView.findViewById(R.id.ic_logoutframe)
        );
        boolean isSuperAdmin = UserPreferencesStore.isSuperAdmin(this);
        List<View> adminViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_admin),
                drawerView.findViewById(R.id.ic_adminframe)
        );

        AppConfigManager manager = AppConfigManager.getInstance(this);
        // Login and register entries appear only when the config is loaded,
        // drawerConnectLoginVisible is 1 and the user is logged out. A null config hides them.
        if (manager.config != null && manager.config.drawerConnectLoginVisible == 1) {
            for (View v : authViews) if (v != null) v.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        } else {
            for (View v : authViews) if (v != null) v.setVisibility(View.GONE);
        }
        for (View v : logoutViews) if (v != null) v.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        // Admin entries need both a login and the super-admin flag.
        for (View v : adminViews) if (v != null) v.setVisibility(isLoggedIn && isSuperAdmin ? View.VISIBLE : View.GONE);

        // Listeners are attached only to ic_auth, ic_register and ic_logout, not to their frame
        // views. A fresh listener replaces any earlier one on each call.
        DrawerClickListener authClickListener = new DrawerClickListener(this, 1);
        View drawerAuth = drawerView.findViewById(R.id.ic_auth);
        if (drawerAuth != null) drawerAuth.setOnClickListener(authClickListener);

        ActivityClickListener registerClickListener = new ActivityClickListener(this, 10);
        View drawerRegister = drawerView.findViewById(R.id.ic_register);
        if (drawerRegister != null) drawerRegister.setOnClickListener(registerClickListener);

        ActionClickListener logoutClickListener = new ActionClickListener(this, 8);
        View drawerLogout = drawerView.findViewById(R.id.ic_logout);
        if (drawerLogout != null) drawerLogout.setOnClickListener(logoutClickListener);
    }

    public final void fetchLyrics(final String artist, final String title, final String lyricsUrl) {
        final String finalLyricsUrl;
        String trimmedUrl = lyricsUrl.trim();
        if (trimmedUrl.startsWith("/")) {
            trimmedUrl = "https://radio-app.example/".concat(trimmedUrl);
        } else if (trimmedUrl.startsWith("http://")) {
            trimmedUrl = trimmedUrl.replace("http://", "https://");
        }
        finalLyricsUrl = trimmedUrl;

        // lyricsAlertDialog is the only guard against stacking loading dialogs: while it is
        // non-null no new dialog opens, but the request below is still sent. A finishing or
        // destroyed activity also skips the dialog and still fetches.
        if (!isFinishing() && !isDestroyed() && lyricsAlertDialog == null) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            // Example at density 2.0: padding 48 px, horizontal 96 px, vertical 56 px. The extra 8
            // is raw pixels and does not scale with density.
            int padding = (int) (getResources().getDisplayMetrics().density * 24.0F);
            int horizontalPadding = padding * 2;
            int verticalPadding = padding + 8;
            container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            ProgressBar progressBar = new ProgressBar(this);
            container.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tv = new TextView(this);
            tv.setText(getString(R.string.lyrics_loading));
            tv.setPadding(padding, 0, 0, 0);
            container.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ka.b_2 dialogBuilder = new ka.b_2(this, R.style.ThemeOverlay_App_RoundedDialog).g(container);
            AlertController.AlertParams logParams = dialogBuilder.a;
            logParams.l = true;
            logParams.m = new DialogCancelListener(this);

            AlertDialog alertDialog = dialogBuilder.create();
            lyricsAlertDialog = alertDialog;
            alertDialog.show();
        }

        String encodedArtistTitle;
        // URLEncoder.encode throws NullPointerException on a null artist or title, so a missing
        // name skips lrclib and goes straight to the fallback. Spaces become '+', which query
        // strings accept.
        try {
            String encodedArtist = URLEncoder.encode(artist, "UTF-8");
            String encodedTitle = URLEncoder.encode(title, "UTF-8");
            encodedArtistTitle = "https://lrclib.net/api/get?artist_name=" + encodedArtist + "&track_name=" + encodedTitle;
        } catch (Exception e) {
            fetchLyricsFallback(artist, title, finalLyricsUrl);
            return;
        }

        Request artistTitleRequest = new Request.Builder().e(encodedArtistTitle).a();
        // Ask lrclib first; any miss falls back to the station's own lyrics URL
        new RealCall(httpClient, artistTitleRequest).o(new Callback() {
            @Override
            public void a(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every return path, including each
                // fallback.
                try (ResponseBody responseBody = response.r) {
                    if (!response.g() || responseBody == null) {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                        return;
                    }
                    LrclibResponse lrclibResponse = (LrclibResponse) jsonParser.b(LrclibResponse.class, responseBody.F());
                    if (lrclibResponse == null) {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                        return;
                    }
                    String syncedLyrics = lrclibResponse.getSyncedLyrics();
                    String plainLyrics = lrclibResponse.getPlainLyrics();

                    // Synced lyrics win over plain ones. If the parsed LRC lines join to blank
                    // text, the plain lyrics are tried next, then the fallback.
                    if (!TextUtils.isEmpty(syncedLyrics)) {
                        String lrcText = ((String) LrcParser.parse(syncedLyrics).stream()
                                .map(new LrcLineTextMapper())
                                .collect(Collectors.joining("\n"))).trim();
                        if (!lrcText.isEmpty()) {
                            runOnUiThread(new ShowSyncedLyricsRunnable(this, artist, title, finalLyricsUrl, lrcText));
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(plainLyrics)) {
                        String plainText = plainLyrics.trim();
                        runOnUiThread(new ShowPlainLyricsRunnable(this, artist, title, finalLyricsUrl, plainText));
                    } else {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                    }
                }
            }

            @Override
            public void b(Call call, IOException e) {
                fetchLyricsFallback(artist, title, finalLyricsUrl);
            }
        });
    }

    public final void updateDrawerHeader(View drawerView, boolean isLoggedIn) {
        TextView usernameText = drawerView.findViewById(R.id.drawer_username);
        TextView emailText = drawerView.findViewById(R.id.txtUserEmail);
        ImageView avatarView = drawerView.findViewById(R.id.drawer_avatar);

        // Email text, avatar and click handler are all inside this check, so a drawer without
        // R.id.drawer_username gets none of them updated.
        if (usernameText != null) {
            String username;
            String avatarUrl = null;
            // Name order is the stored "name" preference, then the display name, then the default
            // username. The default username also replaces a name equal to the formatted
            // R.string.sur_rad text.
            if (isLoggedIn && appPrefs != null) {
                username = appPrefs.preferences.getString("name", "");
                if (username == null || username.trim().isEmpty()) {
                    username = UserPreferencesStore.getDisplayName(this);
                }
                String defaultMessage = getString(R.string.sur_rad, b7.c_2.h());
                if (username == null || username.isEmpty() || username.equals(defaultMessage)) {
                    username = getString(R.string.default_username);
                }
                avatarUrl = UserPreferencesStore.getUserAvatar(this);
            } else {
                username = getString(R.string.guest_display_name);
            }

            usernameText.setText(getString(R.string.bienvenue_message, username));

            if (emailText != null) {
                AppConfigManager manager = AppConfigManager.getInstance(this);
                // The login hint shows only when logged out and the config exists with
                // loginPromptVisible == 1. A null config hides it.
                emailText.setVisibility((!isLoggedIn && manager.config != null && manager.config.loginPromptVisible == 1) ? View.VISIBLE : View.GONE);
                emailText.setText(getString(R.string.drawer_login_hint));
            }

            if (avatarView != null) {
                if (isLoggedIn && avatarUrl != null && !avatarUrl.isEmpty()) {
                    // SVG avatars are loaded as PictureDrawable because a bitmap decode cannot
                    // render vector content.
                    if (ImageLoader.isSvgUrl(avatarUrl)) {
                        Glide.c(this).e(this)
                                .b(PictureDrawable.class)
                                .f0(avatarUrl)
                                .k(p6.l_2.b)
                                .J()
                                .A(R.drawable.logoradio)
                                .m(R.drawable.logoradio)
                                .Y(avatarView);
                    } else {
                        Glide.c(this).e(this)
                                .s(avatarUrl)
                                .k(p6.l_2.b)
                                .J()
                                .A(R.drawable.logoradio)
                                .m(R.drawable.logoradio)
                                .h()
                                .Y(avatarView);
                    }
                    // A loaded avatar gets a yellow 4 px stroke and the fallback logo a gray 2 px
                    // stroke, so the two states can be told apart.
                    if (avatarView instanceof com.google.android.material.imageview.ShapeableImageView) {
                        com.google.android.material.imageview.ShapeableImageView shapeView = (com.google.android.material.imageview.ShapeableImageView) avatarView;
                        shapeView.setStrokeColor(android.content.res.ColorStateList.valueOf(Color.YELLOW));
                        shapeView.setStrokeWidth(4.0f);
                    }
                } else {
                    avatarView.setImageResource(R.drawable.logoradio);
                    if (avatarView instanceof com.google.android.material.imageview.ShapeableImageView) {
                        com.google.android.material.imageview.ShapeableImageView shapeView = (com.google.android.material.imageview.ShapeableImageView) avatarView;
                        shapeView.setStrokeColor(android.content.res.ColorStateList.valueOf(Color.GRAY));
                        shapeView.setStrokeWidth(2.0f);
                    }
                }
                avatarView.setOnClickListener(new NavigateHomeClickListener(this, isLoggedIn));
            }
        }
    }


}
