/*
 * Shows a podcast's transcription or an empty-state message. onCreate reads podcast_id.
 * onViewCreated binds the views and then either queues a getPodcastTranscription request, whose
 * reply goes to a ResponseDispatcher of kind 3, or shows an invalid-id error. showLoading and
 * showEmptyState switch between the progress bar, the content and the empty state.
 */
package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.buffers.ResultHandler;
import app.network.ApiClient;

import com.talnodor.slywebradio.R;

public class TranscriptionFragment extends androidx.fragment.app.Fragment {
    public View contentContainer;
    public View emptyStateLayout;
    public ImageView emptyStateImage;
    public TextView emptyTitle, emptyMessage, transcriptionText;
    public ProgressBar progressBar;
    public int podcastId = -1;
    public final ResultHandler loadingHelper = new ResultHandler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves -1, the only value treated as invalid; 0 and other
            // negative ids are still requested.
            podcastId = arguments.getInt("podcast_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set when the view is inflated and cleared in onDestroyView, so it is up only
        // while a view exists.
        loadingHelper.setFlag();
        return inflater.inflate(R.layout.fragment_transcription, container, false);
    }

    @Override
    public void onDestroyView() {
        loadingHelper.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        contentContainer = view.findViewById(R.id.content_container);
        transcriptionText = view.findViewById(R.id.transcription_text);
        progressBar = view.findViewById(R.id.progressBar);
        emptyStateLayout = view.findViewById(R.id.layout_empty_state);
        emptyStateImage = view.findViewById(R.id.image_empty_state);
        emptyTitle = view.findViewById(R.id.text_empty_title);
        emptyMessage = view.findViewById(R.id.text_empty_msg);

        if (podcastId != -1) {
            showLoading(true);
            ApiClient.getInstance();
            ApiClient.getService().getPodcastTranscription("getPodcastTranscription", podcastId, "YOUR_API_KEY")
                    .enqueue(new ResponseDispatcher(this, 3));
        } else {
            // The message is the erreur_detail format filled with the invalid-id text.
            String errorIdMsg = getString(R.string.erreur_detail, getString(R.string.identifiant_du_podcast_invalide));
            showEmptyState(R.drawable.ic_close, getString(R.string.erreur), errorIdMsg);
        }
    }

    /**
     * Hides the content and shows the empty state with the given icon, title and message, each
     * view null-checked. The progress bar is left as it was, so a caller coming from loading
     * should also hide it.
     */
    public final void showEmptyState(int iconRes, String title, String message) {
        if (contentContainer != null) contentContainer.setVisibility(View.GONE);
        if (emptyStateLayout != null) emptyStateLayout.setVisibility(View.VISIBLE);
        if (emptyStateImage != null) emptyStateImage.setImageResource(iconRes);
        if (emptyTitle != null) emptyTitle.setText(title);
        if (emptyMessage != null) emptyMessage.setText(message);
    }

    /**
     * Both true and false hide the empty state and the content, and show only decides the progress
     * bar, so after loading the caller must reveal the content itself.
     */
    public final void showLoading(boolean show) {
        if (progressBar != null) progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (emptyStateLayout != null) emptyStateLayout.setVisibility(View.GONE);
        if (contentContainer != null) contentContainer.setVisibility(View.GONE);
    }
}
