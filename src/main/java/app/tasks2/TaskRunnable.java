/*
 * Performs one job chosen by kind on the target object, all from the thread that calls run(). Kind
 * 1 matches the social tab strip to the pager's page, kind 2 starts an auth-token fetch, and kind
 * 3 downloads podcast artwork and passes the bytes to the main thread. The boarding fetch reads
 * JSON over HTTP and reduces it to a PlaylistState of image URLs. It then stores that state as
 * Gson JSON in SharedPreferences and preloads each image with Glide.
 */
package app.tasks2;

import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.DispatchTask;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.SplashActivity;

import app.ui2.MultiActionCallback;
import app.ui2.FragmentSocialTabListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.MainThreadExecutor;
import app.core2.PlaylistState;

/**
 * Runs one of several unrelated jobs chosen by kind. target must be the type that kind casts to,
 * or run() throws ClassCastException. Any other kind takes the boarding-screen fetch of kind 6.
 */
public final class TaskRunnable implements Runnable {

    // Selects which task run() performs on the target.
    public final int kind;
    /**
     * Object that run() casts according to kind; it is kept exactly as passed in.
     */
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object receiver = this.target;
        switch (this.kind) {
            case 1:
                // Selecting the tab at the pager's current item keeps the tab strip in step with
                // the page shown; nothing happens while viewPager is null.
                FragmentSocialTabListener fragmentSocialTabListener = (FragmentSocialTabListener) receiver;
                FragmentSocial fragmentSocial = fragmentSocialTabListener.fragment;
                ViewPager2 viewPager2 = fragmentSocial.viewPager;
                if (viewPager2 != null) {
                    TabLayout tabLayout = fragmentSocial.tabLayout;
                    tabLayout.selectTab(tabLayout.getTabAt(viewPager2.getCurrentItem()), true);
                    return;
                }
                return;
            case 2:
                HomeFragment homeFragment = (HomeFragment) receiver;
                // The callback is built with the fragment and kind 3; what it does with the result
                // is up to MultiActionCallback.
                homeFragment.fetchAuthToken(new MultiActionCallback(homeFragment, 3));
                return;
            case 3:
                PlayerService playerService = (PlayerService) receiver;
                // The download runs on this runnable's thread, so only the finished bytes cross to
                // the main thread.
                byte[] downloadArtwork = playerService.downloadArtwork(playerService.podcastCover);
                if (downloadArtwork != null && downloadArtwork.length > 0) {
                    // Null or zero-length artwork is dropped; otherwise DispatchTask kind 2
                    // carries the service and bytes to the main thread.
                    MainThreadExecutor.INSTANCE.execute(new DispatchTask(2, playerService, downloadArtwork));
                    return;
                }
                return;
            case 6:
            default:
                SplashActivity splashActivity = (SplashActivity) receiver;
                String[] keys = SplashActivity.PREF_KEYS;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(app.network.ApiClient.station("https://boarding-api.example/api.php?action=getBoardingScreenDesign&radio_name=com.example.webstream&apikey=YOUR_API_KEY")).openConnection();
                    // Connect and read each time out after 3000 ms, so an unreachable server fails
                    // the job instead of blocking this thread.
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.setReadTimeout(3000);
                    // Any status other than 200 leaves the stored cache as it was; the finally
                    // block still disconnects.
                    if (httpURLConnection.getResponseCode() == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        try {
                            // Lines are joined without separators, which the JSON parser does not
                            // need.
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                } else {
                                    sb.append(readLine);
                                }
                            }
                        } finally {
                            // The reader is closed even if reading throws.
                            bufferedReader.close();
                        }
                        JSONObject optJSONObject = new JSONObject(sb.toString()).optJSONObject("data");
                        PlaylistState playlistState = new PlaylistState();
                        // A missing "data" object gives enabled false; a present one without
                        // "enabled" defaults to true. So {} yields false with no items, and
                        // {"data":{}} yields true with no items.
                        playlistState.enabled = optJSONObject != null && optJSONObject.optBoolean("enabled", true);
                        JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("screens") : null;
                        if (optJSONArray != null) {
                            for (int index = 0; index < optJSONArray.length(); index++) {
                                JSONObject optJSONObject2 = optJSONArray.optJSONObject(index);
                                // Entries that are not objects or lack image_url become "" and are
                                // skipped, so items keeps only non-empty URLs in array order.
                                String optString = optJSONObject2 != null ? optJSONObject2.optString("image_url", "") : "";
                                if (!optString.isEmpty()) {
                                    playlistState.items.add(optString);
                                }
                            }
                        }
                        String json = new com.google.gson.Gson().toJson(playlistState);
                        // Mode 0 is private, and apply() writes in the background; each successful
                        // fetch replaces the previous cache.
                        splashActivity.getSharedPreferences("UserPreferences", 0).edit().putString("boarding_screens_cache", json).apply();
                        Context applicationContext = splashActivity.getApplicationContext();
                        Iterator<String> iterator = playlistState.items.iterator();
                        while (iterator.hasNext()) {
                            String imageUrl = iterator.next();
                            // Glide is bound to the application context, so the preloads are not
                            // tied to the activity's lifecycle; preload() only fills Glide's
                            // cache.
                            com.bumptech.glide.RequestBuilder<?> request = Glide.with(applicationContext).load(imageUrl);
                            request.preload();
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                } finally {
                    // Runs on every path once a connection object exists, including after
                    // exceptions.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
        }
    }
}
