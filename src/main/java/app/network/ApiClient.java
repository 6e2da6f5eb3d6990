package app.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnodor.api.response.RadioNowPlayingResponse;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiClient — gestion Retrofit/OkHttp.
 */
public final class ApiClient {
    public static Retrofit retrofit;
    public static ApiClient instance;
    public static File cacheDir;
    public static RadioApiService service;
    public static OkHttpClient httpClient;

    /**
     * The one setting that points the app at its station's server: scheme, host and port, as
     * http://127.0.0.1:8080/ (system property station.url). Unset, the station's hosts written in
     * the code (every *.example host) and the lyrics service (lrclib.net) are used as they are.
     */
    public static String stationUrl = System.getProperty("station.url");

    /**
     * A URL on one of the station's hosts (*.example) or on the lyrics service (lrclib.net) is sent
     * to stationUrl, its path and query kept; any other URL, or every URL while stationUrl is unset,
     * is returned as it is.
     */
    public static String station(String url) {
        HttpUrl base = stationUrl == null ? null : HttpUrl.parse(stationUrl);
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (base == null || target == null || !(target.host().endsWith(".example") || target.host().equals("lrclib.net"))) return url;
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Only the first call builds the client. cacheDir must be set before that call, or no cache is
     * used.
     */
    public static synchronized void initHttpClient() {
        if (httpClient != null) return;

        // Délais exprimés en secondes
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);

        if (cacheDir != null) {
            // 10 Mo de cache HTTP
            Cache cache = new Cache(cacheDir, 10L * 1024 * 1024);
            builder.cache(cache);
        }

        // Interceptors run in list order on the request, so AuthInterceptor sees the request after
        // RadioNameInterceptor. Responses unwind in reverse, so CharsetInterceptor rewrites the
        // final response.
        builder.addInterceptor(new CharsetInterceptor());      // Header UTF-8 + sérialisation
        builder.addInterceptor(new RadioNameInterceptor());    // Paramètre radio_name + header X-Radio-Name
        builder.addInterceptor(new AuthInterceptor());         // Header Authorization: Bearer + token Firebase
        // Last, once the others have tagged the request by its written host: station hosts go to stationUrl
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(station(chain.request().url().toString())).build()));

        httpClient = builder.build();
    }

    /**
     * The service is built once under the class lock, and every later call returns the same
     * instance.
     */
    public static RadioApiService getService() {
        RadioApiService current;
        synchronized (ApiClient.class) {
            if (service == null) {
                service = buildRetrofit().create(RadioApiService.class);
            }
            current = service;
        }
        return current;
    }

    /**
     * initHttpClient runs first because the client must exist before the requireNonNull check
     * below.
     */
    public static synchronized Retrofit buildRetrofit() {
        initHttpClient();
        if (retrofit == null) {
            BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
            StationMapTypeAdapter stationMapAdapter = new StationMapTypeAdapter();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // JSON snake_case keys map to camelCase fields, for example is_live to isLive.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            gsonBuilder.setLenient();
            // Adaptateurs tolérants pour les booléens et la réponse des stations
            gsonBuilder.registerTypeAdapter(boolean.class, booleanAdapter);
            gsonBuilder.registerTypeAdapter(java.lang.Boolean.class, booleanAdapter);
            gsonBuilder.registerTypeAdapter(RadioNowPlayingResponse.class, stationMapAdapter);
            Gson gson = gsonBuilder.create();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("https://api.service.example/");

            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);

            retrofitBuilder.addConverterFactory(converterFactory);
            RxJava3CallAdapterFactory callAdapterFactory = RxJava3CallAdapterFactory.create();
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);

            OkHttpClient client = httpClient;
            Objects.requireNonNull(client, "client == null");
            retrofitBuilder.client(client);
            // Callbacks on the main thread, as Retrofit does by itself on Android only: under another
            // VM (Robolectric) it would call them on OkHttp's threads, where no view may be touched.
            // The main looper is reached only when a callback runs (execute() calls need none).
            retrofitBuilder.callbackExecutor(command -> app.core2.MainThreadExecutor.INSTANCE.execute(command));
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
