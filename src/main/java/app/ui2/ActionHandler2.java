package app.ui2;

import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.palette.graphics.Palette;
import androidx.paging.PagingSource;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.api.models.JournalArticle;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentAgendaAll;
import com.talnodor.fragment.JournalFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core2.ProgressRequestBody;
import app.ui.AgendaAdapter;
import app.ui.JournalArticleAdapter;
import app.ui.ResultMapper;
import app.ui3.CoverImageTarget;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * One listener object for several screens; kind tells which target it holds. 0 FragmentAgendaAll
 * (event rows), 1 HomeFragment (podcast rows, read back through target), 2 JournalFragment (the
 * day's articles), 4 AudienceFeedFragment (pull to refresh), 5 ChatFragment (upload progress),
 * 6 UserProfileSheet (block), 7 a dedications paging source (load error), 14 MainActivity (halo
 * colour) and 15 CoverImageTarget (dominant colour), 16 PrivateChatActivity (GIF pick).
 */
public final class ActionHandler2 implements AgendaAdapter.OnEventShareListener, Consumer,
        SwipeRefreshLayout.OnRefreshListener, ProgressRequestBody.ProgressListener,
        BlockUserSheet.OnBlockConfirmedListener, Function, Palette.PaletteAsyncListener,
        GiphySearchSheet.GiphySelectListener {
    public final Object target;
    public final int kind;

    public ActionHandler2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * An agenda row opens the event's detail screen; the id and the whole event are passed on.
     */
    @Override
    public final void onEventShare(AgendaEvent event) {
        FragmentAgendaAll fragment = (FragmentAgendaAll) this.target;
        Bundle bundle = new Bundle();
        bundle.putInt("event_id", event.getId());
        bundle.putSerializable("event", event);
        NavHostFragment.findNavController(fragment).navigate(R.id.fragmentAgendaDetails, bundle, null);
    }

    /**
     * The day's journal articles. A late reply (view gone) is dropped; a failed or empty reply
     * shows the empty state instead of the list.
     */
    @Override
    public final void accept(Object value) {
        JournalFragment fragment = (JournalFragment) this.target;
        if (!((AtomicBoolean) fragment.viewGuard.payload).get() || !fragment.isAdded()) {
            return;
        }
        fragment.setLoading(false);
        BasicResponse response = (BasicResponse) value;
        List<JournalArticle> articles = response != null && response.isSuccess() ? (List<JournalArticle>) response.getData() : null;
        if (articles == null || articles.isEmpty()) {
            fragment.journalList.setVisibility(android.view.View.GONE);
            if (fragment.emptyLayout != null) {
                fragment.emptyLayout.setVisibility(android.view.View.VISIBLE);
            }
            return;
        }
        JournalArticleAdapter adapter = new JournalArticleAdapter(JournalArticleAdapter.DIFF_CALLBACK);
        fragment.journalList.setAdapter(adapter);
        adapter.submitList(articles);
        fragment.journalList.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public final void onRefresh() {
        ((AudienceFeedFragment) this.target).loadAudienceEvents();
    }

    /**
     * Upload progress of a chat attachment, in percent. ProgressBar accepts it from the upload
     * thread.
     */
    @Override
    public final void onProgress(long bytesWritten, long contentLength) {
        ChatFragment fragment = (ChatFragment) this.target;
        if (contentLength <= 0 || fragment.uploadProgress == null) {
            return;
        }
        fragment.uploadProgress.setProgress((int) (bytesWritten * 100 / contentLength));
    }

    /**
     * Blocks the profile's user for the chosen hours, under the moderator's server id. The
     * reply goes to CallbackDispatcher, which names the user in its confirmation.
     */
    @Override
    public final void onBlockConfirmed(int userId, int minutes, String reason) {
        UserProfileSheet sheet = (UserProfileSheet) this.target;
        int moderatorId = UserPreferencesStore.getServerUserId(sheet.requireContext());
        ResultMapper.getService().blockUser("blockUser", userId, minutes, reason, moderatorId, "YOUR_API_KEY")
                .enqueue(new CallbackDispatcher(sheet, sheet.username, 2));
    }

    /**
     * A failed dedications page becomes a paging error, so the list shows its retry state.
     */
    @Override
    public final Object apply(Object error) {
        return new PagingSource.LoadResult.Error((Throwable) error);
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (palette == null) {
            return;
        }
        switch (this.kind) {
            case 14: {
                // Halo background: the cover's vibrant colour, else its dominant one.
                MainActivity activity = (MainActivity) this.target;
                int color = palette.getVibrantColor(palette.getDominantColor(activity.dominantColor));
                if (activity.haloView != null) {
                    activity.haloView.setBackgroundTintList(ColorStateList.valueOf(color));
                }
                return;
            }
            default: {
                // The cover's dominant colour; the panel takes it at once while expanded.
                MainActivity activity = ((CoverImageTarget) this.target).activity;
                activity.dominantColor = palette.getDominantColor(activity.dominantColor);
                if (activity.slidingPanel != null && activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    activity.applyPanelColor(activity.dominantColor);
                }
                return;
            }
        }
    }

    /**
     * A GIF picked in the private chat is sent by its URL, under its title ("GIF" without one).
     */
    @Override
    public final void onGifSelected(GiphyGif gif) {
        PrivateChatActivity activity = (PrivateChatActivity) this.target;
        String url = gif.getThumbnailUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        activity.sendMediaMessage(url, "gif", gif.getTitle() != null ? gif.getTitle() : "GIF");
    }
}
