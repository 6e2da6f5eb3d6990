// Library cases cut from src/main/java/app/ui2/CompositeActionCallback.java (not built)
// apply: media3 session browse result -> MediaItem with artwork bitmap (guava AsyncFunction rb.f_2)
// invoke: media3 ListenerSet.Event g2.o_2.a_2; onComplete: Firebase/gms Task cancelling a ScheduledFuture
package app.ui2;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.concurrent.ScheduledFuture;

import app.ui.GifAdapter;
import app.core2.PermissionManager;

/**
 * One class implements several callbacks. Each method casts target to its own type, so an instance
 * is valid only through the interface that matches the object it was built with.
 */
public final class CompositeActionCallback implements GifAdapter.GifClickListener, SwipeRefreshLayout.f_2,
        MicPermissionSheet.Listener, g2.o_2.a_2, rb.f_2, OnCompleteListener, f.b_2 {
    public final Object target;

    public CompositeActionCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public rb.q_2 apply(Object obj) {
        l4.i2_2 browseResultHolder = (l4.i2_2) this.target;
        l4.n_2 libraryResult = (l4.n_2) obj;
        bd.h_2.i(libraryResult, "LibraryResult must not be null");
        rb.a_2 completableTask = new rb.u_2<>();
        // A nonzero a, or a null value, completes the returned task with null.
        if (libraryResult.a == 0) {
            Object value = libraryResult.c;
            if (value != null) {
                d2.x_2 mediaItem = (d2.x_2) value;
                byte[] artworkData = mediaItem.d.k;
                // Without artwork bytes the item completes at once. Otherwise completion waits on
                // the Bitmap future built from those bytes.
                if (artworkData == null) {
                    completableTask.k(l4.m_2.a(mediaItem, null));
                } else {
                    rb.q_2<Bitmap> artworkFuture = browseResultHolder.y.m.b(artworkData);
                    completableTask.addListener(new be.c0_2(4, completableTask, artworkFuture), rb.g_2.INSTANCE);
                    artworkFuture.addListener(new be.d0_2(artworkFuture, completableTask, mediaItem, 1), rb.g_2.INSTANCE);
                }
            } else {
                completableTask.k(null);
            }
        } else {
            completableTask.k(null);
        }
        return completableTask;
    }

    @Override
    public void onRequestPermission() {
        MediaChooserFragment mediaChooserFragment;
        mediaChooserFragment = (MediaChooserFragment) this.target;
        PermissionManager permissionManager = new PermissionManager(mediaChooserFragment.V());
        // The result of the audio permission request is handled by MicPermissionCallback.
        permissionManager.requestAudioPermission(new MicPermissionCallback(mediaChooserFragment, permissionManager));
    }

    @Override
    public void c(Object obj) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        Uri uri = (Uri) obj;
        int i = PrivateChatActivity.unusedFlag;
        // A null Uri does nothing. Any picked file is handled as a "document".
        if (uri != null) {
            privateChatActivity.handleMediaFile(uri, "document");
        } else {
            privateChatActivity.getClass();
        }
    }

    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).n0((d2.a0_2) this.target);
    }

    @Override
    public void j() {
        ((CategoryGridFragment2) this.target).loadCategories();
    }

    @Override
    public void onGifClick(GiphyGif giphyGif) {
        GiphyRecentFragment giphyRecentFragment;
        giphyRecentFragment = (GiphyRecentFragment) this.target;
        giphyGif.getTitle();
        q1.g_2 parentFragment = giphyRecentFragment.I;
        if (parentFragment instanceof GiphySearchSheet) {
            GiphySearchSheet giphySearchSheet = (GiphySearchSheet) parentFragment;
            GiphySearchSheet.GiphySelectListener giphySelectListener = giphySearchSheet.selectListener;
            // c0() runs only when a select listener exists, so the sheet stays open without one.
            if (giphySelectListener != null) {
                if (giphySelectListener != null) {
                    giphySelectListener.onGifSelected(giphyGif);
                }
                giphySearchSheet.c0();
            }
        }
    }

    /**
     * cancel(false) stops the scheduled work if it has not started and lets a running one finish.
     */
    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }
}
