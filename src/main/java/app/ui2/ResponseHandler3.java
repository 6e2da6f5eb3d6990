/*
 * Receives replies for two requests, picked by constructor: kind 0 for a request-status update
 * from FragmentAdminRequests, kind 1 for a call from FragmentMesLikes whose reply carries a user
 * id. For kind 0 the raw body is read as text, and when it is not accepted, or the call fails,
 * updateRequestInList is called with the stored request and name. For kind 1 a successful reply
 * saves the user id, name and avatar in the UserPreferences store and fetches that user's liked
 * songs; other outcomes refresh the song list. Each branch checks the owner's lifecycle flag
 * before changing the screen.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.util.Log;

import app.network.ApiResponse;

import com.talnodor.api.models.RequestItem;
import com.talnodor.fragment.FragmentAdminRequests;
import com.talnodor.fragment.FragmentMesLikes;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Network callback and remote call in one class; kind selects the owner and its handling.
public final class ResponseHandler3 implements Callback {
    public final int kind;
    public final Object owner;
    /**
     * Third constructor argument in both kinds: the value handed to updateRequestInList for kind
     * 0, the display name for kind 1.
     */
    public final String userName;
    /**
     * A RequestItem for kind 0, the avatar URL String for kind 1; the casts below rely on this
     * pairing.
     */
    public final Object payload;

    public ResponseHandler3(FragmentAdminRequests fragmentAdminRequests, RequestItem requestItem, String value) {
        this.kind = 0;
        this.owner = fragmentAdminRequests;
        this.payload = requestItem;
        this.userName = value;
    }

    public ResponseHandler3(FragmentMesLikes fragmentMesLikes, String name, String avatarUrl) {
        this.kind = 1;
        this.owner = fragmentMesLikes;
        this.userName = name;
        this.payload = avatarUrl;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        switch (this.kind) {
            case 0:
                FragmentAdminRequests fragmentAdminRequests = (FragmentAdminRequests) this.owner;
                // Gson parse errors and network errors only differ in the log message; both then
                // take the same path.
                boolean isParseError = error instanceof com.google.gson.stream.MalformedJsonException;
                if (isParseError || (error instanceof com.google.gson.JsonSyntaxException)) {
                    Log.e("ReminderDebug", "FragmentAdminRequests.markAsPlayed(): erreur de parsing (JSON malformé)", error);
                } else {
                    Log.e("ReminderDebug", "FragmentAdminRequests.markAsPlayed(): updateRequestStatus échec réseau", error);
                }
                // The list is only touched while the disposables flag reads true and the fragment
                // is attached.
                if (((AtomicBoolean) fragmentAdminRequests.disposables.payload).get() && fragmentAdminRequests.isAdded()) {
                    FragmentAdminRequests.updateRequestInList(fragmentAdminRequests, (RequestItem) this.payload, this.userName);
                    return;
                }
                break;
            default:
                FragmentMesLikes fragmentMesLikes = (FragmentMesLikes) this.owner;
                // A failed call reloads the song list while the view flag reads true.
                if (((AtomicBoolean) fragmentMesLikes.viewLifecycleFlag.payload).get()) {
                    fragmentMesLikes.refreshSongList(true);
                    break;
                }
                break;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response result) {
        switch (this.kind) {
            case 0:
                FragmentAdminRequests fragmentAdminRequests = (FragmentAdminRequests) this.owner;
                // Stays false on a non-2xx status, a null body or a read error, each of which
                // leads to updateRequestInList.
                boolean accepted = false;
                if (result.isSuccessful()) {
                    try {
                        ResponseBody responseBody = (ResponseBody) result.body();
                        if (responseBody != null) {
                            try {
                                // The body is read once as text. e.g. {"success":true,"id":3} and
                                // "ok" are accepted, while {"success": true} is not, since the
                                // substring must match exactly, spacing included.
                                String body = responseBody.string();
                                if (body.contains("\"success\":true") || body.equalsIgnoreCase("OK")) {
                                    accepted = true;
                                }
                            } catch (Throwable e) {
                                // Closes the body before rethrowing and keeps any close error as
                                // suppressed; the outer catch then logs it and accepted stays
                                // false.
                                try {
                                    responseBody.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                                throw e;
                            }
                        }
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    } catch (Exception e) {
                        Log.e("ReminderDebug", "FragmentAdminRequests.markAsPlayed(): error reading body", e);
                    }
                }
                // updateRequestInList runs only for a reply that was not accepted.
                if (((AtomicBoolean) fragmentAdminRequests.disposables.payload).get() && fragmentAdminRequests.isAdded() && !accepted) {
                    FragmentAdminRequests.updateRequestInList(fragmentAdminRequests, (RequestItem) this.payload, this.userName);
                    return;
                }
                return;
            default:
                FragmentMesLikes fragmentMesLikes = (FragmentMesLikes) this.owner;
                if (((AtomicBoolean) fragmentMesLikes.viewLifecycleFlag.payload).get()) {
                    Object responseBody;
                    // Needs attachment, a 2xx status and a body; if any is missing the song list
                    // is refreshed instead.
                    if (fragmentMesLikes.isAdded() && result.isSuccessful() && (responseBody = result.body()) != null) {
                        int id = ((ApiResponse) responseBody).getData().getId();
                        if (fragmentMesLikes.isAdded() && fragmentMesLikes.getContext() != null) {
                            // Mode 0 is Context.MODE_PRIVATE.
                            SharedPreferences preferences = fragmentMesLikes.getContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
                            String userId = String.valueOf(id);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("user_id", userId);
                            editor.apply();
                            String avatar = (String) this.payload;
                            // user_id goes through its own editor and is applied before the login
                            // fields are written.
                            SharedPreferences.Editor editor2 = preferences.edit();
                            editor2.putBoolean("is_logged_in", true);
                            String name = this.userName;
                            editor2.putString("user_name", name);
                            editor2.putString("name", name);
                            String storedAvatar = preferences.getString("user_avatar", "");
                            Objects.toString(preferences);
                            // A stored http avatar is only kept when no new avatar is given.
                            if (avatar != null && !avatar.isEmpty() || storedAvatar.isEmpty() || !storedAvatar.startsWith("http")) {
                                editor2.putString("user_avatar", avatar);
                            }
                            editor2.apply();
                            // Liked songs are fetched with the server id just saved.
                            fragmentMesLikes.fetchLikedSongsFromServer(id);
                        }
                    } else {
                        fragmentMesLikes.refreshSongList(true);
                    }
                }
                return;
        }
    }
}
