/*
 * Tags each request to the API host with the fixed app identifier, once as a radio_name query
 * parameter and once as an X-Radio-Name header; requests to other hosts pass unchanged.
 */
package app.network;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor qui identifie l'application auprès du serveur de l'API :
 * - paramètre d'URL radio_name
 * - en-tête X-Radio-Name
 */
public final class RadioNameInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request original = chain.request();
        HttpUrl url = original.url();
        
        HttpUrl baseUrl;
        try {
            baseUrl = HttpUrl.get("https://api.service.example/");
        } catch (IllegalArgumentException e) {
            baseUrl = null;
        }

        // This is the same host test as the authentication interceptor: only the host is compared,
        // ignoring case, scheme and port.
        if (baseUrl == null || url == null || !baseUrl.host().equalsIgnoreCase(url.host())) {
            return chain.proceed(original);
        }

        String radioName = "com.example.streamapp";
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        // addQueryParameter appends rather than replaces, so ?radio_name=a becomes
        // ?radio_name=a&radio_name=com.example.streamapp.
        newUrlBuilder.addQueryParameter("radio_name", radioName);
        HttpUrl newUrl = newUrlBuilder.build();

        Request.Builder newRequestBuilder = original.newBuilder();
        newRequestBuilder.url(newUrl);
        newRequestBuilder.addHeader("X-Radio-Name", radioName);

        return chain.proceed(newRequestBuilder.build());
    }
}
