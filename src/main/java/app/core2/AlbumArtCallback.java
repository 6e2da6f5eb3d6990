/*
 * Handles the OkHttp reply to an album-art lookup for one track. It parses the JSON body down
 * through track, album and image, and keeps the last image entry that has a non-empty "#text" URL.
 * It then stores the result in the shared image cache under the track key and posts the URL, which
 * may be null, to the main thread in an ActionRunnable2 for the listener. A read error goes to
 * onFailure instead, which posts a DeferredTask and caches nothing.
 */
package app.core2;

import app.ui.ChatCallbackHandler;
import app.ui2.ActionRunnable2;
import app.work.DeferredTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlbumArtCallback implements Callback {
   public final ChatCallbackHandler listener;
   public final String trackKey;

   public AlbumArtCallback(ChatCallbackHandler listener, String trackKey) {
      this.listener = listener;
      this.trackKey = trackKey;
   }

   public final void onResponse(Call call, Response response) {
      String imageUrl = null;
      try (ResponseBody body = response.body()) {
         if (response.isSuccessful() && body != null) {
            JSONObject root = new JSONObject(body.string());
            JSONObject track = root.optJSONObject("track");
            JSONObject album = track != null ? track.optJSONObject("album") : null;
            JSONArray images = album != null ? album.optJSONArray("image") : null;
            if (images != null) {
               // Later entries overwrite earlier ones, so the last non-empty URL wins; for URLs
               // "a", "" and "c" the result is "c".
               for (int i = 0; i < images.length(); i++) {
                  JSONObject img = images.optJSONObject(i);
                  if (img != null) {
                     String url = img.optString("#text", "");
                     if (!url.isEmpty()) {
                        imageUrl = url;
                     }
                  }
               }
            }
         }
      } catch (IOException e) {
         // A body read error takes the failure path and returns, so no cache entry is written for
         // this track.
         onFailure(call, e);
         return;
      } catch (Exception ignored) {
      }

      // A failed status, a missing body or a JSON parse error leaves imageUrl null, and an empty
      // string is cached in its place.
      HttpClients.imageCache.put(this.trackKey, imageUrl != null ? imageUrl : "");
      HttpClients.handler.post(new ActionRunnable2(7, listener, imageUrl));
   }

   public final void onFailure(Call call, IOException e) {
      HttpClients.handler.post(new DeferredTask(listener, 9));
   }
}
