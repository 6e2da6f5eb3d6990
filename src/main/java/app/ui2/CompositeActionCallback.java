package app.ui2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnodor.api.models.GiphyGif;
import com.talnodor.slyradiotv.PrivateChatActivity;

import app.ui.GifAdapter;
import app.core2.PermissionManager;

/**
 * One class implements several callbacks. Each method casts target to its own type, so an instance
 * is valid only through the interface that matches the object it was built with.
 * The news and similar-artist adapters of the artist bio only carry it to reach their BiosArtistFragment.
 */
public final class CompositeActionCallback implements GifAdapter.GifClickListener, SwipeRefreshLayout.OnRefreshListener,
        MicPermissionSheet.MicPermissionCallback, ActivityResultCallback {
    public final Object target;

    public CompositeActionCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void onPermissionAction() {
        ChatFragment mediaChooserFragment;
        mediaChooserFragment = (ChatFragment) this.target;
        PermissionManager permissionManager = new PermissionManager(mediaChooserFragment.requireActivity());
        // The result of the audio permission request is handled by MicPermissionCallback.
        permissionManager.requestAudioPermission(new MicPermissionCallback(mediaChooserFragment, permissionManager));
    }

    @Override
    public void onActivityResult(Object obj) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        Uri uri = (Uri) obj;
        // A null Uri does nothing. Any picked file is handled as a "document".
        if (uri != null) {
            privateChatActivity.handleMediaFile(uri, "document");
        } else {
            privateChatActivity.getClass();
        }
    }

    @Override
    public void onRefresh() {
        ((CategoryGridFragment2) this.target).loadCategories();
    }

    @Override
    public void onGifClick(GiphyGif giphyGif) {
        GiphyRecentFragment giphyRecentFragment;
        giphyRecentFragment = (GiphyRecentFragment) this.target;
        giphyGif.getTitle();
        Fragment parentFragment = giphyRecentFragment.getParentFragment();
        if (parentFragment instanceof GiphySearchSheet) {
            GiphySearchSheet giphySearchSheet = (GiphySearchSheet) parentFragment;
            GiphySearchSheet.GiphySelectListener giphySelectListener = giphySearchSheet.selectListener;
            // dismiss() runs only when a select listener exists, so the sheet stays open without one.
            if (giphySelectListener != null) {
                if (giphySelectListener != null) {
                    giphySelectListener.onGifSelected(giphyGif);
                }
                giphySearchSheet.dismiss();
            }
        }
    }
}
