/*
 * Handles Retrofit results for four screens in one class, chosen by the kind given at
 * construction: 0 for adding a news item, 1 for a podcast category list, 2 for adding a show
 * alert, and any other value for a podcast transcription. target is cast to the fragment type of
 * that kind, so kind and target must agree or a ClassCastException follows. Kinds 0, 1 and the
 * default first require an AtomicBoolean payload to be true and the fragment to be added; kind 2
 * requires the fragment to be added with a non-null view. In both callbacks, break and return end
 * the method the same way, since nothing follows the switch.
 */
package app.ui2;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastTranscriptionResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;
import app.ui.PodcastDiffCallback2;
import app.ui.PodcastRowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class ResponseDispatcher implements Callback {
    public final int kind;
    /**
     * Cast per call according to kind; it is not checked against kind here.
     */
    public Object target;

    public ResponseDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onResponse(Call call, retrofit2.Response callResult) {
        switch (this.kind) {
            case 0:
                AddNewsFragment fragment = (AddNewsFragment) this.target;
                // Both the payload flag and isAdded must hold; otherwise the result is dropped
                // without clearing the submitting state.
                if (((AtomicBoolean) fragment.loadingState.payload).get() && fragment.isAdded()) {
                    fragment.setSubmitting(false);
                    Response httpResponse = callResult.raw();
                    BasicResponse basicResponse = (BasicResponse) callResult.body();
                    // A non-2xx status, a missing body or a body reporting failure all give the
                    // same send-failed snackbar, with the form left as typed so it can be resent.
                    if (!httpResponse.isSuccessful() || basicResponse == null || !basicResponse.isSuccess()) {
                        MiscUtils.showSnackbar(R.string.error_send_failed, 0, fragment.requireView(), fragment.requireView());
                        break;
                    } else {
                        // On success the view gets haptic feedback and a success snackbar before
                        // the form is reset.
                        fragment.requireView().performHapticFeedback(16);
                        MiscUtils.showSnackbar(R.string.success_content_added, -1, fragment.requireView(), fragment.requireView());
                        // Clears every text input after a successful submission; the null checks
                        // skip any field that is not bound.
                        for (TextInputEditText input : new TextInputEditText[]{fragment.titleInput, fragment.excerptInput, fragment.contentInput, fragment.badgeInput, fragment.artistInput, fragment.tagsInput, fragment.imageInput, fragment.authorInput, fragment.websiteInput}) {
                            if (input != null) {
                                input.setText("");
                            }
                        }
                        AutoCompleteTextView categoryInput = fragment.categoryInput;
                        if (categoryInput != null) {
                            // Passing false keeps the empty text from triggering filtering, so no
                            // suggestion list opens.
                            categoryInput.setText("", false);
                        }
                        fragment.selectedCategory = "";
                        // Resets the switches to the form defaults: not on the home page,
                        // published.
                        fragment.homeSwitch.setChecked(false);
                        fragment.publishSwitch.setChecked(true);
                        break;
                    }
                }
                return;
            case 1:
                FragmentPodcastCategoryList categoryFragment = (FragmentPodcastCategoryList) target;
                // items is the fragment's own podcast list, which is cleared and refilled below,
                // not a copy.
                ArrayList items = categoryFragment.podcasts;
                // Results are dropped unless the payload flag is true and the fragment is added.
                if (((AtomicBoolean) categoryFragment.disposables.payload).get() && categoryFragment.isAdded()) {
                    SwipeRefreshLayout swipeRefresh = categoryFragment.swipeRefreshLayout;
                    if (swipeRefresh != null) {
                        // The refresh spinner is stopped before either outcome is handled, so it
                        // stops on errors too.
                        swipeRefresh.setRefreshing(false);
                    }
                    Response httpResponse = callResult.raw();
                    BasicResponse response = (BasicResponse) callResult.body();
                    if (!httpResponse.isSuccessful() || response == null || !response.isSuccess()) {
                        // Snackbar duration 0 is Snackbar.LENGTH_LONG; the fragment's list and
                        // adapter are left untouched on error.
                        Snackbar.make(categoryFragment.recyclerView, R.string.erreur_de_chargement, 0).show();
                    } else {
                        // Null data leaves podcasts null, so the list ends up empty and the
                        // empty-result path below runs.
                        List<Podcast> podcasts = response.getData() != null ? ((PodcastsResponse) response.getData()).getPodcasts() : null;
                        items.clear();
                        categoryFragment.lastAnimatedPosition = -1;
                        if (podcasts != null) {
                            items.addAll(podcasts);
                        }
                        PodcastRowAdapter adapter = categoryFragment.adapter;
                        ArrayList adapterItems = adapter.podcasts;
                        if (items == null) {
                            items = new ArrayList();
                        }
                        // The first fill uses a plain range insert, e.g. an empty adapter and 12
                        // podcasts give notifyItemRangeInserted(0, 12); later loads are diffed
                        // against the rows shown.
                        if (adapterItems.isEmpty()) {
                            adapterItems.addAll(items);
                            adapter.notifyItemRangeInserted(0, items.size());
                        } else {
                            // The diff is computed while the adapter still holds the old rows,
                            // then the rows are swapped and the updates dispatched; with
                            // detectMoves false, reordered rows appear as removals and insertions.
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PodcastDiffCallback2(adapter, items), false);
                            adapterItems.clear();
                            adapterItems.addAll(items);
                            diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                        }
                        categoryFragment.recyclerView.scheduleLayoutAnimation();
                        // The count badge is updated only when both badge views are bound, and is
                        // hidden for zero episodes.
                        if (categoryFragment.badgeEpisodeCount != null && categoryFragment.episodeCountText != null) {
                            int size = items.size();
                            if (size > 0) {
                                // The plural resource picks its form from the count, which is also
                                // passed as the format argument, so 1 and 5 episodes get different
                                // wording.
                                String quantityString = categoryFragment.getResources().getQuantityString(R.plurals.episode_count, size, Integer.valueOf(size));
                                categoryFragment.episodeCountText.setText(quantityString);
                                categoryFragment.badgeEpisodeCount.setVisibility(0);
                            } else {
                                categoryFragment.badgeEpisodeCount.setVisibility(8);
                            }
                        }
                        View view = categoryFragment.addAllButton;
                        if (view != null) {
                            // The add-all button is shown only when there is at least one podcast
                            // to add.
                            view.setVisibility(!items.isEmpty() ? 0 : 8);
                        }
                        if (items.isEmpty()) {
                            // An empty successful result also gets a no-podcast snackbar, on top
                            // of the hidden badge and button.
                            Snackbar.make(categoryFragment.recyclerView, R.string.aucun_podcast_trouv, 0).show();
                        }
                    }
                }
                return;
            case 2:
                FragmentShowsDetails showsFragment = (FragmentShowsDetails) target;
                // requireView throws when the view is null, hence the explicit getView check
                // before any snackbar.
                if (showsFragment.isAdded() && showsFragment.getView() != null) {
                    Response httpResponse = callResult.raw();
                    BasicResponse basicResponse = (BasicResponse) callResult.body();
                    // A non-2xx status or missing body, or a body reporting failure, shows the
                    // same add-alert error; a body reporting success shows nothing.
                    if (!httpResponse.isSuccessful() || basicResponse == null) {
                        MiscUtils.showSnackbar(R.string.error_add_alert_failed, -1, showsFragment.requireView(), showsFragment.requireView());
                        break;
                    } else {
                        if (basicResponse.isSuccess()) {
                            break;
                        }
                        MiscUtils.showSnackbar(R.string.error_add_alert_failed, -1, showsFragment.requireView(), showsFragment.requireView());
                        break;
                    }
                }
                return;
            default:
                TranscriptionFragment transcriptionFragment = (TranscriptionFragment) target;
                // Results are dropped unless the loading payload flag is true and the fragment is
                // added.
                if (((AtomicBoolean) transcriptionFragment.loadingHelper.payload).get() && transcriptionFragment.isAdded()) {
                    // Loading is hidden before any outcome so the spinner never stays after a
                    // response.
                    transcriptionFragment.showLoading(false);
                    Response httpResponse = callResult.raw();
                    BasicResponse response = (BasicResponse) callResult.body();
                    if (!httpResponse.isSuccessful() || response == null) {
                        // A failed or bodiless response is shown as still processing with the
                        // timer icon, not as a connection error.
                        transcriptionFragment.showEmptyState(R.drawable.ic_timer, transcriptionFragment.getString(R.string.msg_processing_title), transcriptionFragment.getString(R.string.msg_processing_msg));
                        break;
                    } else {
                        if (response.isSuccess()) {
                            PodcastTranscriptionResponse data = (PodcastTranscriptionResponse) response.getData();
                            // Null data, a null transcription and whitespace-only text all trim to
                            // an empty string and lead to the no-transcription state.
                            String transcription = (data == null || data.getTranscription() == null) ? "" : data.getTranscription().trim();
                            if (transcription.isEmpty()) {
                                transcriptionFragment.showEmptyState(R.drawable.ic_text, transcriptionFragment.getString(R.string.msg_no_transcription_title), transcriptionFragment.getString(R.string.msg_no_transcription_msg));
                                return;
                            } else {
                                // Shows the content, hides the empty state and sets the text, each
                                // view being null-checked on its own.
                                View contentView = transcriptionFragment.contentContainer;
                                if (contentView != null) {
                                    contentView.setVisibility(0);
                                }
                                View emptyView = transcriptionFragment.emptyStateLayout;
                                if (emptyView != null) {
                                    emptyView.setVisibility(8);
                                }
                                TextView textView = transcriptionFragment.transcriptionText;
                                if (textView != null) {
                                    textView.setText(transcription);
                                    return;
                                }
                                return;
                            }
                        }
                        // A body reporting failure is also shown as still processing.
                        transcriptionFragment.showEmptyState(R.drawable.ic_timer, transcriptionFragment.getString(R.string.msg_processing_title), transcriptionFragment.getString(R.string.msg_processing_msg));
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        switch (this.kind) {
            case 0:
                AddNewsFragment fragment = (AddNewsFragment) this.target;
                // Same guard as in onResponse; when it fails nothing is cleared or shown.
                if (((AtomicBoolean) fragment.loadingState.payload).get() && fragment.isAdded()) {
                    fragment.setSubmitting(false);
                    // A network failure clears the submitting state and keeps the form contents.
                    MiscUtils.showSnackbar(R.string.error_network, 0, fragment.requireView(), fragment.requireView());
                    break;
                }
                return;
            case 1:
                FragmentPodcastCategoryList categoryFragment = (FragmentPodcastCategoryList) target;
                // Same guard as the response path; the refresh spinner is stopped before the
                // network-error snackbar.
                if (((AtomicBoolean) categoryFragment.disposables.payload).get() && categoryFragment.isAdded()) {
                    SwipeRefreshLayout swipeRefresh = categoryFragment.swipeRefreshLayout;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    Snackbar.make(categoryFragment.recyclerView, R.string.erreur_r_seau, 0).show();
                    break;
                }
                return;
            case 2:
                FragmentShowsDetails showsFragment = (FragmentShowsDetails) target;
                if (showsFragment.isAdded() && showsFragment.getView() != null) {
                    // A network failure for kind 2 shows the same add-alert error as a failed
                    // response.
                    MiscUtils.showSnackbar(R.string.error_add_alert_failed, -1, showsFragment.requireView(), showsFragment.requireView());
                    break;
                }
                return;
            default:
                TranscriptionFragment transcriptionFragment = (TranscriptionFragment) target;
                if (((AtomicBoolean) transcriptionFragment.loadingHelper.payload).get() && transcriptionFragment.isAdded()) {
                    transcriptionFragment.showLoading(false);
                    // Network failures get their own connection-error empty state and icon, unlike
                    // server-side errors, which show the processing state.
                    transcriptionFragment.showEmptyState(R.drawable.err_internet, transcriptionFragment.getString(R.string.error_connection_title), transcriptionFragment.getString(R.string.error_connection_msg));
                    break;
                }
                return;
        }
    }
}
