package app.ui2;

import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.audience.ImmersiveController;
import app.ui.ResultMapper;

/**
 * Regroupe plusieurs écouteurs ; {@code kind} choisit l'action de {@link #accept2(String)}.
 */
public final class MultiListener implements OnCompleteListener, MainActivity.LikeCountCallback,
    ChatFragment.IdCallback {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The arguments are in the order (kind, target, argument), unlike MultiCallback3.
     */
    public MultiListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept2(String s) {
        // Kind 1 expects a HomeFragment and a String argument, kind 3 a ChatFragment and the
        // ChatMessage to delete. Any other kind expects a ChatFragment and a Uri, which is
        // uploaded as "document".
        switch (kind) {
            case 1: {
                HomeFragment fragment = ((HomeFragment) target);
                Object[] args = new Object[1];
                args[0] = argument;
                String name = (String) argument;
                fragment.requireContext();
                ImmersiveController.sendAudienceEvent(s, fragment.getString(R.string.audience_action_bio_visit, args), "ic_bio", 0, name);
                break;
            }
            case 3: {
                // A moderator deletes a chat message for everyone, under the resolved user id;
                // CommentCallback (kind 2) refreshes the messages or reports the failure.
                ChatFragment fragment = (ChatFragment) target;
                ChatMessage message = (ChatMessage) argument;
                fragment.apiService.deleteChatMessage("deleteChatMessage", message.getId(), s, "YOUR_API_KEY")
                        .enqueue(new CommentCallback(fragment, message, 2));
                break;
            }
            default:
                ((ChatFragment) target).uploadMedia((Uri) argument, "document");
                break;
        }
    }

    @Override
    public void onComplete(Task fTask) {
        FragmentMesLikes fragment = (FragmentMesLikes) target;
        if (!fragment.isAdded()) return;
        FirebaseUser user = (FirebaseUser) argument;
        // A failed task or a null result only calls refreshSongList(true) and registers nothing.
        boolean success = fTask.isSuccessful() && fTask.getResult() != null;
        if (!success) {
            fragment.refreshSongList(true);
            return;
        }
        GetTokenResult authResult = (GetTokenResult) fTask.getResult();
        String idToken = authResult.getToken();
        String userName = user.getDisplayName();
        // The name falls back from the display name to the e-mail, then to the default string
        // resource. The same e-mail is also the second payload field.
        if (userName == null || userName.isEmpty()) {
            if (user.getEmail() != null) {
                userName = user.getEmail();
            } else {
                userName = fragment.getString(R.string.default_username);
            }
        }
        // A missing photo is sent as an empty string, never as null.
        String photoUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
        ResultMapper.getService()
            .socialLogin("addFirebaseUser", "YOUR_API_SECRET", idToken, user.getEmail(),
                userName, photoUrl)
            .enqueue(new ResponseHandler3(fragment, userName, photoUrl));
    }
}
