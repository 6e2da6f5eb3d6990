/*
 * Runs one of three startup jobs, chosen by kind, against a target that must be the class that
 * kind casts to. Kind 1 shows an unavailable-podcast toast from PlayerService. Kind 4 resets the
 * MainActivity player artwork, title and color, then refreshes it. Any other kind fetches the
 * bottom navigation config over HTTP for SplashActivity. It parses the items into a
 * BottomNavConfigCache, saves that as Gson JSON in SharedPreferences and preloads each icon with
 * Glide. That branch blocks on network I/O, so it has to run off the main thread.
 */
package app.background;

import android.content.Context;
import android.widget.Toast;

import com.talnodor.player.PlayerService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.BottomNavConfigCache;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Object target;

    public StartupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                Context context = (PlayerService) target;
                PlayerService service = PlayerService.instance;
                Toast.makeText(context, context.getString(R.string.player_podcast_unavailable), Toast.LENGTH_SHORT).show();
                break;
            case 4: {
                MainActivity activity = (MainActivity) target;
                int defaultColor = -16777216;

                // Each image view is null-checked because it may not be bound; both get the
                // default logo.
                if (activity.coverImage != null) activity.coverImage.setImageResource(R.drawable.logoradio);
                if (activity.squareCoverView != null) activity.squareCoverView.setImageResource(R.drawable.logoradio);

                // The fields are reset before refreshPlayerAppearance so the refresh reads the
                // cleared title, artwork and color.
                activity.currentTitle = "FORCER_REFRESH";
                activity.artworkUrl = "";
                activity.dominantColor = defaultColor;

                activity.refreshPlayerAppearance();

                // The panel color is reapplied only while the sliding panel is expanded.
                if (activity.slidingPanel != null && activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    activity.applyPanelColor(activity.dominantColor);
                }
                break;
            }
            default: {
                Context appContext = (SplashActivity) target;
                String apiUrl = app.network.ApiClient.station("https://api.example/api.php?action=getBottomNavConfig&radio_name=com.example.player&apikey=YOUR_API_KEY");
                // Any failure, network or JSON, is swallowed by the outer catch, leaving whatever
                // config was saved before in place.
                try {
                    URL url = new URL(apiUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                    // Connect and read each time out after 3000 ms, so a slow server fails instead
                    // of hanging the task.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    // Non-200 responses skip parsing and saving, so the stored cache is left
                    // unchanged.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuilder response = new StringBuilder();
                        // Lines are joined without separators, which is harmless for JSON.
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                        }

                        JSONObject root = new JSONObject(response.toString());
                        JSONObject data = root.optJSONObject("data");
                        // A missing data object or items array still produces an empty cache, and
                        // that empty cache is saved over the previous one.
                        JSONArray itemsArray = data != null ? data.optJSONArray("items") : null;

                        BottomNavConfigCache configCache = new BottomNavConfigCache();
                        if (itemsArray != null) {
                            for (int i = 0; i < itemsArray.length(); i++) {
                                JSONObject obj = itemsArray.optJSONObject(i);
                                // Entries that are not JSON objects are skipped.
                                if (obj != null) {
                                    BottomNavConfigCache.Item item = new BottomNavConfigCache.Item();
                                    item.position = obj.optInt("position", 0);
                                    item.destinationKey = obj.optString("destination_key", "");
                                    item.label = obj.optString("label", "");
                                    item.iconUrl = obj.optString("icon_url", "");
                                    // An empty icon URL becomes null so the preload loop below
                                    // skips that item.
                                    if (item.iconUrl.isEmpty()) item.iconUrl = null;
                                    configCache.items.add(item);
                                }
                            }
                        }

                        // Sauvegarder le JSON dans SharedPreferences
                        Gson converter = new Gson();
                        String jsonConfig = converter.toJson(configCache);
                        // apply writes asynchronously under key bottom_nav_config_cache in the
                        // private UserPreferences file.
                        appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                                .edit()
                                .putString("bottom_nav_config_cache", jsonConfig)
                                .apply();

                        // Préchargement des images via Glide
                        Context applicationContext = appContext.getApplicationContext();
                        // Preloading on the application context keeps the Glide requests from
                        // being tied to the splash activity's lifecycle.
                        for (BottomNavConfigCache.Item item : configCache.items) {
                            if (item.iconUrl != null) {
                                Glide.with(applicationContext).load(item.iconUrl).preload();
                            }
                        }
                    }
                    } finally {
                        // Runs even if reading or parsing throws, so the connection is always
                        // released.
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
