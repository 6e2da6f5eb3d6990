// Library cases cut from src/main/java/app/ui2/CompositeListener.java (not built)
// consume (media3 caption/SEI reader), perform/run (media3 MediaLibraryService browse clients), execute (media3 session remote controller binder), invoke (media3 ListenerSet event), onSuccess (androidx.credentials play-services HiddenActivity)
package app.ui2;

import android.net.Uri;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.credentials.playservices.HiddenActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.HoroscopeResponse;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.fragment.MeteoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.base.ScrollingLifecycle;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.DataHolder;
import app.chat2.Holder;
import app.chat2.ListUtils;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.chat2.RequestBottomSheetHost;
import app.core2.FileUploadHelper;
import app.func.ResultHandler;
import app.functions.ChangeListener;
import app.functions.ClickCallback;
import app.media.ByteReader;
import app.media.ListenerGroup;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.pager.PageAdapter;
import app.pager.PageData;
import app.pager.PageSource;
import app.parsing.CallbackDispatcher;
import app.parsing.CaptionReader;
import app.player.MediaPlayer2;
import app.queue.ReorderQueue;
import app.result.Empty;
import app.results.ResultCallback;
import app.stream.StreamReader;
import app.ui.CommentAdapter;
import app.ui.ContactMessageAdapter;
import app.ui.DedicaceAdapter;
import app.ui.PhotoAdapter2;
import app.ui.SnackbarHelper;
import pagination.CelebritiesDataSource;

/**
 * One object for many callback interfaces. The kind is read only by accept and execute. Each
 * method casts source to the type it needs, so it must be built with a matching source.
 */
public final class CompositeListener implements ResultCallback, DedicaceAdapter.DedicaceDeleteListener, ContactMessageAdapter.ContactListener, FragmentFollowedArtists.IdCallback, PhotoAdapter2.PhotoListener, ClickCallback, SwipeRefreshLayout.OnRefreshListener, CommentAdapter.OnDeleteListener, CommentAdapter.OnValidateListener, ChangeListener, ListenerGroup.StateCallback, RemoteController.ServiceConnectionCallback, RequestBottomSheetHost.Callback, ListUtils.Callback, ReorderQueue.Listener, OnSuccessListener {
    public final Object source;
    public final int kind;

    public CompositeListener(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public void onIdReceived(String str) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) this.source;
        // The received id is sent as the artist-follows query, and the result goes to the
        // fragment's callback.
        fragmentFollowedArtists.apiClient.getArtistFollows("getFollowedArtists", str, "API_KEY_PLACEHOLDER").enqueue(new FragmentFollowedArtists.FollowedArtistsCallback(fragmentFollowedArtists));
    }

    @Override
    public void accept(Object object) {
        // Kind 5 feeds home page data. Every other kind handles a horoscope response.
        switch (this.kind) {
            case 5:
                HomeFragment homeFragment = (HomeFragment) this.source;
                PageData pageData = (PageData) object;
                PageAdapter pageAdapter = homeFragment.playerHeaderAdapter;
                ScrollingLifecycle scrollingLifecycle = homeFragment.getViewLifecycleOwner();
                // The lifecycle is initialized before its state is read for submit.
                scrollingLifecycle.initialize();
                pageAdapter.submit(scrollingLifecycle.state, pageData);
                return;
            default:
                HoroFragment horoFragment = (HoroFragment) this.source;
                BasicResponse basicResponse = (BasicResponse) object;
                // Responses that arrive after detach are dropped, so no view is touched then.
                // Loading is switched off only while attached.
                if (((AtomicBoolean) horoFragment.lifecycleHelper.attached).get() && horoFragment.isAdded()) {
                    horoFragment.setLoading(false);
                    // Three outcomes. A non-empty list shows the recycler. Success with a null or
                    // empty list shows the empty state. Failure or null data shows the error
                    // layout.
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        List horoscopes = ((HoroscopeResponse) basicResponse.getData()).getHoroscopes();
                        if (horoscopes != null && !horoscopes.isEmpty()) {
                            androidx.recyclerview.widget.w_2 horoAdapter = horoFragment.horoAdapter;
                            horoAdapter.getClass();
                            // A copy of the list is submitted, not the response's own list.
                            horoAdapter.t(new ArrayList(horoscopes));
                            horoFragment.horoRecycler.setVisibility(0);
                            return;
                        }
                        horoFragment.horoRecycler.setVisibility(8);
                        View view = horoFragment.errorLayout;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        // The empty and error layouts and their child views are optional, so each
                        // one is null-checked.
                        View view2 = horoFragment.emptyLayout;
                        if (view2 != null) {
                            view2.setVisibility(0);
                            TextView textView = (TextView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_title);
                            TextView textView2 = (TextView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_msg);
                            ImageView imageView = (ImageView) horoFragment.emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_icon);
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
        // Like the scrolling source: getClass null-checks, and the error becomes a Failure page
        // result.
        CelebritiesDataSource dataSource = (CelebritiesDataSource) this.source;
        Throwable th = (Throwable) obj;
        dataSource.getClass();
        return new PageSource.PageResult.Failure<>(th);
    }

    @Override
    public void consume(long j, ByteReader byteReader) {
        CaptionReader.consume(j, byteReader, ((StreamReader) this.source).outputs);
    }

    @Override
    public void onResult(Object object) {
        AddFeedFragment addFeedFragment = (AddFeedFragment) this.source;
        Uri uri = (Uri) object;
        // A null uri does nothing.
        if (uri == null) return;
        File copyUriToCache = FileUploadHelper.copyUriToCache(addFeedFragment.requireContext(), uri, "upload_feed_media.jpg");
        // If the copy to cache fails, an error snackbar is shown and nothing is uploaded.
        if (copyUriToCache == null) {
            View view = addFeedFragment.requireView();
            int[] styleAttrs = Snackbar.D;
            SnackbarHelper.show(com.talnodor.slywebradio.R.string.error_upload_failed, -1, view, view);
            return;
        }
        // The field shows the uploading message before the request starts. CallbackDispatcher kind
        // 1 handles the reply.
        addFeedFragment.mediaInput.setText(com.talnodor.slywebradio.R.string.uploading_in_progress);
        MultipartBody.Part createMultipartPart = FileUploadHelper.createMultipartPart(copyUriToCache, "image/*");
        MediaType textType = MediaType.Companion.b("text/plain");
        RequestBody actionBody = RequestBody.Companion.b("uploadImage", textType);
        RequestBody keyBody = RequestBody.Companion.b("API_KEY_PLACEHOLDER", MediaType.Companion.b("text/plain"));
        ((RadioApiService) ApiClient.buildRetrofit().getService()).uploadPhoto(actionBody, createMultipartPart, keyBody).enqueue(new CallbackDispatcher(addFeedFragment, 1));
    }

    @Override
    public void onValidateComment(Comment comment) {
        PodcastTabFragment podcastCommentFragment = (PodcastTabFragment) this.source;
        // Validation is sent only while the fragment is added.
        if (podcastCommentFragment.isAdded()) {
            podcastCommentFragment.api.validatePodcastComment("validatePodcastComment", comment.getId(), "API_KEY_PLACEHOLDER").enqueue(new CommentCallback(podcastCommentFragment, comment, 1));
        }
    }

    @Override
    public void onDeleteComment(Comment comment) {
        ((PendingCommentsFragment) this.source).showDeleteCommentDialog(comment);
    }

    @Override
    public Object perform(BrowseController controller, BrowseItem.ClientEntry entry, int i) {
        ListUtils.Handler handler = (ListUtils.Handler) this.source;
        Empty empty = Empty.INSTANCE;
        // A closed controller gets neither the handler call nor a result, but Empty is still
        // returned.
        if (!controller.isClosed()) {
            handler.handle(controller.owner, entry);
            ListUtils.sendResult(entry, i, new Holder(0));
        }
        return Empty.INSTANCE;
    }

    @Override
    public void execute(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        // Kind 13 sends a plain request through the controller. Other kinds go through the
        // connection's outer controller with null arguments.
        switch (this.kind) {
            case 13:
                remoteCallbackBinder.sendRequest(((RemoteController) this.source).stub, i);
                return;
            default:
                RemoteController.Connection connection = (RemoteController.Connection) this.source;
                remoteCallbackBinder.sendRequestWithArgs(connection.outer.stub, i, null);
                return;
        }
    }

    @Override
    public void invoke(Object object) {
        // Only the default branch exists, so every kind notifies the mode.
        switch (this.kind) {
            default:
                ((MediaPlayer2.ResultListener) object).onModeChanged(((DataHolder) this.source).mode);
        }
    }

    @Override
    public void onRefresh() {
        ((MeteoFragment) this.source).loadWeather();
    }

    @Override
    public void run(BrowseItem.ClientEntry entry) {
        ((RequestBottomSheetHost) this.source).browser.removeClient(entry, true);
    }

    @Override
    public void onSuccess(Object object) {
        ResultHandler resultHandler = (ResultHandler) this.source;
        int ignored = HiddenActivity.c;
        // The success value is forwarded unchanged.
        resultHandler.invoke(object);
    }

}
