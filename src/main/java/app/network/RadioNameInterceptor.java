package app.network;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor qui identifie l'application auprès du serveur de l'API :
 * - paramètre d'URL radio_name
 * - en-tête X-Radio-Name
 */
public final class RadioNameInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain chain) {
        Request original = chain.e;
        HttpUrl url = original.a;
        
        HttpUrl baseUrl;
        // The base URL is parsed on every request. If parsing fails, tagging is skipped and the
        // call still goes out.
        try {
            baseUrl = HttpUrl.Companion.c("https://api.service.example/");
        } catch (IllegalArgumentException e) {
            baseUrl = null;
        }

        // Only requests to the API host are tagged. Requests to other hosts pass through
        // unchanged.
        if (baseUrl == null || url == null || !baseUrl.d.equalsIgnoreCase(url.d)) {
            return chain.b(original);
        }

        String radioName = "com.example.streamapp";
        HttpUrl.Builder newUrlBuilder = url.f();
        newUrlBuilder.a("radio_name", radioName);
        HttpUrl newUrl = newUrlBuilder.b();

        Request.Builder newRequestBuilder = original.a();
        newRequestBuilder.a = newUrl;
        newRequestBuilder.c.a("X-Radio-Name", radioName);

        return chain.b(newRequestBuilder.a());
    }
}
