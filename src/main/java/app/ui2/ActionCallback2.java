package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.network.ApiClient;
import app.network.RadioApiService;
import callbacks.SplashStepCallback;
import com.talnodor.fragment.AvatarUploadCallback;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.SplashActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * What first and second hold depends on which interface method is called; each method casts them
 * itself.
 */
public final class ActionCallback2 implements ye.a_2, HomeFragment.AuthTokenCallback, g2.o_2.a_2, l4.l5_2.e_2, sa.i_2.b_2 {
    public final Object first;
    public final Object second;

    public ActionCallback2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void accept(Object t) {
        ((FragmentAllDedicaces) this.first).dedicacesAdapter.w((androidx.lifecycle.l_2) this.second, (u4.i1_2) t);
    }

    @Override
    public Object g(l4.g3_2 session, l4.c3_2.c_2 info, int value) {
        l4.l5_2.e_2 delegate = (l4.l5_2.e_2) this.first;
        l4.l5_2.d_2 extra = (l4.l5_2.d_2) this.second;
        // When session.k() is true, the call fails with code -100 and the delegate is never
        // called.
        if (session.k()) {
            return ResultFutures.ofError(-100);
        }
        return g2.o0_2.V((rb.q_2) delegate.g(session, info, value), new l4.e5_2(session, info, extra));
    }

    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).a0((Integer) this.second, ((l4.o5_2) this.first).d, ((l4.o5_2) this.first).e);
    }

    public void b() {
        // The flag lives in a one-element array so several callbacks can share it.
        boolean[] done = (boolean[]) this.first;
        SplashStepCallback callback = (SplashStepCallback) this.second;
        // Only the first call goes on
        if (done[0]) {
            return;
        }
        done[0] = true;
        SplashActivity splashActivity = (SplashActivity) callback.target;
        // initDone is recorded first; proceed() runs here only if canProceed was already set.
        splashActivity.initDone = true;
        if (splashActivity.canProceed) {
            splashActivity.proceed();
        }
    }

    @Override
    public void onTokenReady(String token) {
        HomeFragment homeFragment = (HomeFragment) this.first;
        Uri uri = (Uri) this.second;
        try {
            File file = homeFragment.copyUriToCache(uri);
            // A failed copy yields null, and then no upload is made.
            if (file == null) {
                return;
            }
            Context applicationContext = homeFragment.X().getApplicationContext();
            q1.n_2 activity = homeFragment.j();
            RequestBody requestBody = RequestBody.c(file, MediaType.Companion.b("image/*"));
            MultipartBody.Part part = MultipartBody.Part.Companion.b("image", file.getName(), requestBody);
            // A null token becomes the text "null" here.
            String valueOf = String.valueOf(token);
            RequestBody tokenBody = RequestBody.Companion.b(valueOf, MediaType.Companion.b("text/plain"));
            RadioApiService service = ApiClient.getInstance().getService();
            service.uploadUserAvatar("uploadCustomAvatar", "YOUR_API_KEY", tokenBody, part).K(new AvatarUploadCallback(homeFragment, applicationContext, activity, service, token));
        } catch (Exception e) {
            Log.e("AvatarUpload", "Erreur upload photo", e);
        }
    }
}
