/*
 * Runs one of several actions on a target object chosen by an integer type. Type 1 navigates from
 * a View's nav controller, and type 2 refreshes a player service notification. Any other type
 * downloads a drawer configuration over HTTP, saves it as JSON in shared preferences and preloads
 * its icons. The target's required class depends on the type, so a mismatched pair fails with a
 * ClassCastException.
 */
package app.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.DrawerConfigCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.navigation.Navigation;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RunnableTask implements Runnable {
  public final int type;
  public final Object target;

  public RunnableTask(Object obj, int type) {
    this.type = type;
    this.target = obj;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int taskType = this.type;
    // Any type other than 1 and 2 takes the drawer config fetch of type 6.
    switch (taskType) {
      case 1:
        // Navigation runs with no arguments and no navigation options.
        Navigation.findNavController((View) this.target).navigate(R.id.action_notifications_to_followedArtists, null, null);
        return;
      case 2:
        ((PlayerService) this.target).updateNotification();
        return;
      case 6:
      default:
        // The cast sits outside the try, so a target that is not a SplashActivity throws instead
        // of being swallowed.
        Context context = (SplashActivity) this.target;
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
          httpURLConnection = (HttpURLConnection) new URL(app.network.ApiClient.station("https://api.example/api.php?action=getDrawerConfig&radio_name=com.talnodor.slywebradio&apikey=YOUR_API_KEY")).openConnection();
          // Connect and read each give up after 3000 ms, and the resulting exception ends the task
          // quietly.
          httpURLConnection.setConnectTimeout(3000);
          httpURLConnection.setReadTimeout(3000);
          // Any status other than 200 returns without writing, so any cache already in preferences
          // stays as it was.
          if (httpURLConnection.getResponseCode() == 200) {
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            // Lines are joined without separators, which JSON parsing does not need.
            StringBuilder sb = new StringBuilder();
            while (true) {
              String readLine = bufferedReader.readLine();
              if (readLine == null) {
                break;
              }
              sb.append(readLine);
            }
            bufferedReader.close();
            // If "data" or "items" is missing, the item list stays empty and that empty config is
            // still saved, replacing any earlier cache.
            JSONObject optJSONObject = new JSONObject(sb.toString()).optJSONObject("data");
            JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("items") : null;
            DrawerConfigCache drawerConfigCache = new DrawerConfigCache();
            if (optJSONArray != null) {
              for (int itemIndex = 0; itemIndex < optJSONArray.length(); itemIndex++) {
                JSONObject optJSONObject2 = optJSONArray.optJSONObject(itemIndex);
                // Array entries that are not JSON objects are skipped.
                if (optJSONObject2 != null) {
                  DrawerConfigCache.Item item = new DrawerConfigCache.Item();
                  // Missing fields default to position 0 and empty strings.
                  item.position = optJSONObject2.optInt("position", 0);
                  item.destinationKey = optJSONObject2.optString("destination_key", "");
                  item.label = optJSONObject2.optString("label", "");
                  String optString = optJSONObject2.optString("icon_url", "");
                  // An empty icon_url becomes null, so the preload loop below skips that item.
                  item.iconUrl = optString.isEmpty() ? null : optString;
                  drawerConfigCache.items.add(item);
                }
              }
            }
            String json = new Gson().toJson(drawerConfigCache);
            // Mode 0 is private to the app, and apply writes the value in the background without
            // blocking.
            context.getSharedPreferences("UserPreferences", 0).edit().putString("drawer_config_cache", json).apply();
            // Glide is given the application context, so the preload requests are tied to the
            // application rather than the activity's lifecycle.
            Context applicationContext = context.getApplicationContext();
            // Preload each drawer icon into the image cache
            for (DrawerConfigCache.Item item2 : drawerConfigCache.items) {
              if (item2.iconUrl != null) {
                RequestBuilder<Drawable> load = Glide.with(applicationContext).load(item2.iconUrl);
                load.preload();
              }
            }
            return;
          }
          return;
        } catch (Exception unused) {
          // Any failure, from connecting to parsing, ends the task with nothing written; the
          // finally block still runs.
          return;
        } finally {
          // Cleanup runs on every exit path. It closes the reader if one was opened, even after
          // the earlier close, and disconnects the connection.
          if (bufferedReader != null) {
            try {
              bufferedReader.close();
            } catch (IOException ignored) {
            }
          }
          if (httpURLConnection != null) {
            httpURLConnection.disconnect();
          }
        }
    }
  }
}
