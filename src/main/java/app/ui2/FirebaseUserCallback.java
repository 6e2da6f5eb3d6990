package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.utils.UserPreferencesStore;

import app.callbacks.SessionCallback;
import app.events.ResultAcceptor;
import app.firebase.FirebaseAuthResult;
import app.firebase.FirebaseUserInfo;
import app.tracks.SampleHolder;
import app.tracks.TrackData;
import app.tracks.TrackRenderer;
import app.ui.ResultMapper;
import app.ui3.UserProfile;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * What first, second and third hold depends on kind. Kind 1 holds a FragmentShowsDetails, a
 * FirebaseUserInfo and a ShowReminderAction. Kind 2 holds the values from the three-argument
 * constructor. onComplete and accept ignore kind.
 */
public final class FirebaseUserCallback
        implements OnCompleteListener,
        OnSuccessListener,
        ResultAcceptor {

    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    public FirebaseUserCallback(MainActivity mainActivity, UserPreferencesStore userPreferencesStore,
                                FirebaseUserInfo firebaseUserInfo) {
        this.kind = 2;
        this.first = mainActivity;
        this.third = userPreferencesStore;
        this.second = firebaseUserInfo;
    }

    @Override
    public void onSuccess(Object obj) {
        int i = kind;
        // When the user has no photo URL, the empty string is sent as the photo.
        String str = "";
        switch (i) {
            case 1: {
                FragmentShowsDetails fragmentShowsDetails = (FragmentShowsDetails) this.first;
                FirebaseUserInfo firebaseUserInfo = (FirebaseUserInfo) this.second;
                ShowReminderAction reminderCallback = (ShowReminderAction) this.third;
                FirebaseAuthResult firebaseAuthResult = (FirebaseAuthResult) obj;
                String uid = firebaseAuthResult.uid;
                String firstName = firebaseUserInfo.getFirstName();
                String lastName = firebaseUserInfo.getLastName();
                String firebaseUri = firebaseUserInfo.getPhotoUrl() != null ? firebaseUserInfo.getPhotoUrl().toString() : str;
                UserProfile http = new UserProfile(uid, firstName, lastName, firebaseUri);
                ResultMapper.getService().call("addFirebaseUser", "API_KEY_PLACEHOLDER", http.getUid(),
                        http.getFirstName(), http.getLastName(), http.getPhoto())
                        .enqueue(new CallbackRouter(0, fragmentShowsDetails, reminderCallback));
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.first;
                UserPreferencesStore preferencesStore = (UserPreferencesStore) this.third;
                FirebaseUserInfo firebaseUserInfo = (FirebaseUserInfo) this.second;
                FirebaseAuthResult firebaseAuthResult = (FirebaseAuthResult) obj;
                OkHttpClient client = MainActivity.httpClient;
                String uid = firebaseAuthResult.uid;
                // A missing saved name becomes "".
                String savedName = preferencesStore.preferences.getString("name", "");
                String displayName = firebaseUserInfo.getFirstName();
                String firebaseAvatar = preferencesStore.getStoredAvatar();
                // The values used below are read before reload is called.
                firebaseUserInfo.reload();
                // The Firebase first name is sent as the first name, the saved preference name as
                // the last name, and the stored avatar as the photo.
                UserProfile http = new UserProfile(uid, displayName, savedName, firebaseAvatar);
                ResultMapper.getService().call("addFirebaseUser", "API_KEY_PLACEHOLDER", http.getUid(),
                        http.getFirstName(), http.getLastName(), http.getPhoto())
                        .enqueue(new SessionCallback(mainActivity, 1));
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.first;
        FirebaseUserInfo firebaseUserInfo = (FirebaseUserInfo) this.second;
        FragmentFollowedArtists.IdCallback callback = (FragmentFollowedArtists.IdCallback) this.third;
        // Once the view is gone, nothing is changed and no request is made.
        if (!fragmentFollowedArtists.isViewReady()) {
            return;
        }
        // A failed task, or one with no result, shows an empty artist list instead of registering
        // the user.
        if (task.isSuccessful() && task.getResult() != null) {
            // The photo is always sent empty on this path.
            fragmentFollowedArtists.apiClient.call("addFirebaseUser", "API_KEY_PLACEHOLDER",
                    ((FirebaseAuthResult) task.getResult()).uid,
                    firebaseUserInfo.getFirstName(), firebaseUserInfo.getLastName(), "")
                    .enqueue(new FragmentFollowedArtists.UserIdCallback(fragmentFollowedArtists, callback));
        } else {
            fragmentFollowedArtists.showArtists(new ArrayList<>());
        }
    }

    @Override
    public final void accept(Object obj) {
        // first must be a RenderTarget; its two parts become the first two render arguments.
        TrackRenderer.RenderTarget renderTarget = (TrackRenderer.RenderTarget) this.first;
        TrackData trackData = (TrackData) this.second;
        SampleHolder sampleHolder = (SampleHolder) this.third;
        ((TrackRenderer) obj).render(renderTarget.first, renderTarget.second, trackData, sampleHolder);
    }

    /**
     * Arguments are in first, second, third order. The three-argument constructor instead puts the
     * store in third and the user info in second.
     */
    public FirebaseUserCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
