/*
 * Applies the outcome of a Retrofit request to the screen or service held in owner, with kind
 * choosing how owner is cast and how the response is read. The fragment branches first check an
 * AtomicBoolean kept in a helper's payload field, together with isAdded, and drop the result when
 * either fails, so late replies after the screen is gone change nothing. The podcast branch
 * instead checks the service's destroyed flag and fills four caches keyed by podcast id. Only the
 * two fragment kinds react to onFailure.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.fragment.FragmentAdminNotificationSettings;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.MiscUtils;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Kind 0 handles an image upload for AddEventFragment, kind 1 an admin notification settings save,
 * and any other kind a podcast list for PlayerService.
 */
public final class ApiResponseHandler implements Callback {
    /**
     * Any value other than 0 or 1 takes the PlayerService branch in both callbacks.
     */
    public final int kind;
    public final Object owner;

    public ApiResponseHandler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public void onResponse(Call apiCall, retrofit2.Response result) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) this.owner;
                // The payload must hold an AtomicBoolean; a false value or a detached fragment
                // ends the callback with no UI change.
                if (!((AtomicBoolean) addEventFragment.disposables.payload).get() || !addEventFragment.isAdded()) {
                    return;
                }
                // HTTP success is read from the raw OkHttp response, while the typed body comes
                // from the Retrofit wrapper.
                Response response = result.raw();
                Object obj = result.body();
                // Success needs a successful response, a body, isSuccess() and non-null data. The data must be a
                // Map; its "file_url" entry, possibly null, goes into selectedCategory.
                if (response.isSuccessful() && obj != null) {
                    BasicResponse basicResponse = (BasicResponse) obj;
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        addEventFragment.selectedCategory = (String) ((Map) basicResponse.getData()).get(
                                "file_url");
                        addEventFragment.imageField.setText(addEventFragment.getString(R.string.image_selected));
                        return;
                    }
                }
                // Reached on an HTTP error, a null body, isSuccess() false or null data: the image
                // field is cleared and an upload-failed snackbar is shown.
                addEventFragment.imageField.setText("");
                View viewY = addEventFragment.requireView();
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, viewY, viewY);
                return;
            case 1:
                FragmentAdminNotificationSettings fragmentAdminNotificationSettings = (FragmentAdminNotificationSettings) this.owner;
                if (!((AtomicBoolean) fragmentAdminNotificationSettings.subscriptions.payload).get() || !fragmentAdminNotificationSettings.isAdded()) {
                    return;
                }
                // A confirmed save shows nothing; only a failed one gives feedback.
                if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                    return;
                }
                View viewY2 = fragmentAdminNotificationSettings.requireView();
                MiscUtils.showSnackbar(R.string.error_network, -1, viewY2, viewY2);
                return;
            default:
                PlayerService playerService = (PlayerService) this.owner;
                if (!playerService.destroyed) {
                    // The data is read as a PodcastsResponse; a failed response, a null body or
                    // null data leaves the caches unchanged.
                    if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).getData() != null) {
                        List<Podcast> podcasts = ((PodcastsResponse) ((BasicResponse) result.body()).getData()).getPodcasts();
                        if (podcasts != null) {
                            // Cache playback metadata of each podcast under its "podcast_<id>" key.
                            for (Podcast podcast : podcasts) {
                                String audioUrl = podcast.getAudioUrl();
                                // Podcasts without an audio URL are skipped entirely. For the
                                // rest, title, artist and image are stored only when non-empty, so
                                // a key can have a URL but no title. For id 42 the key is
                                // "podcast_42", and a later podcast with the same id writes under
                                // that same key.
                                if (audioUrl != null && !audioUrl.isEmpty()) {
                                    String str = "podcast_" + podcast.getId();
                                    ((PlayerService) this.owner).podcastUrls.put(str, audioUrl);
                                    if (podcast.getTitle() != null && !podcast.getTitle().isEmpty()) {
                                        ((PlayerService) this.owner).podcastTitles.put(str,
                                                podcast.getTitle());
                                    }
                                    if (podcast.getArtist() != null && !podcast.getArtist().isEmpty()) {
                                        ((PlayerService) this.owner).podcastArtists.put(str,
                                                podcast.getArtist());
                                    }
                                    if (podcast.getImageUrl() != null && !podcast.getImageUrl().isEmpty()) {
                                        ((PlayerService) this.owner).podcastImages.put(str,
                                                podcast.getImageUrl());
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void onFailure(Call apiCall, Throwable th) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) this.owner;
                if (!((AtomicBoolean) addEventFragment.disposables.payload).get() || !addEventFragment.isAdded()) {
                    return;
                }
                // Clearing the field removes the image-selected text, the same result as a failed
                // response.
                addEventFragment.imageField.setText("");
                View viewY = addEventFragment.requireView();
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, viewY, viewY);
                return;
            case 1:
                FragmentAdminNotificationSettings fragmentAdminNotificationSettings = (FragmentAdminNotificationSettings) this.owner;
                if (!((AtomicBoolean) fragmentAdminNotificationSettings.subscriptions.payload).get() || !fragmentAdminNotificationSettings.isAdded()) {
                    return;
                }
                View viewY2 = fragmentAdminNotificationSettings.requireView();
                MiscUtils.showSnackbar(R.string.error_network, -1, viewY2, viewY2);
                return;
            default:
                return;
        }
    }
}
