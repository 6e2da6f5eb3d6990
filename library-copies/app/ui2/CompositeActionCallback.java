// Library cases cut from src/main/java/app/ui2/CompositeActionCallback.java (not built; see README.md, 'Library code moved aside')
// apply: media3 session browse result -> MediaItem with artwork bitmap (guava AsyncFunction rb.f_2); invoke: media3 ListenerSet.Event g2.o_2.a_2; onComplete: Firebase/gms Task cancelling a ScheduledFuture
// lines 3-3
import android.graphics.Bitmap;
// lines 8-9
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
// lines 13-13
import java.util.concurrent.ScheduledFuture;
// lines 30-58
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
// lines 82-85
    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).n0((d2.a0_2) this.target);
    }
// lines 111-117
    /**
     * cancel(false) stops the scheduled work if it has not started and lets a running one finish.
     */
    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }
