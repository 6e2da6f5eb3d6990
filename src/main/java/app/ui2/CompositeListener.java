/*
 * Bundles callbacks from several screens into one class. Each interface method treats the stored
 * source as a different screen or data source and forwards the event to it, mostly by starting a
 * Retrofit request whose callback updates that screen. In accept, kind 5 feeds paging data to the
 * home adapter, and every other value handles a horoscope response.
 */
package app.ui2;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwner;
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
import app.network.RadioApiService;
import app.ui.CommentAdapter;
import app.ui.ContactMessageAdapter;
import app.ui.DedicaceAdapter;
import app.ui.MiscUtils;
import app.ui.PhotoAdapter2;
import app.ui.ReleaseAdapter;
import pagination.CelebritiesDataSource;

/**
 * One object for many callback interfaces. The kind is read only by accept. Each
 * method casts source to the type it needs, so it must be built with a matching source.
 */
public final class CompositeListener implements ActivityResultCallback, DedicaceAdapter.DedicaceDeleteListener, ContactMessageAdapter.ContactListener, FragmentFollowedArtists.IdCallback, PhotoAdapter2.PhotoListener, Function, SwipeRefreshLayout.OnRefreshListener, CommentAdapter.OnDeleteListener, CommentAdapter.OnValidateListener, Consumer {
    public final Object source;
    public final int kind;

    public CompositeListener(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public void onIdReady(String str) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.source;
        // Starts the followed-artists request once the id is known; FollowedArtistsCallback
        // handles the reply on the fragment.
        fragmentFollowedArtists.apiClient.getArtistFollows("getFollowedArtists", str, "API_KEY_PLACEHOLDER").enqueue(new FollowedArtistsCallback(fragmentFollowedArtists));
    }

    @Override
    public void accept(Object object) {
        switch (this.kind) {
            case 5:
                HomeFragment homeFragment = (HomeFragment) this.source;
                PagingData pageData = (PagingData) object;
                ReleaseAdapter pageAdapter = homeFragment.playerHeaderAdapter;
                LifecycleOwner scrollingLifecycle = homeFragment.getViewLifecycleOwner();
                // Binds the submission to the view lifecycle rather than the fragment's own, so
                // paging work follows the view's lifetime.
                pageAdapter.submitData(scrollingLifecycle.getLifecycle(), pageData);
                return;
            default:
                HoroFragment horoFragment = (HoroFragment) this.source;
                BasicResponse basicResponse = (BasicResponse) object;
                // Ignores the response unless the flag held by lifecycleHelper is set and the
                // fragment is still added, since its views may be gone otherwise.
                if (((AtomicBoolean) horoFragment.lifecycleHelper.payload).get() && horoFragment.isAdded()) {
                    horoFragment.setLoading(false);
                    // Three outcomes. A non-empty list shows the recycler. A success with a null
                    // or empty list hides the recycler and error layout and fills the empty
                    // layout. Anything else hides the recycler and empty layout and shows the
                    // error layout.
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        List horoscopes = ((HoroscopeResponse) basicResponse.getData()).getHoroscopes();
                        if (horoscopes != null && !horoscopes.isEmpty()) {
                            androidx.recyclerview.widget.ListAdapter horoAdapter = horoFragment.horoAdapter;
                            horoAdapter.getClass();
                            // Submits a new list copy, because ListAdapter ignores a submit of the
                            // same list instance it already holds.
                            horoAdapter.submitList(new ArrayList(horoscopes));
                            // 0 is View.VISIBLE and 8 is View.GONE, as in the branches below.
                            horoFragment.horoRecycler.setVisibility(0);
                            return;
                        }
                        horoFragment.horoRecycler.setVisibility(8);
                        View view = horoFragment.errorLayout;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        View view2 = horoFragment.emptyLayout;
                        if (view2 != null) {
                            view2.setVisibility(0);
                            TextView textView = (TextView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_title);
                            TextView textView2 = (TextView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_msg);
                            ImageView imageView = (ImageView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_icon);
                            // Each view inside the empty layout is checked for null before use.
                            if (textView != null) {
                                textView.setText(com.talnodor.slywebradio.R.string.les_astres_dorment);
                            }
                            if (textView2 != null) {
                                textView2.setText(com.talnodor.slywebradio.R.string.aucun_horoscope_n_est_disponible_pour_le_moment_reviens_un_peu_plus_tard);
                            }
                            if (imageView != null) {
                                imageView.setImageResource(com.talnodor.slywebradio.R.drawable.ic_star);
                            }
                        }
                    } else {
                        horoFragment.horoRecycler.setVisibility(8);
                        View view3 = horoFragment.emptyLayout;
                        if (view3 != null) {
                            view3.setVisibility(8);
                        }
                        View view4 = horoFragment.errorLayout;
                        if (view4 != null) {
                            view4.setVisibility(0);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Turns a throwable into a PagingSource error result. The getClass call only makes a null
        // source fail here.
        CelebritiesDataSource dataSource = (CelebritiesDataSource) this.source;
        Throwable th = (Throwable) obj;
        dataSource.getClass();
        return new PagingSource.LoadResult.Error<>(th);
    }

    @Override
    public void onActivityResult(Object object) {
        AddFeedFragment addFeedFragment = (AddFeedFragment) this.source;
        Uri uri = (Uri) object;
        // A null uri means the picker returned nothing, so no upload is attempted.
        if (uri == null) return;
        // Copies the chosen content into a cache file first. If that returns null, the user sees
        // an upload-failed snackbar and no request is sent.
        File copyUriToCache = FileUploadHelper.copyUriToCache(addFeedFragment.requireContext(), uri, "upload_feed_media.jpg");
        if (copyUriToCache == null) {
            View view = addFeedFragment.requireView();
            MiscUtils.showSnackbar(com.talnodor.slywebradio.R.string.error_upload_failed, -1, view, view);
            return;
        }
        // The media field shows an uploading text until CallbackDispatcher kind 1 handles the
        // upload reply.
        addFeedFragment.mediaInput.setText(com.talnodor.slywebradio.R.string.uploading_in_progress);
        MultipartBody.Part createMultipartPart = FileUploadHelper.createMultipartPart(copyUriToCache, "image/*");
        MediaType textType = MediaType.Companion.get("text/plain");
        // The action name and key are sent as plain-text multipart parts next to the image part.
        RequestBody actionBody = RequestBody.Companion.create("uploadImage", textType);
        RequestBody keyBody = RequestBody.Companion.create("API_KEY_PLACEHOLDER", MediaType.Companion.get("text/plain"));
        ApiClient.getService().uploadPhoto(actionBody, createMultipartPart, keyBody).enqueue(new CallbackDispatcher(addFeedFragment, 1));
    }

    @Override
    public void onValidate(Comment comment) {
        PodcastTabFragment podcastCommentFragment = (PodcastTabFragment) this.source;
        // Sends nothing when the fragment is detached. CommentCallback kind 1 gets the comment to
        // handle the server reply.
        if (podcastCommentFragment.isAdded()) {
            podcastCommentFragment.api.validatePodcastComment("validatePodcastComment", comment.getId(), "API_KEY_PLACEHOLDER").enqueue(new CommentCallback(podcastCommentFragment, comment, 1));
        }
    }

    @Override
    public void onDelete(Comment comment) {
        ((PendingCommentsFragment) this.source).showDeleteCommentDialog(comment);
    }

    @Override
    public void onRefresh() {
        ((MeteoFragment) this.source).loadWeather();
    }

}
