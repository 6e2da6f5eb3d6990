package app.network;

import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ResponseBody$Companion$asResponseBody$1;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Intercepteur réseau qui ajoute ou force le charset UTF-8
 * dans l'en-tête Content-Type de la réponse du serveur.
 */
public final class CharsetInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain chain) {
        Response response = chain.b(chain.e);
        ResponseBody body = response.r;

        if (body == null) return response;

        MediaType mediaType = body.g();
        // A body with no media type is treated as JSON so the rewritten header has a base.
        String contentType = (mediaType != null) ? mediaType.a : "application/json";

        // The check ignores case, so a header with CHARSET= is also rewritten.
        if (!contentType.toLowerCase(Locale.ROOT).contains("charset")) {
            contentType += "; charset=utf-8";
        } else {
            // Force UTF-8 même si le serveur avait envoyé un autre charset
            contentType = contentType.replaceFirst("(?i)charset=[^;]*", "charset=utf-8");
        }

        MediaType newMediaType = MediaType.Companion.b(contentType);

        // Utiliser o() — le clone builder d'OkHttp — pour préserver tous les
        // en-têtes de la réponse (sécurité, cache, CORS…).
        Response.Builder builder = response.o();
        // The body is rewrapped around the same source, not read, so streaming and the content
        // length are unchanged.
        dh.j source = body.o();
        long contentLength = body.f();
        builder.g = new ResponseBody$Companion$asResponseBody$1(newMediaType, contentLength, source);
        return builder.a();
    }
}
