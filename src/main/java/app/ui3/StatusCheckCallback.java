package app.ui3;

import android.util.Log;

import app.actions.FragmentAction;
import app.ui2.StartupTask;
import com.talnodor.slyradiotv.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback for the status check. Success passes the trimmed body text to a UI-thread
 * action; failure posts a StartupTask instead.
 */
public final class StatusCheckCallback implements Callback {
	public final MainActivity activity;

	public StatusCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		/**
		 * Cette fonction reçoit la réponse brute du serveur.
		 * IMPORTANT : Elle s'exécute sur un thread secondaire (background), pas sur le thread UI !
		 */

		// 1. On récupère le corps de la réponse (le texte brut envoyé par le serveur)
		ResponseBody responseBody = response.body();
		// A missing body leaves this empty, so the UI action still runs, with "".
		String content = "";

		if (responseBody != null) {
			// On nettoie le texte (suppression des espaces inutiles avec .trim())
			content = responseBody.string().trim();
			// On ferme le flux après lecture
			responseBody.close();
		}
		// On capture le contenu dans une variable finale
		final String statusText = content;

		// 2. On repasse sur le THREAD PRINCIPAL (UI) pour traiter le résultat
		activity.runOnUiThread(new FragmentAction(5, this, statusText));
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		/**
		 * Cette fonction est appelée si la requête échoue (ex: serveur éteint, pas d'internet).
		 */

		// On affiche l'erreur technique dans les logs pour le développeur (Logcat)
		Log.e("Twitch", "Erreur réseau check statut", e);

		// On traite l'échec sur le thread UI
		StartupTask action = new StartupTask(this, 4);
		// The failure path passes no text; the action receives only this callback.
		activity.runOnUiThread(action);
	}
}
