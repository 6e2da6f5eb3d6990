package app.network;

import ac.q_2;
import ac.r_2;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor pour l'authentification avec timeout explicite et sécurité NullPointerException.
 */
public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain chain) {
        Request original = chain.e;
        HttpUrl url = original.a;
        
        HttpUrl baseUrl;
        try {
            baseUrl = HttpUrl.Companion.c("https://api.service.example/");
        } catch (IllegalArgumentException e) {
            baseUrl = null;
        }

        // Vérification que l'URL appartient à notre domaine
        if (baseUrl == null || url == null || !baseUrl.d.equalsIgnoreCase(url.d)) {
            return chain.b(original);
        }

        // Requête marquée sans authentification : on retire le marqueur et on l'envoie telle quelle
        if (original.c.b("X-No-Auth") != null) {
            Request.Builder clean = original.a();
            // The marker is removed so it never reaches the server.
            clean.c.g("X-No-Auth");
            return chain.b(clean.a());
        }

        try {

            // With no signed-in user, the request is sent without credentials.
            q_2 user = FirebaseAuth.getInstance().f;
            if (user != null) {
                // Attente du token limitée à 5 secondes
                r_2 result = Tasks.await(user.b0(false), 5, TimeUnit.SECONDS);
                String token = (result != null) ? result.a : null;

                // An empty token is handled like a missing one.
                if (token != null && !token.isEmpty()) {
                    Request.Builder authenticatedRequest = original.a();
                    // The same token goes into both headers.
                    authenticatedRequest.c.a("Authorization", "Bearer " + token);
                    authenticatedRequest.c.a("X-Firebase-Token", token);
                    return chain.b(authenticatedRequest.a());
                }
            }
        } catch (Exception e) {
            // Erreur silencieuse → requête envoyée sans authentification
        }
        return chain.b(original);
    }
}
