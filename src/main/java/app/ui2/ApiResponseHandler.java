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

/**
 * Kind 0 handles an image upload for AddEventFragment, kind 1 an admin notification settings save,
 * and any other kind a podcast list for PlayerService. getFlow and emitToCollector cast owner to
 * ValueStoreImpl instead, so they only work on instances built around one.
 */
public final class ApiResponseHandler implements app.rest.ApiCallback, app.store.ValueStore {
    public final int kind;
    public final Object owner;

    public ApiResponseHandler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    private void onIgnoredFailure(app.rest.ApiCall apiCall, Throwable th) {}

    @Override
    public app.flow.ScrollingPageSource getFlow() {
        return ((app.store.ValueStoreImpl) this.owner).data;
    }

    @Override
    public Object emitToCollector(app.functions.SuspendBlock block, app.coroutines.ContinuationHandle continuation) {
        return ((app.store.ValueStoreImpl) this.owner).update(new app.transform.TransformWrapper(block, null), continuation);
    }

    @Override
    public void onResponse(app.rest.ApiCall apiCall, app.rest.CallResult result) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) this.owner;
                if (!((AtomicBoolean) addEventFragment.disposables.active).get() || !addEventFragment.isAdded()) {
                    return;
                }
                Response response = result.raw;
                Object obj = result.body;
                // Success needs raw.g(), a body, isSuccess() and non-null data. The data must be a
                // Map; its "file_url" entry, possibly null, goes into selectedCategory.
                if (response.g() && obj != null) {
                    BasicResponse basicResponse = (BasicResponse) obj;
                    if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                        addEventFragment.selectedCategory = (String) ((Map) basicResponse.getData()).get(
                                "file_url");
                        addEventFragment.imageField.setText(addEventFragment.getString(R.string.image_selected));
                        return;
                    }
                }
                // Any unsuccessful outcome clears the image label before the snackbar.
                addEventFragment.imageField.setText("");
                View viewY = addEventFragment.requireView();
                int[] iArr = Snackbar.D;
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, viewY, viewY);
                return;
            case 1:
                FragmentAdminNotificationSettings fragmentAdminNotificationSettings = (FragmentAdminNotificationSettings) this.owner;
                if (!((AtomicBoolean) fragmentAdminNotificationSettings.subscriptions.active).get() || !fragmentAdminNotificationSettings.isAdded()) {
                    return;
                }
                // A successful save is silent; only failures show a snackbar.
                if (result.raw.g() && result.body != null && ((BasicResponse) result.body).isSuccess()) {
                    return;
                }
                View viewY2 = fragmentAdminNotificationSettings.requireView();
                int[] iArr2 = Snackbar.D;
                MiscUtils.showSnackbar(R.string.error_network, -1, viewY2, viewY2);
                return;
            default:
                PlayerService playerService = (PlayerService) this.owner;
                // Results arriving after the service is destroyed are ignored, and failures for
                // this kind are ignored too.
                if (!playerService.destroyed) {
                    if (result.raw.g() && result.body != null && ((BasicResponse) result.body).getData() != null) {
                        List<Podcast> podcasts = ((PodcastsResponse) ((BasicResponse) result.body).getData()).getPodcasts();
                        if (podcasts != null) {
                            // Cache playback metadata of each podcast under its "podcast_<id>" key.
                            for (Podcast podcast : podcasts) {
                                String audioUrl = podcast.getAudioUrl();
                                // Podcasts without an audio URL are skipped entirely. Title,
                                // artist and image are written only when non-empty, so an empty
                                // value leaves any earlier entry for the same key in place.
                                if (audioUrl != null && !audioUrl.isEmpty()) {
                                    // Example: id 42 becomes "podcast_42".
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

    /**
     * For kinds 0 and 1, network failures mirror the unsuccessful-response paths; the player
     * ignores them.
     */
    @Override
    public void onFailure(app.rest.ApiCall apiCall, Throwable th) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) this.owner;
                if (!((AtomicBoolean) addEventFragment.disposables.active).get() || !addEventFragment.isAdded()) {
                    return;
                }
                addEventFragment.imageField.setText("");
                View viewY = addEventFragment.requireView();
                int[] iArr = Snackbar.D;
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, viewY, viewY);
                return;
            case 1:
                FragmentAdminNotificationSettings fragmentAdminNotificationSettings = (FragmentAdminNotificationSettings) this.owner;
                if (!((AtomicBoolean) fragmentAdminNotificationSettings.subscriptions.active).get() || !fragmentAdminNotificationSettings.isAdded()) {
                    return;
                }
                View viewY2 = fragmentAdminNotificationSettings.requireView();
                int[] iArr2 = Snackbar.D;
                MiscUtils.showSnackbar(R.string.error_network, -1, viewY2, viewY2);
                return;
            default:
                return;
        }
    }
}
