/*
 * Runs one of six unrelated click actions, chosen by the integer kind fixed at construction. Each
 * branch casts the untyped target and payload to the types it expects, so whoever builds the
 * listener must pair each kind with matching objects, or onClick throws ClassCastException. The
 * branches delete a comment, open a news item and count a view, open the exact-alarm permission
 * page, reset the equalizer, search the current track on YouTube with tracked fallbacks, and close
 * a sheet to show podcasts. All three fields are final and nothing is kept between clicks.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.News;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.network.RadioApiService;
import app.ui3.EqualizerFragment;

import java.util.HashMap;

public final class ActionClickListener7 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 4 have their own cases, and any other value falls
     * to the default podcasts branch.
     */
    public final int kind;
    /**
     * Object the action runs against, cast per branch: a delete listener, a news adapter, a
     * fragment or the main activity.
     */
    public final Object target;
    /**
     * Data for the action, cast per branch: the comment, the news item, a dialog to dismiss, the
     * view that anchors the snackbar, or a runnable.
     */
    public final Object payload;
    public ActionClickListener7(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                CommentAdapter.OnDeleteListener deleteListener = (CommentAdapter.OnDeleteListener) target;
                Comment comment = (Comment) payload;
                // A null listener makes the delete click do nothing; the comment itself is passed
                // on without a null check.
                if (deleteListener != null) deleteListener.onDelete(comment);

                break;
            }
            case 1: {
                NewsAdapter2 nA = (NewsAdapter2) target;

                News news = (News) payload;

                // The click is reported to the adapter's listener before the view-count request is
                // queued, so navigation happens even if the request later fails.
                nA.listener.onNewsClick(news);
                int newsId = news.getId();

                RadioApiService s = nA.favoriteStore;
                // enqueue runs the request asynchronously and hands its outcome to AppHelper(0);
                // the counter is bumped on every click, including repeated clicks on the same
                // item.
                s.incrementViews("incrementViews", newsId, "API_KEY_PLACEHOLDER").enqueue(new AppHelper(0));

                break;
            }
            case 2: {
                HomeFragment fragment = (HomeFragment) target;

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) payload;

                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // The package: URI tells the system settings page which app the exact-alarm
                // permission is for.
                intent.setData(android.net.Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);

                // The sheet is dismissed only after the settings activity has been started.
                bottomSheetDialog.dismiss();

                break;
            }
            case 3: {
                EqualizerFragment eF = (EqualizerFragment) target;

                View v2 = (View) payload;

                PlayerService playerService = eF.playerService;
                // If the service or its equalizer is missing, the click does nothing at all: no
                // reset, no snackbar and no haptic feedback.
                if (playerService != null) {
                    Equalizer eq = playerService.equalizer;
                    if (eq != null) {
                        short numBands = eq.getNumberOfBands();
                        short i = (short) 0;
                        // Every band from 0 to numBands - 1 is set to level 0, and its stored
                        // value under eq_band_<index> is overwritten with 0; for example, five
                        // bands write eq_band_0 through eq_band_4.
                        while (i < numBands) {
                            short band = (short) i;
                            eq.setBandLevel(band, (short) 0);
                            UserPreferencesStore prefsManager = eF.store;
                            if (prefsManager != null) prefsManager.putConfigInt(0, "eq_band_" + i);
                            ++i;
                        }
                        // Sliders are refreshed from the equalizer only after all bands are reset,
                        // so they show the zeroed levels.
                        eF.syncSliders(eq);
                        ChipGroup cG = eF.presetGroup;
                        if (cG != null) {
                            // Clears any checked preset chip once the bands are reset.
                            cG.clearCheck();
                        }
                        Snackbar s = Snackbar.make(v2, v2.getResources().getText(R.string.r_glages_r_initalis_s), Snackbar.LENGTH_SHORT);
                        s.setBackgroundTint(ContextCompat.getColor(eF.getContext(), R.color.dark_blue));
                        ((SnackbarContentLayout) ((android.view.ViewGroup) s.getView()).getChildAt(0)).getMessageView().setTextColor(-1);
                        s.show();
                        v2.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                }

                break;
            }
            case 4: {
                MainActivity mA2 = (MainActivity) target;

                Runnable r = (Runnable) payload;

                // Nothing happens unless requireLogin returns true; the runnable runs first, and
                // the search query is built after it.
                if (mA2.requireLogin()) {
                    r.run();
                    String artist = "";
                    if (mA2.artistNameText != null) artist = mA2.artistNameText.getText().toString().trim();

                    String track = "";
                    if (mA2.artistText != null) track = mA2.artistText.getText().toString().trim();

                    // Artist and track are joined with a space and trimmed, so one empty part
                    // leaves just the other: "A" and "" give "A". When both are empty the result
                    // is "", which leads to the info_unavailable snackbar.
                    String searchQuery = ((artist != null ? artist : "") + " " + (track != null ? track : "")).trim();
                    if (searchQuery.isEmpty()) {
                        mA2.showSnackbar(mA2.getString(R.string.info_unavailable));
                    } else {
                        String finalSearchQuery = searchQuery.trim();
                        boolean youtubeInstalled = false;
                        // Checks whether the YouTube app is present by asking the package manager
                        // for its package info; NameNotFoundException means it is absent.
                        try {
                            mA2.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                            youtubeInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            youtubeInstalled = false;
                        }
                        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                        params.put("query", finalSearchQuery);
                        params.put("installed", youtubeInstalled);
                        // Logs the attempt with the query and whether the app was found, before
                        // any activity is started.
                        app.tracking.Tracker.trackScreen(mA2, "youtube_open_intent", finalSearchQuery.isEmpty() ? "no_query" : "with_query", params);
                        try {
                            if (finalSearchQuery.isEmpty()) {
                                String via = "web";
                                if (youtubeInstalled) {
                                    android.content.Intent launchIntent = mA2.getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                                    if (launchIntent != null) {
                                        mA2.startActivity(launchIntent);
                                        via = "app";
                                    } else {
                                        mA2.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com")));
                                    }
                                } else {
                                    mA2.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com")));
                                }
                                java.util.HashMap<String, Object> openParams = new java.util.HashMap<>();
                                openParams.put("query", finalSearchQuery);
                                openParams.put("installed", youtubeInstalled);
                                openParams.put("via", via);
                                app.tracking.Tracker.trackScreen(mA2, "youtube_open_success", via, openParams);
                            } else {
                                // Uri.encode escapes the query for the search URL, so "a b"
                                // becomes "a%20b".
                                String vidQuery = "https://www.youtube.com/results?search_query=" + android.net.Uri.encode(finalSearchQuery);
                                android.content.Intent ytIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(vidQuery));
                                if (youtubeInstalled) {
                                    // Pinning the package sends the search to the YouTube app;
                                    // without it, any handler of the https URL, such as a browser,
                                    // can take it.
                                    ytIntent.setPackage("com.google.android.youtube");
                                }
                                mA2.startActivity(ytIntent);
                                java.util.HashMap<String, Object> openParams = new java.util.HashMap<>();
                                openParams.put("query", finalSearchQuery);
                                openParams.put("installed", youtubeInstalled);
                                openParams.put("via", youtubeInstalled ? "app" : "web");
                                app.tracking.Tracker.trackScreen(mA2, "youtube_open_success", youtubeInstalled ? "app" : "web", openParams);
                            }
                        } catch (Exception e) {
                            // Any failure while opening YouTube falls back to the store listing,
                            // first through the market: scheme and then through the web URL; only
                            // when both fail is a toast shown.
                            boolean fallbackTriggered = false;
                            try {
                                mA2.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.google.android.youtube")));
                                fallbackTriggered = true;
                            } catch (Exception me) {
                                try {
                                    mA2.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
                                    fallbackTriggered = true;
                                } catch (Exception we) {
                                    android.widget.Toast.makeText(mA2, mA2.getString(R.string.youtube_open_failed), android.widget.Toast.LENGTH_SHORT).show();
                                }
                            }
                            java.util.HashMap<String, Object> params3 = new java.util.HashMap<>();
                            params3.put("query", finalSearchQuery);
                            params3.put("installed", youtubeInstalled);
                            // fallback is "play_store" when either store intent started and
                            // "failed" otherwise; error records the class name of the original
                            // exception, not of the fallback ones.
                            params3.put("fallback", fallbackTriggered ? "play_store" : "failed");
                            params3.put("error", e.getClass().getSimpleName());
                            app.tracking.Tracker.trackScreen(mA2, "youtube_open_fallback", fallbackTriggered ? "play_store" : "failed", params3);
                        }
                    }
                }

                break;
            }
            default: {
                MainActivity mA = (MainActivity) target;

                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) payload;

                // The sheet is dismissed before the panel collapses and the podcasts destination
                // is dispatched.
                bottomSheetDialog2.dismiss();
                mA.collapsePanelAndDispatch(R.id.fragmentPodcasts);

                break;
            }
        }
    }
}
