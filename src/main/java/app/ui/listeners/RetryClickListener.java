package app.ui.listeners;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.GalleryPhotoFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.ui2.AddPodcastFragment;
import app.ui2.ModerationHistorySheet;
import app.session.MultiCallback;

/**
 * Shared click listener; kind selects the screen and the action. A target of the wrong type
 * throws ClassCastException at the cast.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RetryClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // Artist follow confirmation: "cancel" closes the sheet.
                ((BottomSheetDialog) this.target).dismiss();
                return;
            case 2:
                // Podcast form: the audio field opens the audio file picker.
                ((AddPodcastFragment) this.target).pickAudioLauncher.launch("audio/*");
                return;
            case 3:
                // Contact thanks screen: "try again" goes back to the contact form. The target is
                // the screen's root view.
                Navigation.findNavController((View) this.target).navigateUp();
                return;
            case 4:
                ((FragmentSettings) this.target).navigate(new ActionOnlyNavDirections(R.id.action_settings_to_notifications));
                return;
            case 5: {
                // Gallery retry: sends the gallery request again, as the first load does.
                GalleryPhotoFragment fragment = (GalleryPhotoFragment) this.target;
                if (fragment.galleryId > 0) {
                    fragment.setLoading(true);
                    ApiClient.getService().getPhotosByCategory("getGalleryPhotos", fragment.galleryId, "YOUR_API_KEY", 0)
                            .enqueue(new MultiCallback(fragment, 1));
                }
                return;
            }
            case 6:
                // Moderation history: the close button dismisses the sheet.
                ((ModerationHistorySheet) this.target).dismiss();
                return;
            case 7: {
                // Flips the shown photo horizontally; a second tap flips it back.
                PhotoViewerFragment fragment = (PhotoViewerFragment) this.target;
                fragment.fullPhotoView.animate().scaleX(-fragment.fullPhotoView.getScaleX()).setDuration(300).start();
                return;
            }
            case 9: {
                // The full player's heart: likes or unlikes the current song, once signed in.
                MainActivity activity = (MainActivity) this.target;
                if (activity.requireLogin()) activity.toggleLikeSong();
                return;
            }
            default:
                // Kind 8: the TV programme's back button.
                ((ProgTVFragment) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
