package app.background;

import actions.DeferredAction;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.BrowsePanel;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.BottomNavConfigCache;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import executor.CallbackExecutors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import json.JsonConverterHolder;

import measurement.ProfileTaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import preload.PrefetchTarget;

import prefs.PreferencesQueue;

import timer.ElapsedTimer;

import util.KotlinUtils;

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
            case 0:
                androidx.profileinstaller.c_2.b((Context) target, new ProfileTaskRunner(), androidx.profileinstaller.c_2.a, false);
                break;
            case 1:
                Context context = (PlayerService) target;
                PlayerService service = PlayerService.instance;
                Toast.makeText(context, context.getString(R.string.player_podcast_unavailable), Toast.LENGTH_SHORT).show();
                break;
            case 2: {
                BrowseController controller = (BrowseController) target;
                BrowsePanel.Listener listener = controller.listener;
                if (listener != null) {
                    BrowseItem item = controller.item;
                    listener.owner.updateItem(item, false);
                }
                break;
            }
            case 3: {
                PreferencesQueue queue = (PreferencesQueue) target;
                // Iterates under the items lock so the list cannot change mid-loop for code
                // locking the same list. Every item gets a trailing separator, so [a, b] with ","
                // stores "a,b,", and an empty list stores "". commit writes synchronously on this
                // thread.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String str : queue.items) {
                        builder.append(str).append(queue.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                // -16777216 is 0xFF000000, opaque black.
                int defaultColor = -16777216;

                if (activity.coverImage != null) activity.coverImage.setImageResource(R.drawable.logoradio);
                if (activity.panelCoverImage != null) activity.panelCoverImage.setImageResource(R.drawable.logoradio);

                activity.currentTrack = "FORCER_REFRESH";
                activity.currentArtwork = "";
                activity.dominantColor = defaultColor;

                activity.refreshPlayerUi();

                // The panel color is repainted only while the panel is expanded.
                if (activity.slidingPanel != null && activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    activity.applyPanelColor(activity.dominantColor);
                }
                break;
            }
            case 5: {
                Context appContext = (SplashActivity) target;
                String[] strings = SplashActivity.STRINGS;
                String apiUrl = "https://api.example/api.php?action=getBottomNavConfig&radio_name=com.example.player&apikey=YOUR_API_KEY";
                // Any exception here is swallowed without a report. Failures before the save leave
                // the stored cache unchanged.
                try {
                    URL url = new URL(apiUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // This is a blocking network call on the running thread. Connect and read each
                    // give up after 3 seconds.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    // Only HTTP 200 is parsed; any other code leaves the stored cache as it was.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();

                        // A response without data or items still saves an empty config, replacing
                        // the previous cache.
                        JSONObject root = new JSONObject(response.toString());
                        JSONObject data = root.optJSONObject("data");
                        JSONArray itemsArray = data != null ? data.optJSONArray("items") : null;

                        BottomNavConfigCache configCache = new BottomNavConfigCache();
                        if (itemsArray != null) {
                            for (int i = 0; i < itemsArray.length(); i++) {
                                JSONObject obj = itemsArray.optJSONObject(i);
                                if (obj != null) {
                                    BottomNavConfigCache.Item item = new BottomNavConfigCache.Item();
                                    item.position = obj.optInt("position", 0);
                                    item.destinationKey = obj.optString("destination_key", "");
                                    item.label = obj.optString("label", "");
                                    item.iconUrl = obj.optString("icon_url", "");
                                    // Empty icon URLs become null so the prefetch loop skips them.
                                    if (item.iconUrl.isEmpty()) item.iconUrl = null;
                                    configCache.items.add(item);
                                }
                            }
                        }

                        // Sauvegarder le JSON dans SharedPreferences
                        JsonConverterHolder converter = new JsonConverterHolder();
                        String jsonConfig = converter.toJson(configCache);
                        appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                                .edit()
                                .putString("bottom_nav_config_cache", jsonConfig)
                                .apply();

                        // Préchargement des images via Glide
                        Context applicationContext = appContext.getApplicationContext();
                        // Prefetch uses the application context, so the requests do not depend on
                        // this activity's lifecycle.
                        for (BottomNavConfigCache.Item item : configCache.items) {
                            if (item.iconUrl != null) {
                                l_2 request = com.bumptech.glide.c_2.e(applicationContext).s(item.iconUrl);
                                m_2 manager = request.K;
                                request.Z(new PrefetchTarget<>(manager), null, request, CallbackExecutors.DEFAULT);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 6: {
                ElapsedTimer timer = (ElapsedTimer) target;
                // 300000 ms is five minutes. elapsed restarts at 0 once the timeout is flagged.
                if (timer.elapsed >= 300000L) {
                    timer.listener.owner.timedOut = true;
                    timer.elapsed = 0L;
                }
                break;
            }
            default: {
                DeferredAction action = (DeferredAction) target;
                int state = DeferredAction.state;
                KotlinUtils.checkNotNull(action, "this$0");
                action.execute();
                break;
            }
        }
    }
}
