package app.network;

import com.talnodor.api.response.RadioNowPlayingResponse;

import gh.e0_2;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

/**
 * ApiClient — gestion Retrofit/OkHttp.
 */
public final class ApiClient {
    public static e0_2 retrofit;
    public static ApiClient instance;
    public static File cacheDir;
    public static RadioApiService service;
    public static OkHttpClient httpClient;

    /**
     * Only the first call builds the client. cacheDir must be set before that call, or no cache is
     * used.
     */
    public static synchronized void initHttpClient() {
        if (httpClient != null) return;

        // Délais exprimés en secondes
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(15L);
        builder.b(20L);
        builder.z = Util.b(20L, TimeUnit.SECONDS);

        if (cacheDir != null) {
            Cache cache = new Cache(cacheDir);
            builder.k = cache;
        }

        // Interceptors run in list order on the request, so AuthInterceptor sees the request after
        // RadioNameInterceptor. Responses unwind in reverse, so CharsetInterceptor rewrites the
        // final response.
        builder.c.add(new CharsetInterceptor());      // Header UTF-8 + sérialisation
        builder.c.add(new RadioNameInterceptor());    // Paramètre radio_name + header X-Radio-Name
        builder.c.add(new AuthInterceptor());         // Header Authorization: Bearer + token Firebase

        httpClient = new OkHttpClient(builder);
    }

    /**
     * The service is built once under the class lock, and every later call returns the same
     * instance.
     */
    public static RadioApiService getService() {
        RadioApiService current;
        synchronized (ApiClient.class) {
            if (service == null) {
                service = (RadioApiService) buildRetrofit().b();
            }
            current = service;
        }
        return current;
    }

    /**
     * initHttpClient runs first because the client must exist before the requireNonNull check
     * below.
     */
    public static synchronized e0_2 buildRetrofit() {
        initHttpClient();
        if (retrofit == null) {
            BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
            StationMapTypeAdapter stationMapAdapter = new StationMapTypeAdapter();

            td.j gsonBuilder = new td.j();
            // JSON snake_case keys map to camelCase fields, for example is_live to isLive.
            gsonBuilder.c = td.b_2.LOWER_CASE_WITH_UNDERSCORES;
            gsonBuilder.j = true;
            // Adaptateurs tolérants pour les booléens et la réponse des stations
            gsonBuilder.b(boolean.class, booleanAdapter);
            gsonBuilder.b(java.lang.Boolean.class, booleanAdapter);
            gsonBuilder.b(RadioNowPlayingResponse.class, stationMapAdapter);
            td.i_2 gson = gsonBuilder.a();

            e0_2.a_2 retrofitBuilder = new e0_2.a_2();
            retrofitBuilder.a();

            ih.a_2 converterFactory = new ih.a_2(gson);

            retrofitBuilder.c.add(converterFactory);
            hh.g_2 callAdapterFactory = new hh.g_2();
            retrofitBuilder.d.add(callAdapterFactory);

            OkHttpClient client = httpClient;
            Objects.requireNonNull(client, "client == null");
            retrofitBuilder.a = client;
            retrofit = retrofitBuilder.b();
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
