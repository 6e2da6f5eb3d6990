package app.network;

import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Intercepteur réseau qui ajoute ou force le charset UTF-8
 * dans l'en-tête Content-Type de la réponse du serveur.
 */
public final class CharsetInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();

        if (body == null) return response;

        MediaType mediaType = body.contentType();
        // A body with no media type is treated as JSON so the rewritten header has a base.
        String contentType = (mediaType != null) ? mediaType.toString() : "application/json";

        // The check ignores case, so a header with CHARSET= is also rewritten.
        if (!contentType.toLowerCase(Locale.ROOT).contains("charset")) {
            contentType += "; charset=utf-8";
        } else {
            // Force UTF-8 même si le serveur avait envoyé un autre charset
            contentType = contentType.replaceFirst("(?i)charset=[^;]*", "charset=utf-8");
        }

        MediaType newMediaType = MediaType.parse(contentType);

        // Utiliser newBuilder() — le clone builder d'OkHttp — pour préserver tous les
        // en-têtes de la réponse (sécurité, cache, CORS…).
        Response.Builder builder = response.newBuilder();
        // The body is rewrapped around the same source, not read, so streaming and the content
        // length are unchanged.
        okio.BufferedSource source = body.source();
        long contentLength = body.contentLength();
        builder.body(ResponseBody.create(newMediaType, contentLength, source));
        return builder.build();
    }
}
