package app.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.DrawerConfigCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat2.BrowseController;
import chat2.BrowseSession;
import chat2.ListenerRegistry;
import chat2.SessionInfo;
import chat2.SessionUtils;
import chat2.VoiceRecorderCallback;
import executor.ImageExecutors;
import fragment.FragmentHost;
import image.ImageTarget;
import json.JsonConverterHolder;
import log.Logger;
import nav.NavigationHelper;
import app.stream.PlaybackSession;
import stream.StreamSnapshot;
import util.Completion;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several posted actions; type picks the branch, and target must be the class that
 * branch casts to, or a ClassCastException follows.
 */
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
    Map map = null;
    int index = 0;
    // Any type outside 0 to 7 falls to default, which treats target as a FragmentHost.
    switch (taskType) {
      case 0:
        ((HostActivity) this.target).invalidateOptionsMenu();
        return;
      case 1:
        NavigationHelper.findNavController((View) this.target).navigate(R.id.action_notifications_to_followedArtists, null, null);
        return;
      case 2:
        ((PlayerService) this.target).updateNotification();
        return;
      case 3:
        PlaybackSession.Buffer buffer = (PlaybackSession.Buffer) this.target;
        buffer.pending.set(null);
        synchronized (buffer) {
          // Only a marked snapshot is copied, and the mark is then cleared on the same reference,
          // so a second run with no new mark persists nothing.
          if (buffer.chunks.isMarked()) {
            StreamSnapshot reference = buffer.chunks.getReference();
            synchronized (reference) {
              // Copied under the snapshot's own lock so the persisted map is a fixed, read-only
              // view while entries go on changing.
              map = Collections.unmodifiableMap(new HashMap(reference.entries));
            }
            buffer.chunks.set(buffer.chunks.getReference(), false);
          }
        }
        // persist is called outside both locks.
        if (map != null) {
          PlaybackSession owner = buffer.owner;
          owner.source.persist(owner.name, map, buffer.highQuality);
          return;
        }
        return;
      case 4:
        BrowseController browseController = (BrowseController) this.target;
        synchronized (browseController.lock) {
          // Checked under the lock; a destroyed controller skips everything, flush included.
          if (browseController.destroyed) {
            return;
          }
        }
        SessionInfo session = browseController.mediaHost.getSession();
        // Subscribers are told only when no message 1 is queued and the session matches the
        // requested page; flush runs either way.
        if (!browseController.handler.hasMessages(1) && SessionUtils.isCompatible(session, browseController.request.pageId)) {
          ListenerRegistry<IBinder> listenerRegistry = browseController.registry.listeners;
          List items = listenerRegistry.getItems();
          while (index < items.size()) {
            BrowseSession.BrowseItem browseItem = (BrowseSession.BrowseItem) items.get(index);
            // Each item's callback gets whether it holds command 16 and command 17.
            boolean j = listenerRegistry.hasCommand(browseItem, 16);
            boolean j2 = listenerRegistry.hasCommand(browseItem, 17);
            VoiceRecorderCallback voiceRecorderCallback = new VoiceRecorderCallback(session, j, j2, browseItem);
            browseController.notifySubscriber(browseItem, voiceRecorderCallback);
            index++;
          }
          try {
            // A RemoteException is only logged so that flush still runs.
            browseController.legacyHost.transport.sendState(0, session, true, true, 0);
          } catch (RemoteException e) {
            Logger.e("MediaSessionImpl", "Exception in using media1 API", e);
          }
        }
        browseController.flush();
        return;
      case 5:
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        if (firebaseMessaging.f.a()) {
          firebaseMessaging.i();
          return;
        }
        return;
      case 6:
        Context context = (SplashActivity) this.target;
        try {
          HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://api.example/api.php?action=getDrawerConfig&radio_name=com.talnodor.slywebradio&apikey=YOUR_API_KEY").openConnection();
          // Connecting and each blocking read wait at most 3000 ms.
          httpURLConnection.setConnectTimeout(3000);
          httpURLConnection.setReadTimeout(3000);
          // Any status other than 200 leaves the stored drawer config untouched.
          if (httpURLConnection.getResponseCode() == 200) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
              String readLine = bufferedReader.readLine();
              if (readLine == null) {
                break;
              }
              sb.append(readLine);
            }
            bufferedReader.close();
            // A missing "data" or "items" still saves an empty config, replacing the previous one.
            JSONObject optJSONObject = new JSONObject(sb.toString()).optJSONObject("data");
            JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("items") : null;
            DrawerConfigCache drawerConfigCache = new DrawerConfigCache();
            if (optJSONArray != null) {
              for (int itemIndex = 0; itemIndex < optJSONArray.length(); itemIndex++) {
                JSONObject optJSONObject2 = optJSONArray.optJSONObject(itemIndex);
                // Entries that are not objects are skipped; missing fields become 0 or "".
                if (optJSONObject2 != null) {
                  DrawerConfigCache.Item item = new DrawerConfigCache.Item();
                  item.position = optJSONObject2.optInt("position", 0);
                  item.destinationKey = optJSONObject2.optString("destination_key", "");
                  item.label = optJSONObject2.optString("label", "");
                  String optString = optJSONObject2.optString("icon_url", "");
                  // An empty icon URL is kept as null so the preload loop skips it.
                  item.iconUrl = optString.isEmpty() ? null : optString;
                  drawerConfigCache.items.add(item);
                }
              }
            }
            String json = new JsonConverterHolder().toJson(drawerConfigCache);
            // Mode 0 is private; apply() writes in the background.
            context.getSharedPreferences("UserPreferences", 0).edit().putString("drawer_config_cache", json).apply();
            // Application context so the image loads do not follow the splash activity's
            // lifecycle.
            Context applicationContext = context.getApplicationContext();
            // Preload each drawer icon into the image cache
            for (DrawerConfigCache.Item item2 : drawerConfigCache.items) {
              if (item2.iconUrl != null) {
                RequestBuilder<Drawable> load = Glide.with(applicationContext).load(item2.iconUrl);
                com.bumptech.glide.m_2 source = load.K;
                load.Z(new ImageTarget(source), null, load, ImageExecutors.DEFAULT);
              }
            }
            return;
          }
          return;
        } catch (Exception unused) {
          return;
        }
      case 7:
        ((Completion) this.target).complete(null);
        return;
      default:
        ArrayList<FragmentHost.HostListener> listeners = ((FragmentHost) this.target).listeners;
        // Size is read once, so listeners added during the loop are not visited.
        int size = listeners.size();
        while (index < size) {
          Object listener = listeners.get(index);
          index++;
          // fails fast on a null listener
          ((FragmentHost.HostListener) listener).getClass();
        }
        return;
    }
  }
}
