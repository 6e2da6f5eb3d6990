/*
 * Builds the shared objects once, in a static initializer. These are an OkHttp client with
 * 6-second connect and read timeouts, one MainThreadHandler, and an LRU cache that holds up to 300
 * entries mapping track keys to image URLs.
 */
package app.core2;

import android.util.LruCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Shared HTTP client, main-thread handler and image URL cache. */
public final class HttpClients {
   public static final OkHttpClient httpClient;

   public static final MainThreadHandler handler;

   public static final LruCache<String, String> imageCache;

   static {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(6L, TimeUnit.SECONDS);
      builder.readTimeout(6L, TimeUnit.SECONDS);
      httpClient = builder.build();
      handler = new MainThreadHandler();
      imageCache = new LruCache<>(300);
   }
}
