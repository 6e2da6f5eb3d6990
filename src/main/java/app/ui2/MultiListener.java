package app.ui2;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.List;

import app.audience.ImmersiveController;
import app.ui.ResultMapper;
import app.ui3.FirebaseUserPayload;

/**
 * Regroupe plusieurs écouteurs ; {@code kind} choisit l'action de {@link #accept2(String)}.
 */
public final class MultiListener implements OnCompleteListener, MainActivity.LikeCountCallback,
    ChatFragment.IdCallback, g2.o_2.a_2,
    l4.o1_2.c_2, z7.b_2.a_2 {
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
        // Kind 1 expects a HomeFragment and a String argument. Any other kind expects a
        // ChatFragment and a Uri, which is uploaded as "document".
        switch (kind) {
            case 1: {
                HomeFragment fragment = ((HomeFragment) target);
                Object[] args = new Object[1];
                args[0] = argument;
                String name = (String) argument;
                fragment.X();
                ImmersiveController.recordAction(s, fragment.u(R.string.audience_action_bio_visit, args), "ic_bio", 0, name);
                break;
            }
            default:
                ((ChatFragment) target).uploadMedia((Uri) argument, "document");
                break;
        }
    }

    @Override
    public Object f() {
        x7.j owner = (x7.j) target;
        Iterable iterable = (Iterable) argument;
        owner.c.i(iterable);
        return null;
    }

    @Override
    public void i(l4.k_2 iMediaSession, int controllerInterfaceVersion) throws RemoteException {
        l4.o1_2 holder = (l4.o1_2) target;
        List mediaItems = (List) argument;
        l4.x1_2 cookie = holder.c;
        nb.a0_2.a_2 listBuilder2 = new nb.a0_2.a_2();
        int index = 0;
        // Each item is converted with e(true), and the resulting list keeps the original order.
        for (; index < mediaItems.size(); ++index) {
            d2.x_2 mediaItem = (d2.x_2) mediaItems.get(index);
            boolean flag = true;
            var mediaItem2 = mediaItem.e(flag);
            listBuilder2.c(mediaItem2);
        }
        nb.t0_2 listMediaItems = listBuilder2.g();
        d2.i_2 mediaItemsWithStartPosition = new d2.i_2(listMediaItems);
        boolean flag2 = true;
        iMediaSession.k1(cookie, controllerInterfaceVersion, mediaItemsWithStartPosition, flag2);
    }

    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).b0(((l4.o5_2) target).j, (Integer) argument);
    }

    @Override
    public void onComplete(Task fTask) {
        FragmentMesLikes fragment = (FragmentMesLikes) target;
        ac.q_2 user = (ac.q_2) argument;
        // A failed task or a null result only calls refreshSongList(true) and registers nothing.
        boolean success = fTask.isSuccessful() && fTask.getResult() != null;
        if (!success) {
            fragment.refreshSongList(true);
            return;
        }
        ac.r_2 authResult = (ac.r_2) fTask.getResult();
        String idToken = authResult.a;
        String userName = user.Z();
        // The name falls back from Z() to a0(), then to the default string resource. The same a0()
        // value is also the second payload field.
        if (userName == null || userName.isEmpty()) {
            if (user.a0() != null) {
                userName = user.a0();
            } else {
                userName = fragment.t(R.string.default_username);
            }
        }
        // A missing photo is sent as an empty string, never as null.
        String photoUrl = user.d0() != null ? user.d0().toString() : "";
        FirebaseUserPayload body = new FirebaseUserPayload(idToken, user.a0(), userName, photoUrl);
        ResultMapper.getService()
            .addFirebaseUser("addFirebaseUser", "YOUR_API_SECRET", body.getIdToken(), body.getEmail(),
                body.getDisplayName(), body.getPhotoUrl())
            .K(new ResponseHandler3(fragment, userName, photoUrl));
    }
}
