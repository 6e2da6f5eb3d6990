/*
 * Routes results from several Android callback types to the screen object it was built with.
 * onActivityResult branches on kind to handle a picked event image, an onboarding permission
 * answer or a chosen chat video, and onRefresh reloads a favorites news screen. Each branch casts
 * the target to the type it expects, so a kind paired with the wrong target throws
 * ClassCastException on its first callback.
 */
package app.ui2;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core2.FileUploadHelper;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.MemberAdapter;
import app.ui.MiscUtils;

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

/**
 * One class for several callback interfaces. kind selects the branch in onActivityResult, and
 * target's type must match the kind given. Kinds 2 (MembersDrawerFragment) and 3 (ChatFragment)
 * only carry their target to the adapters' click listeners.
 */
public final class CallbackDispatcher3 implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, MemberAdapter.MemberActionListener {
    public final int kind;
    public final Object target;

    public CallbackDispatcher3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Any kind other than 0 and 10 falls to the default branch.
        switch (kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                Uri uri = (Uri) obj;
                // A null Uri means the picker returned nothing, so no upload starts.
                if (uri != null) {
                    File cachedFile = FileUploadHelper.copyUriToCache(addEventFragment.requireContext(), uri, "upload_event_image.jpg");
                    // If the content could not be copied to the cache file, a short error snackbar
                    // is shown and no request is made.
                    if (cachedFile == null) {
                        View rootView = addEventFragment.requireView();
                        MiscUtils.showSnackbar(R.string.error_upload_failed, -1, rootView, rootView);
                    } else {
                        // The image field shows an uploading message before the request is queued,
                        // and the reply goes to an ApiResponseHandler built with kind 0 on the
                        // same fragment.
                        addEventFragment.imageField.setText(R.string.uploading_in_progress);
                        // The multipart request carries the image file plus two plain-text parts:
                        // the action name uploadImage and the key.
                        MultipartBody.Part imagePart = FileUploadHelper.createMultipartPart(cachedFile, "image/*");
                        RequestBody actionBody = RequestBody.create(MediaType.parse("text/plain"), "uploadImage");
                        RequestBody keyBody = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_KEY");
                        ApiClient.getService().uploadPhoto(actionBody, imagePart, keyBody).enqueue(new ApiResponseHandler(addEventFragment, 0));
                    }
                }
                break;
            case 10:
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) target;
                // The permission result is read but not consulted, so onboarding moves to the main
                // screen whether or not it was granted.
                Boolean granted = (Boolean) obj;
                onBoardingActivity.navigateToMain();
                break;
            default:
                PrivateChatActivity chatActivity = (PrivateChatActivity) target;
                Uri videoUri = (Uri) obj;
                if (videoUri != null) {
                    chatActivity.handleMediaFile(videoUri, "video");
                }
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // onRefresh assumes the target is a FragmentFavoritesNews, whatever kind was given.
        FragmentFavoritesNews fragmentFavoritesNews = (FragmentFavoritesNews) this.target;
        // If the fragment is detached, the refresh spinner is not started and nothing loads.
        if (fragmentFavoritesNews.isAdded()) {
            fragmentFavoritesNews.swipeRefresh.setRefreshing(true);
            fragmentFavoritesNews.resolveUserId(new FavoritesNewsCallback(fragmentFavoritesNews));
        }
    }
}
