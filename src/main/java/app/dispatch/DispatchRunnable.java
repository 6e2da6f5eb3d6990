/*
 * Runs one of several UI or startup actions on an object given at construction, with kind choosing
 * both the action and the type target is cast to. Short branches re-enable a swipe refresh,
 * navigate from a view, finish a podcast download refresh, or mark team data as loaded. Kind 7
 * builds the main activity's station pager from stored streams. Kind 8 and any unknown kind fetch
 * remote settings over HTTP, store them, rebuild the app config and stations, and then post a
 * follow-up task on the splash activity's handler. A target whose type does not match its kind
 * throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.StationFactory;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentTeam;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

import app.core2.AppConfig2;
import app.core2.ConfigManager;
import app.library.RadioStation;
import app.tasks.ActionRunnable;
import app.ui.listeners.DelayedRunnable;
import app.ui2.StartupTask;
import app.ui2.SwipeToDeleteCallback;

import com.talnodor.utils.UserPreferencesStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.navigation.Navigation;
import com.google.gson.JsonSyntaxException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that performs one of several actions on its target.
 * kind selects the action.
 */
public final class DispatchRunnable implements Runnable {

    private final int kind;
    /**
     * Cast in run to the type that the branch for kind needs, so it must match kind.
     */
    private final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kinds 1 to 4, 7 and 8 have their own branches; any other value takes the splash
        // settings fetch of kind 8.
        switch (kind) {

            /* ---------- SwipeToDeleteCallback ---------- */
            case 1:
                SwipeToDeleteCallback swipeToDeleteCallback = (SwipeToDeleteCallback) target;
                swipeToDeleteCallback.fragment.swipeRefresh.setEnabled(true);

                // Refresh is re-enabled in every case, but null is submitted only when no items
                // are left.
                if (swipeToDeleteCallback.fragment.items.isEmpty()) {
                    swipeToDeleteCallback.fragment.submitItems(null);
                }
                return;

            /* ---------- Navigation ---------- */
            case 2:
                // findNavController throws IllegalStateException if the view has no NavController
                // among itself or its ancestors.
                Navigation.findNavController((View) target).navigate(R.id.action_notifications_to_notiShows, null, null);
                return;

            /* ---------- FragmentPodcastsDetails ---------- */
            case 3:
                FragmentPodcastsDetails fragment = (FragmentPodcastsDetails) target;
                // The AtomicBoolean held in lifecycleGuard.payload gates all of the updates; when
                // it is false, refreshing, the button and the icon stay as they are and no
                // Snackbar is shown.
                if (((AtomicBoolean) fragment.lifecycleGuard.payload).get()) {
                    fragment.refreshing = false;
                    fragment.downloadButton.setEnabled(true);
                    fragment.updateDownloadIcon();
                    Snackbar.make(fragment.getSnackbarAnchor(), R.string.t_l_charg_pour_mode_hors_ligne, Snackbar.LENGTH_SHORT).show();
                }
                return;

            /* ---------- FragmentTeam ---------- */
            case 4:
                FragmentTeam team = (FragmentTeam) target;
                // Nothing is marked loaded unless the fragment is added.
                if (team.isAdded()) {
                    team.dataLoaded = true;
                    team.hideShimmerIfReady();
                }
                return;

            /* ---------- MainActivity Runnable ---------- */
            case 7:
                MainActivity activity = (MainActivity) target;
                OkHttpClient client = MainActivity.httpClient;
                // The pager is looked up on every run, so a layout without vp_streams leaves
                // viewPager null; stationList and currentStation are still set, but the adapter
                // and listeners are skipped.
                activity.viewPager = activity.findViewById(R.id.vp_streams);
                UserPreferencesStore prefs = new UserPreferencesStore(activity);
                // When the stored stream list is empty, only an error is logged, and stationList
                // and currentStation keep their previous values.
                List<RadioStation> effectiveStreams = prefs.getAvailableStreams();

                effectiveStreams.size();

                if (!effectiveStreams.isEmpty()) {
                    activity.stationList = effectiveStreams;
                    RadioStation lastPlayed = activity.findLastPlayedStream(effectiveStreams);
                    activity.currentStation = lastPlayed;

                    if (activity.viewPager != null) {
                        activity.pagerAdapter = new MainActivity.CoverPagerAdapter(activity, effectiveStreams);
                        activity.viewPager.setAdapter(activity.pagerAdapter);

                        // Jumps to the last played station's page without animation; whatever
                        // index indexOfItem returns, including for a null station, is passed on
                        // unchanged.
                        int indexToSet = activity.pagerAdapter.indexOfItem(lastPlayed);
                        activity.viewPager.setCurrentItem(indexToSet, false);
                        activity.viewPager.invalidate();

                        effectiveStreams.size();

                        View fallbackCover = activity.findViewById(R.id.iv_fallback_cover);
                        if (fallbackCover != null) {
                            fallbackCover.setVisibility(View.GONE);
                        }

                        // Only a known last-played station is opened and gets the global layout
                        // listener; the page change listener is added in either case.
                        if (lastPlayed != null) {
                            activity.openStation(lastPlayed);
                            activity.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new com.talnodor.slyradiotv.GlobalLayoutListener(activity));
                        }

                        activity.viewPager.addOnPageChangeListener(new com.talnodor.slyradiotv.PageChangeListener(activity));
                    }
                } else {
                    Log.e("ViewPagerDebug", "No streams available, ViewPager will remain empty.");
                }
                return;

            /* ---------- SplashActivity ---------- */
            case 8:
            default:
                // Network I/O runs on the calling thread; on the Android main thread it fails with
                // NetworkOnMainThreadException, which the catch below turns into the error path.
                SplashActivity splashActivity = (SplashActivity) target;

                HttpURLConnection connection = null;
                try {
                    String url = app.network.ApiClient.station("https://api.radio.example/api.php?action=getSettings&radio_name=com.example.radioapp&apikey=YOUR_API_KEY");
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading may each take up to 4000 ms before a
                    // SocketTimeoutException sends control to the catch block.
                    connection.setConnectTimeout(4000);
                    connection.setReadTimeout(4000);

                    // Any status other than 200 skips parsing and falls through to the default
                    // follow-up at the end of the try block.
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder jsonBody = new StringBuilder();
                        String line;
                        try {
                            // Lines are joined without separators, which the JSON parser does not
                            // need.
                            while ((line = reader.readLine()) != null) {
                                jsonBody.append(line);
                            }
                        } finally {
                            reader.close();
                        }

                        // Malformed JSON throws JSONException, which the catch handles as a fetch
                        // error.
                        JSONObject root = new JSONObject(jsonBody.toString());
                        // Settings are read from data.settings when it is present, and otherwise
                        // from data itself; a missing data object goes straight to the default
                        // follow-up.
                        JSONObject data = root.optJSONObject("data");

                        if (data != null) {
                            JSONObject brand = data.optJSONObject("settings");
                            if (brand == null) brand = data;

                            if (brand != null) {

                                if (brand.names() != null) Arrays.toString(brand.names().join(",").split(","));
                                brand.has("available_streams");
                                brand.has("streams");

                                brand.toString();
                                // Without available_streams, a one-element array is built from
                                // stream_url, named after app_name or else Live; an empty
                                // stream_url leaves available_streams absent.
                                if (!brand.has("available_streams")) {
                                    // Build a single stream entry from the legacy stream_url setting
                                    String legacyUrl = brand.optString("stream_url", "");
                                    if (!legacyUrl.isEmpty()) {
                                        JSONObject defaultStream = new JSONObject();
                                        defaultStream.put("stream_url", legacyUrl);
                                        defaultStream.put("display_name", brand.optString("app_name", "Live"));
                                        defaultStream.put("storage_folder", "https://api.radio.example/storage/live/");
                                        brand.put("available_streams", new JSONArray().put(defaultStream));
                                    }
                                } else {

                                    JSONArray plural = brand.optJSONArray("available_streams");
                                    (plural != null ? Integer.valueOf(plural.length()) : "NULL").toString();
                                    Objects.toString(plural);
                                }

                                // The object saved here already contains any available_streams
                                // entry built above.
                                splashActivity.saveRemoteSettings(brand);

                                ConfigManager cfgMgr = ConfigManager.getInstance();
                                // The same string is parsed and, on success, stored under
                                // brand_settings_json, so the in-memory config and the stored JSON
                                // change together.
                                String rawJson = brand.toString();
                                try {
                                    // A null result or a JsonSyntaxException leaves cfgMgr.config
                                    // and the stored JSON unchanged.
                                    AppConfig2 parsed = cfgMgr.api.fromJson(rawJson, AppConfig2.class);
                                    if (parsed != null) {
                                        cfgMgr.config = parsed;
                                        // apply writes the preference asynchronously and does not
                                        // report failures.
                                        SharedPreferences.Editor edit = splashActivity.getApplicationContext().getSharedPreferences("brand_settings_prefs", Context.MODE_PRIVATE).edit();
                                        edit.putString("brand_settings_json", rawJson).apply();
                                    }
                                } catch (JsonSyntaxException e) {
                                }
                                UserPreferencesStore prefsStore = new UserPreferencesStore(splashActivity);
                                // An empty stream list leaves StationFactory uninitialized.
                                List<RadioStation> streams = prefsStore.getAvailableStreams();
                                if (!streams.isEmpty()) {
                                    StationFactory.initializeStationsFromStreams(streams);
                                }

                                // This is submitted before the follow-up is chosen, so it is
                                // queued on every path that reaches this point.
                                splashActivity.runInBackground(new com.google.android.material.timepicker.e_2(splashActivity, 3));

                                // is_paid defaults to 1, so only an explicit 0 posts StartupTask
                                // kind 5 and returns; finally still disconnects.
                                int isPaid = brand.optInt("is_paid", 1);
                                if (isPaid == 0) {
                                    splashActivity.handler.post(new StartupTask(splashActivity, 5));
                                    return;
                                } else {

                                    // The default 21.0.0 counts as no new version. MultiActionTask
                                    // is posted only when the remote version differs and
                                    // update_required is true or the string 1. For example, 22.0.0
                                    // with update_required set to 1 posts the update task, while
                                    // 21.0.0 with true falls through to ActionRunnable.
                                    String remoteVer = brand.optString("version_code", "21.0.0");

                                    boolean updateReq = brand.optBoolean("update_required", false)
                                            || "1".equals(brand.optString("update_required"));

                                    if (!remoteVer.equals("21.0.0") && updateReq) {
                                        splashActivity.handler.post(new MultiActionTask(3, splashActivity, brand));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Default follow-up, reached for non-200 responses, a missing data object, and
                    // paid settings that need no update.
                    splashActivity.handler.post(new ActionRunnable(splashActivity, 3));
                } catch (Exception e) {
                    // Any exception, including timeouts, I/O errors and JSON errors, posts
                    // DelayedRunnable kind 1 in place of the normal follow-up.
                    Log.e("SplashActivity", "Fetch error", e);
                    splashActivity.handler.post(new DelayedRunnable(splashActivity, 1));
                } finally {
                    // connection stays null if building the URL or opening the connection fails;
                    // disconnect also runs after the early returns above.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
        }
    }
}
