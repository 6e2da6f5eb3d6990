/*
 * Registers the signed-in Firebase user with the backend once a fresh ID token is available, by
 * calling socialLogin with the action "addFirebaseUser" and handing the reply to a follow-up
 * callback. The kind field picks the path in onSuccess: kind 1 serves the show-details reminder
 * flow and routes the reply to CallbackRouter, and any other kind serves MainActivity and
 * SessionCallback. onComplete ignores kind and always reads the three slots as the
 * followed-artists fragment, the user and its IdCallback. The slots are typed Object, so each
 * instance must be built with the objects its path casts to, or a ClassCastException follows.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.fragment.UserIdCallback;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.utils.UserPreferencesStore;

import app.session.SessionCallback;
import app.ui.ResultMapper;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class FirebaseUserCallback
        implements OnCompleteListener,
        OnSuccessListener {

    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * Builds the main-activity variant: kind is fixed at 2, which falls into the default branch of
     * onSuccess.
     */
    public FirebaseUserCallback(MainActivity mainActivity, UserPreferencesStore userPreferencesStore,
                                FirebaseUser firebaseUserInfo) {
        this.kind = 2;
        this.first = mainActivity;
        this.third = userPreferencesStore;
        this.second = firebaseUserInfo;
    }

    @Override
    public void onSuccess(Object obj) {
        int i = kind;
        String str = "";
        switch (i) {
            case 1: {
                FragmentShowsDetails fragmentShowsDetails = (FragmentShowsDetails) this.first;
                FirebaseUser firebaseUserInfo = (FirebaseUser) this.second;
                ShowReminderAction reminderCallback = (ShowReminderAction) this.third;
                GetTokenResult firebaseAuthResult = (GetTokenResult) obj;
                // The token string from the GetTokenResult is sent as the credential argument,
                // followed by the user's email and display name.
                String uid = firebaseAuthResult.getToken();
                String firstName = firebaseUserInfo.getEmail();
                String lastName = firebaseUserInfo.getDisplayName();
                // A user without a photo sends an empty string instead of null.
                String firebaseUri = firebaseUserInfo.getPhotoUrl() != null ? firebaseUserInfo.getPhotoUrl().toString() : str;
                ResultMapper.getService().socialLogin("addFirebaseUser", "API_KEY_PLACEHOLDER", uid,
                        firstName, lastName, firebaseUri)
                        .enqueue(new CallbackRouter(0, fragmentShowsDetails, reminderCallback));
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.first;
                UserPreferencesStore preferencesStore = (UserPreferencesStore) this.third;
                FirebaseUser firebaseUserInfo = (FirebaseUser) this.second;
                GetTokenResult firebaseAuthResult = (GetTokenResult) obj;
                OkHttpClient client = MainActivity.httpClient;
                String uid = firebaseAuthResult.getToken();
                String savedName = preferencesStore.preferences.getString("name", "");
                String displayName = firebaseUserInfo.getEmail();
                String firebaseAvatar = preferencesStore.getStoredAvatar();
                // The reload task is started but not awaited, so the request below uses the values
                // already read above.
                firebaseUserInfo.reload();
                // The Firebase e-mail is sent as the e-mail, the saved preference name as the name,
                // and the stored avatar as the photo.
                ResultMapper.getService().socialLogin("addFirebaseUser", "API_KEY_PLACEHOLDER", uid,
                        displayName, savedName, firebaseAvatar)
                        .enqueue(new SessionCallback(mainActivity, 1));
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.first;
        FirebaseUser firebaseUserInfo = (FirebaseUser) this.second;
        FragmentFollowedArtists.IdCallback callback = (FragmentFollowedArtists.IdCallback) this.third;
        // Nothing is sent once the fragment is no longer attached.
        if (!fragmentFollowedArtists.isAdded()) {
            return;
        }
        // A failed token task or a null result shows an empty artist list instead of sending
        // anything.
        if (task.isSuccessful() && task.getResult() != null) {
            fragmentFollowedArtists.apiClient.socialLogin("addFirebaseUser", "API_KEY_PLACEHOLDER",
                    ((GetTokenResult) task.getResult()).getToken(),
                    firebaseUserInfo.getEmail(), firebaseUserInfo.getDisplayName(), "")
                    .enqueue(new UserIdCallback(fragmentFollowedArtists, callback));
        } else {
            fragmentFollowedArtists.showArtists(new ArrayList<>());
        }
    }

    /**
     * Generic constructor taking first, second, third, kind in that order; the reminder flow
     * passes the fragment, the user and the ShowReminderAction this way.
     */
    public FirebaseUserCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
