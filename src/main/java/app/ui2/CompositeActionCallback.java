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
 * is valid only through the interface that matches the object it was built with. The news and
 * similar-artist adapters of the artist bio only carry it to reach their BiosArtistFragment.
 */
public final class CompositeActionCallback implements GifAdapter.GifClickListener,
        SwipeRefreshLayout.OnRefreshListener, MicPermissionSheet.MicPermissionCallback,
        ActivityResultCallback<Uri> {
    public final Object target;

    public CompositeActionCallback(Object obj) {
        this.target = obj;
    }

    /** Mic permission sheet: asks for the audio permission again on the chat screen. */
    @Override
    public void onPermissionAction() {
        ChatFragment chatFragment = (ChatFragment) this.target;
        PermissionManager permissionManager = new PermissionManager(chatFragment.requireActivity());
        // The result of the audio permission request is handled by MicPermissionCallback.
        permissionManager.requestAudioPermission(new MicPermissionCallback(chatFragment, permissionManager));
    }

    /** File picker of the private chat. */
    @Override
    public void onActivityResult(Uri uri) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        // A null Uri does nothing. Any picked file is handled as a "document".
        if (uri != null) {
            privateChatActivity.handleMediaFile(uri, "document");
        }
    }

    @Override
    public void onRefresh() {
        ((CategoryGridFragment2) this.target).loadCategories();
    }

    @Override
    public void onGifClick(GiphyGif giphyGif) {
        GiphyRecentFragment giphyRecentFragment = (GiphyRecentFragment) this.target;
        Fragment parentFragment = giphyRecentFragment.getParentFragment();
        if (parentFragment instanceof GiphySearchSheet) {
            GiphySearchSheet giphySearchSheet = (GiphySearchSheet) parentFragment;
            GiphySearchSheet.GiphySelectListener giphySelectListener = giphySearchSheet.selectListener;
            // The sheet is dismissed only when a select listener exists, so it stays open without one.
            if (giphySelectListener != null) {
                giphySelectListener.onGifSelected(giphyGif);
                giphySearchSheet.dismiss();
            }
        }
    }
}
