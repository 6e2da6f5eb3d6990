/*
 * Handles the result of a Firebase ID-token request for a signed-in user. On success it sends the
 * token with the user's email, display name and photo URL to the social-login endpoint. The
 * response goes to LoginSyncCallback along with the same activity, user and source. On failure it
 * only clears the activity's loading state.
 */
package app.ui3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.LoginSyncCallback;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import app.network.ApiClient;
import app.network.RadioApiService;

public final class LoginCompleteListener implements OnCompleteListener {
	public final LoginActivity activity;

	public final FirebaseUser user;

	public final String source;

	public LoginCompleteListener(LoginActivity activity, FirebaseUser user, String source) {
		super();
		this.activity = activity;
		this.user = user;
		this.source = source;
	}

	@Override
	public final void onComplete(Task task) {
		if (task.isSuccessful() && task.getResult() != null) {
			// On récupère le token (String)
			String firebaseToken = ((GetTokenResult) task.getResult()).getToken();

			// On récupère les infos
			String email = user.getEmail();
			String name = user.getDisplayName();
			// A missing or empty display name falls back to the email. This happens before the
			// email is defaulted to "", so with neither set, the name sent stays null.
			if (name == null || name.isEmpty()) {
				name = email;
			}
			// No photo gives an empty avatar URL rather than null.
			String avatarUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";

			final String finalEmail = email != null ? email : "";
			final String finalName = name;
			final FirebaseUser finalUser = user;
			final String finalSource = source;

			// --- APPEL API ---
			RadioApiService apiService = ApiClient.getService();

			apiService.socialLogin(
					"addFirebaseUser",
					"YOUR_API_KEY",
					firebaseToken, // <--- On envoie le Token ici
					finalEmail,
					finalName,
					avatarUrl
			).enqueue(new LoginSyncCallback(activity, finalEmail, finalUser, finalName, finalSource));
		} else {
			activity.setLoading(false);
		}
	}
}
