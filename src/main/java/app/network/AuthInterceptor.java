/*
 * Adds the signed-in Firebase user's ID token to requests bound for the API host and leaves
 * requests to any other host untouched. Requests carrying the X-No-Auth marker lose the marker and
 * go out without a token. Any failure to get a token, short of an IOException, also sends the
 * request without authentication.
 */
package app.network;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor pour l'authentification avec timeout explicite et sécurité NullPointerException.
 */
public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request original = chain.request();
        HttpUrl url = original.url();
        
        HttpUrl baseUrl;
        try {
            // The base URL is parsed on every call, and only its host is compared, ignoring case,
            // so any path or port on that host counts as ours.
            baseUrl = HttpUrl.get("https://api.service.example/");
        } catch (IllegalArgumentException e) {
            baseUrl = null;
        }

        // Vérification que l'URL appartient à notre domaine
        if (baseUrl == null || url == null || !baseUrl.host().equalsIgnoreCase(url.host())) {
            return chain.proceed(original);
        }

        // Requête marquée sans authentification : on retire le marqueur et on l'envoie telle quelle
        if (original.header("X-No-Auth") != null) {
            Request.Builder clean = original.newBuilder();
            clean.removeHeader("X-No-Auth");
            return chain.proceed(clean.build());
        }

        try {

            // getIdToken(false) does not force a refresh, so a still-valid token can come back
            // without a network call; a timeout or failed task lands in the generic catch.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // Attente du token limitée à 5 secondes
                GetTokenResult result = Tasks.await(user.getIdToken(false), 5, TimeUnit.SECONDS);
                String token = (result != null) ? result.getToken() : null;

                if (token != null && !token.isEmpty()) {
                    Request.Builder authenticatedRequest = original.newBuilder();
                    authenticatedRequest.addHeader("Authorization", "Bearer " + token);
                    authenticatedRequest.addHeader("X-Firebase-Token", token);
                    return chain.proceed(authenticatedRequest.build());
                }
            }
        } catch (java.io.IOException e) {
            throw e;
        } catch (Exception e) {
            // Erreur silencieuse → requête envoyée sans authentification
        }
        return chain.proceed(original);
    }
}
