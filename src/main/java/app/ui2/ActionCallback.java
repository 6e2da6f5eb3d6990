package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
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

import app.callbacks.UploadCallback;
import app.concurrent.TaskSupplier;
import app.config.AppConfig2;
import app.core2.FileUploadHelper;
import app.ui2.BanListener;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.AgendaAdapter;
import app.ui.ResultMapper;
import app.ui.SnackbarHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.RequestBody$Companion$toRequestBody$2;

/**
 * One class serves many callback interfaces. For methods with several uses, kind picks the branch,
 * and target is cast to whatever that branch expects, so a mismatched pair fails with
 * ClassCastException when the callback fires.
 */
public final class ActionCallback implements f.b_2, AgendaAdapter.OnEventClickListener, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, ye.a_2, CommentActionsSheet.CommentActionListener, BanListener, Continuation, g2.o_2.a_2, l4.r3_2.f_2 {
    public final int kind;
    public final Object target;

    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBanConfirmed(int durationHours, String reason) {
        // target must be a UserProfileSheet. The duration and reason are sent as given, along with
        // the stored server user id, and the reply goes to UserActionCallback in mode 3.
        q1.g_2 fragment = (UserProfileSheet) this.target;
        ResultMapper.getService()
                .banUser("banUser", durationHours, reason, UserPreferencesStore.getServerUserId(fragment.X()),
                        "API_KEY_PLACEHOLDER").K(new UserActionCallback(fragment, reason, 3));
    }

    @Override
    public final void accept(Object value) {
        // Kind 4 passes paging data to the HomeFragment adapter. Every other kind treats target as
        // ShowNewsTabFragment and ignores value.
        switch (this.kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) this.target;
                u4.i1_2 data = (u4.i1_2) value;
                u4.l1_2 adapter = fragment.pagingAdapter;
                q1.i0_2 viewOwner = fragment.v();
                viewOwner.d();
                adapter.w(viewOwner.d, data);
                return;
            }
            default: {
                ShowNewsTabFragment fragment = (ShowNewsTabFragment) this.target;
                // The offline error shows only while the subscription flag is set and y() holds;
                // otherwise nothing is shown.
                if (((AtomicBoolean) fragment.subscriptions.flag).get() && fragment.y()) {
                    fragment.showLoading(false);
                    fragment.showError(R.drawable.err_internet, fragment.t(R.string.hors_ligne),
                            fragment.t(R.string.impossible_de_charger_les_news_verifie_ta_connexion));
                }
                return;
            }
        }
    }

    @Override
    public final void onEventClick(AgendaEvent event) {
        q1.g_2 fragment = (FragmentAgendaAll) this.target;
        // A null, empty or whitespace-only website URL falls back to the base URL plus
        // "/event?id=" and the id, so id 42 gives "<base>/event?id=42".
        String url = event.getWebsiteUrl() != null && !event.getWebsiteUrl().trim().isEmpty()
                ? event.getWebsiteUrl().trim() : AppConfig2.getBaseUrl().concat("/event?id=") + event.getId();
        // Shared as plain text through a chooser, so the user picks the receiving app.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", fragment.u(R.string.share_event_text, event.getTitle(), url));
        fragment.b0(Intent.createChooser(intent, fragment.t(R.string.share_via)));
    }

    @Override
    public final void c(Object value) {
        AddNewsFragment fragment = (AddNewsFragment) this.target;
        Uri uri = (Uri) value;
        // A null Uri ends here with no message and no upload.
        if (uri == null) {
            return;
        }
        File file = FileUploadHelper.copyUriToFile(fragment.X(), uri, "upload_news_image.jpg");
        // If the copy fails, a snackbar reports it and no request is sent.
        if (file == null) {
            View view = fragment.Y();
            int[] snackbarValues = Snackbar.D;
            SnackbarHelper.show(R.string.error_upload_failed, -1, view, view);
            return;
        }
        fragment.statusText.setText(R.string.uploading_in_progress);
        MultipartBody.Part part = FileUploadHelper.createImagePart(file, "image/*");
        MediaType type = MediaType.Companion.b("text/plain");
        // The action name and key travel as text/plain form parts next to the image part.
        RequestBody$Companion$toRequestBody$2 action = RequestBody.Companion.b("uploadImage", type);
        RequestBody$Companion$toRequestBody$2 key = RequestBody.Companion.b("API_KEY_PLACEHOLDER",
                MediaType.Companion.b("text/plain"));
        ((RadioApiService) ApiClient.getInstance().getService()).uploadImage(action, part, key)
                .K(new UploadCallback(fragment, 1));
    }

    @Override
    public final void onCommentAction(Comment comment) {
        ((PendingCommentsFragment) this.target).handleComment(comment);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        // Position 0 is titled as news; every other position gets the agenda title.
        tab.c(((FragmentNews) this.target).t(i == 0 ? R.string.actualit_s2 : R.string.agenda));
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 10 expects an l4.o5_2 target; every other kind expects l4.t1_2.c_2.
        switch (this.kind) {
            case 10: {
                l4.o5_2 info = (l4.o5_2) this.target;
                ((d2.h0_2.c_2) obj).J(info.p);
                return;
            }
            default: {
                l4.t1_2.c_2 holder = (l4.t1_2.c_2) this.target;
                ((d2.h0_2.c_2) obj).R(holder.a.q);
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Kind 3 refetches podcasts for the fragment's current category. Any other kind calls
        // reload() on a RefreshableListFragment.
        switch (this.kind) {
            case 3: {
                FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) this.target;
                String categoryId = fragment.categoryId;
                fragment.api.getPodcastsByCategory("getPodcastsByCategory", categoryId, "API_KEY_PLACEHOLDER")
                        .K(new CategoryResultCallback(fragment, 1));
                return;
            }
            default:
                ((RefreshableListFragment) this.target).reload();
                return;
        }
    }

    @Override
    public final void l(l4.c3_2.c_2 event) {
        ((l4.r3_2) this.target).g.t.D0();
    }

    @Override
    public final Object then(Task task) {
        Object result;
        result = ((TaskSupplier) this.target).call();
        return result;
    }
}
