package app.ui2;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core2.FileUploadHelper;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.MemberAdapter;
import app.ui.MiscUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FavoritesNewsCallback;
import com.talnodor.fragment.FragmentFavoritesNews;
import com.talnodor.slyradiotv.OnBoardingActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.RequestBody$Companion$toRequestBody$2;

/**
 * One class for several callback interfaces. kind selects the branch in c and invoke, and target's
 * type must match the kind given.
 */
public final class CallbackDispatcher3 implements f.b_2, SwipeRefreshLayout.f_2, MemberAdapter.MemberActionListener,
        g2.o_2.a_2, l4.r3_2.f_2, l4.l5_2.e_2, OnCompleteListener {
    public final int kind;
    public final Object target;

    public CallbackDispatcher3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void c(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 handles an event image, kind 10 handles onboarding, and any other kind handles a
        // private-chat video.
        switch (kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                Uri uri = (Uri) obj;
                // A null uri does nothing.
                if (uri != null) {
                    File cachedFile = FileUploadHelper.copyUriToCache(addEventFragment.X(), uri, "upload_event_image.jpg");
                    // If the copy fails, no request is sent and only the failure snackbar is
                    // shown.
                    if (cachedFile == null) {
                        View rootView = addEventFragment.Y();
                        int[] buttonStyleAttrs = Snackbar.D;
                        MiscUtils.showSnackbar(R.string.error_upload_failed, -1, rootView, rootView);
                    } else {
                        // The field shows the in-progress text before the upload starts.
                        addEventFragment.imageField.setText(R.string.uploading_in_progress);
                        MultipartBody.Part imagePart = FileUploadHelper.createMultipartPart(cachedFile, "image/*");
                        // The action and key travel as text/plain parts next to the image part.
                        RequestBody$Companion$toRequestBody$2 actionBody = RequestBody.Companion.b("uploadImage", MediaType.Companion.b("text/plain"));
                        RequestBody$Companion$toRequestBody$2 keyBody = RequestBody.Companion.b("YOUR_API_KEY", MediaType.Companion.b("text/plain"));
                        ((RadioApiService) ApiClient.buildRetrofit().getService()).uploadPhoto(actionBody, imagePart, keyBody).K(new ApiResponseHandler(addEventFragment, 0));
                    }
                }
                break;
            case 10:
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) target;
                Boolean granted = (Boolean) obj;
                int mode = OnBoardingActivity.defaultMode;
                // Navigation happens whatever value granted holds.
                onBoardingActivity.navigateToMain();
                break;
            default:
                PrivateChatActivity chatActivity = (PrivateChatActivity) target;
                Uri videoUri = (Uri) obj;
                int unusedFlag = PrivateChatActivity.unusedFlag;
                // A null video uri is ignored.
                if (videoUri != null) {
                    chatActivity.handleMediaFile(videoUri, "video");
                }
                break;
        }
    }

    @Override
    public final Object g(l4.g3_2 session, l4.c3_2.c_2 controller, int index) {
        // On this path, target must be the media id String.
        String mediaId = (String) this.target;
        l4.q2_2 sessionImpl = (l4.q2_2) session;
        sessionImpl.v(controller);
        rb.n_2 future = rb.l_2.J(new l4.n_2<>(0, SystemClock.elapsedRealtime(), null, null, null, 1));
        future.addListener(new l1.d_2(sessionImpl, controller, mediaId, 1), runnable -> l4.q2_2.z(sessionImpl, runnable));
        return future;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 4:
                k2.p0_2 state = (k2.p0_2) this.target;
                ((d2.h0_2.c_2) obj).d(state.f);
                break;
            case 5:
                d2.y0_2 data = (d2.y0_2) this.target;
                ((l2.b_2) obj).b(data);
                int dataValue = data.a;
                break;
            default:
                l4.o5_2 info = (l4.o5_2) this.target;
                ((d2.h0_2.c_2) obj).S(info.D);
                break;
        }
    }

    @Override
    public final void j() {
        FragmentFavoritesNews fragmentFavoritesNews = (FragmentFavoritesNews) this.target;
        // If y() is false, the refresh spinner is not started and nothing loads.
        if (fragmentFavoritesNews.y()) {
            fragmentFavoritesNews.swipeRefresh.setRefreshing(true);
            fragmentFavoritesNews.loadFavorites(new FavoritesNewsCallback(fragmentFavoritesNews));
        }
    }

    @Override
    public final void l(l4.c3_2.c_2 controller) {
        ((l4.r3_2) this.target).g.t.stop();
    }

    @Override
    public final void onComplete(Task task) {
        ((ld.m0_2.a_2) this.target).b.trySetResult(null);
    }

    /**
     * Always uses kind 5. The listener argument is not stored; only data is kept as target.
     */
    public CallbackDispatcher3(l2.b_2.a_2 listener, d2.y0_2 data) {
        this.kind = 5;
        this.target = data;
    }
}
