package app.ui2;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.paging.PagingData;
import androidx.paging.PagingSource;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.HoroscopeResponse;
import com.talnodor.fragment.FollowedArtistsCallback;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.fragment.MeteoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.core2.FileUploadHelper;
import app.network.ApiClient;
import app.ui.CommentAdapter;
import app.ui.ContactMessageAdapter;
import app.ui.DedicaceAdapter;
import app.ui.MiscUtils;
import app.ui.PhotoAdapter2;

/**
 * One object for many callback roles; the kind tells the caller apart and each method casts
 * source to the type it needs, so it must be built with a matching source:
 * 0 AddFeedFragment (image picked), 1 FragmentAllDedicaces (validate button), 2
 * FragmentContactMessages (archive button), 3 FragmentFollowedArtists (user id ready), 4
 * FragmentPendingPhotos (photo buttons), 5 HomeFragment (release pages), 6 HoroFragment
 * (horoscope reply), 7 MeteoFragment (pull to refresh), 8 PendingCommentsFragment (delete), 9
 * PodcastTabFragment (validate), 10 CelebritiesDataSource (load error). The adapters of kinds 1, 2
 * and 4 only carry it to reach their fragment through source.
 */
public final class CompositeListener implements DedicaceAdapter.DedicaceDeleteListener,
        DedicaceAdapter.DedicaceValidationListener, ContactMessageAdapter.ContactListener,
        FragmentFollowedArtists.IdCallback, PhotoAdapter2.PhotoListener,
        SwipeRefreshLayout.OnRefreshListener, CommentAdapter.OnDeleteListener,
        CommentAdapter.OnValidateListener, ActivityResultCallback<Uri>, Consumer<Object>,
        Function<Throwable, Object> {
    public final Object source;
    public final int kind;

    public CompositeListener(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public void onIdReady(String str) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.source;
        // The received id is sent as the artist-follows query, and the result goes to the
        // fragment's callback.
        fragmentFollowedArtists.apiClient.getArtistFollows("getFollowedArtists", str, "API_KEY_PLACEHOLDER")
                .enqueue(new FollowedArtistsCallback(fragmentFollowedArtists));
    }

    @Override
    public void accept(Object object) {
        // Kind 5 feeds home page data. Every other kind handles a horoscope response.
        switch (this.kind) {
            case 5: {
                HomeFragment homeFragment = (HomeFragment) this.source;
                homeFragment.playerHeaderAdapter.submitData(
                        homeFragment.getViewLifecycleOwner().getLifecycle(), (PagingData) object);
                return;
            }
            default: {
                HoroFragment horoFragment = (HoroFragment) this.source;
                BasicResponse basicResponse = (BasicResponse) object;
                // Responses that arrive after detach are dropped, so no view is touched then.
                // Loading is switched off only while attached.
                if (!((AtomicBoolean) horoFragment.lifecycleHelper.payload).get() || !horoFragment.isAdded()) {
                    return;
                }
                horoFragment.setLoading(false);
                // Three outcomes. A non-empty list shows the recycler. Success with a null or
                // empty list shows the empty state. Failure or null data shows the error layout.
                if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                    List horoscopes = ((HoroscopeResponse) basicResponse.getData()).getHoroscopes();
                    if (horoscopes != null && !horoscopes.isEmpty()) {
                        // A copy of the list is submitted, not the response's own list.
                        horoFragment.horoAdapter.submitList(new ArrayList(horoscopes));
                        horoFragment.horoRecycler.setVisibility(View.VISIBLE);
                        return;
                    }
                    horoFragment.horoRecycler.setVisibility(View.GONE);
                    if (horoFragment.errorLayout != null) {
                        horoFragment.errorLayout.setVisibility(View.GONE);
                    }
                    // The empty and error layouts and their child views are optional, so each one
                    // is null-checked.
                    View emptyLayout = horoFragment.emptyLayout;
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        TextView title = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_title);
                        TextView message = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_msg);
                        ImageView icon = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_icon);
                        if (title != null) {
                            title.setText(com.talnodor.slywebradio.R.string.les_astres_dorment);
                        }
                        if (message != null) {
                            message.setText(com.talnodor.slywebradio.R.string.aucun_horoscope_n_est_disponible_pour_le_moment_reviens_un_peu_plus_tard);
                        }
                        if (icon != null) {
                            icon.setImageResource(com.talnodor.slywebradio.R.drawable.ic_star);
                        }
                    }
                } else {
                    horoFragment.horoRecycler.setVisibility(View.GONE);
                    if (horoFragment.emptyLayout != null) {
                        horoFragment.emptyLayout.setVisibility(View.GONE);
                    }
                    if (horoFragment.errorLayout != null) {
                        horoFragment.errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }

    /** Kind 10: a failed celebrities page becomes an error page result. */
    @Override
    public Object apply(Throwable th) {
        return new PagingSource.LoadResult.Error<>(th);
    }

    /** Kind 0: the image picked for a feed post is uploaded at once. */
    @Override
    public void onActivityResult(Uri uri) {
        AddFeedFragment addFeedFragment = (AddFeedFragment) this.source;
        // A null uri does nothing.
        if (uri == null) return;
        File copyUriToCache = FileUploadHelper.copyUriToCache(addFeedFragment.requireContext(), uri, "upload_feed_media.jpg");
        // If the copy to cache fails, an error snackbar is shown and nothing is uploaded.
        if (copyUriToCache == null) {
            View view = addFeedFragment.requireView();
            MiscUtils.showSnackbar(com.talnodor.slywebradio.R.string.error_upload_failed, -1, view, view);
            return;
        }
        // The field shows the uploading message before the request starts. CallbackDispatcher kind
        // 1 handles the reply.
        addFeedFragment.mediaInput.setText(com.talnodor.slywebradio.R.string.uploading_in_progress);
        MultipartBody.Part createMultipartPart = FileUploadHelper.createMultipartPart(copyUriToCache, "image/*");
        MediaType textType = MediaType.get("text/plain");
        RequestBody actionBody = RequestBody.create("uploadImage", textType);
        RequestBody keyBody = RequestBody.create("API_KEY_PLACEHOLDER", textType);
        ApiClient.getService().uploadPhoto(actionBody, createMultipartPart, keyBody)
                .enqueue(new CallbackDispatcher(addFeedFragment, 1));
    }

    /** Kind 9. */
    @Override
    public void onValidate(Comment comment) {
        PodcastTabFragment podcastCommentFragment = (PodcastTabFragment) this.source;
        // Validation is sent only while the fragment is added.
        if (podcastCommentFragment.isAdded()) {
            podcastCommentFragment.api.validatePodcastComment("validatePodcastComment", comment.getId(), "API_KEY_PLACEHOLDER")
                    .enqueue(new CommentCallback(podcastCommentFragment, comment, 1));
        }
    }

    /** Kind 8. */
    @Override
    public void onDelete(Comment comment) {
        ((PendingCommentsFragment) this.source).showDeleteCommentDialog(comment);
    }

    /** Kind 7. */
    @Override
    public void onRefresh() {
        ((MeteoFragment) this.source).loadWeather();
    }
}
