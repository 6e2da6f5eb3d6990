/*
 * Adapts one owner object to several UI, result and network callback interfaces, so a fragment can
 * hand this instance to a tab mediator, refresh layout, adapter, result launcher, RxJava stream or
 * dialog. The constructor stores the owner as target plus a kind code. Each callback method casts
 * target to the fragment type it serves, so the caller must pair the owner with the interface it
 * registers this instance for, or the cast throws ClassCastException. Only accept reads kind.
 * Network replies go to separate callback classes that receive the owner and a mode number.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.Comment;
import com.talnodor.fragment.FragmentAgendaAll;
import com.talnodor.fragment.FragmentNews;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.ShowNewsTabFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.paging.PagingData;

import config.AppConfig2;
import app.core2.FileUploadHelper;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.AgendaAdapter;
import app.ui.MiscUtils;
import app.ui.ResultMapper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.functions.Consumer;

public final class ActionCallback implements ActivityResultCallback, AgendaAdapter.OnEventClickListener, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, Consumer, CommentActionsSheet.CommentActionListener, BanUserDialog.BanListener {
    /**
     * Read only by accept: 4 means paging data for the home artists list, and any other value
     * means the news-tab offline error.
     */
    public final int kind;
    /**
     * Owner fragment or sheet. Its runtime type must match the callback being invoked, because
     * each method casts it without checking.
     */
    public final Object target;

    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBanConfirmed(int userId, String reason) {
        // target must be a UserProfileSheet. The user id and reason are sent as given, along with
        // the stored server user id, and the reply goes to CommentCallback in mode 3.
        UserProfileSheet fragment = (UserProfileSheet) this.target;
        ResultMapper.getService()
                .banUser("banUser", userId, reason, UserPreferencesStore.getServerUserId(fragment.requireContext()),
                        "API_KEY_PLACEHOLDER").enqueue(new CommentCallback(fragment, reason, 3));
    }

    @Override
    public final void accept(Object value) {
        // Kind 4 passes paging data to the HomeFragment artists adapter. Every other kind treats target as
        // ShowNewsTabFragment and ignores value.
        switch (this.kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) this.target;
                PagingData data = (PagingData) value;
                // Submitting against the view lifecycle ties the paging collection to the
                // fragment's view rather than to the fragment itself.
                fragment.artistsAdapter.submitData(fragment.getViewLifecycleOwner().getLifecycle(), data);
                return;
            }
            default: {
                ShowNewsTabFragment fragment = (ShowNewsTabFragment) this.target;
                // The offline error shows only while the view flag is set and the fragment is added;
                // otherwise nothing is shown.
                if (((AtomicBoolean) fragment.viewLifecycle.payload).get() && fragment.isAdded()) {
                    fragment.setLoading(false);
                    fragment.showEmptyState(R.drawable.err_internet, fragment.getString(R.string.hors_ligne),
                            fragment.getString(R.string.impossible_de_charger_les_news_verifie_ta_connexion));
                }
                return;
            }
        }
    }

    @Override
    public final void onEventClick(AgendaEvent event) {
        FragmentAgendaAll fragment = (FragmentAgendaAll) this.target;
        // Prefers the event's own website with surrounding spaces trimmed. A null, empty or blank
        // value falls back to the configured base URL plus /event?id= and the event id, so id 12
        // gives base + "/event?id=12".
        String url = event.getWebsiteUrl() != null && !event.getWebsiteUrl().trim().isEmpty()
                ? event.getWebsiteUrl().trim() : AppConfig2.getBaseUrl().concat("/event?id=") + event.getId();
        // A plain-text send intent wrapped in a chooser, so the user picks the sharing app each
        // time.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", fragment.getString(R.string.share_event_text, event.getTitle(), url));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_via)));
    }

    @Override
    public final void onActivityResult(Object value) {
        // Receives the content Uri picked for a news image. A null value means nothing was picked,
        // and the method returns without any request.
        AddNewsFragment fragment = (AddNewsFragment) this.target;
        Uri uri = (Uri) value;
        if (uri == null) {
            return;
        }
        // Copies the picked content into a cache file with a fixed name so the multipart part can
        // read it from disk. A null result stops here with an upload-failed snackbar and no
        // request.
        File file = FileUploadHelper.copyUriToCache(fragment.requireContext(), uri, "upload_news_image.jpg");
        if (file == null) {
            View view = fragment.requireView();
            MiscUtils.showSnackbar(R.string.error_upload_failed, -1, view, view);
            return;
        }
        // The input shows an in-progress text until ResponseHandler in mode 1 handles the upload
        // reply.
        fragment.imageInput.setText(R.string.uploading_in_progress);
        MultipartBody.Part part = FileUploadHelper.createMultipartPart(file, "image/*");
        MediaType type = MediaType.parse("text/plain");
        // The action name and the key go as separate text/plain multipart fields next to the image
        // part.
        RequestBody action = RequestBody.create(type, "uploadImage");
        RequestBody key = RequestBody.create(MediaType.parse("text/plain"),
                "API_KEY_PLACEHOLDER");
        ApiClient.getService().uploadPhoto(action, part, key)
                .enqueue(new app.session.ResponseHandler(fragment, 1));
    }

    /**
     * Every action coming from the comment sheet opens the delete confirmation on
     * PendingCommentsFragment for that comment.
     */
    @Override
    public final void onCommentAction(Comment comment) {
        ((PendingCommentsFragment) this.target).showDeleteCommentDialog(comment);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        // Position 0 gets the news title, and any other position gets the agenda title.
        tab.setText(((FragmentNews) this.target).getString(i == 0 ? R.string.actualit_s2 : R.string.agenda));
    }

    @Override
    public final void onRefresh() {
        // Kind 3 refetches podcasts for the fragment's current category.
        FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) this.target;
        String categoryId = fragment.categoryId;
        // ResponseDispatcher in mode 1 receives the reply together with the fragment. This method
        // does not touch the refreshing indicator itself.
        fragment.apiService.getPodcastsByCategory("getPodcastsByCategory", categoryId, "API_KEY_PLACEHOLDER")
                .enqueue(new ResponseDispatcher(fragment, 1));
    }

}
