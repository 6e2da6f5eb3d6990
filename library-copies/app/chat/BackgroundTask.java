// Library cases cut from src/main/java/app/chat/BackgroundTask.java: media3-session lambdas (cases 3-6: MediaController release/cancel, browse notify, session player update) and a picker lambda (default) whose types exist nowhere and whose kind no caller passes
import android.net.Uri;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.ListUtils;
import app.chat2.PlayerHost;
import app.chat2.SessionController;
import app.concurrent.BaseFuture;
import app.concurrent.CompletableTask;
import app.concurrent.ListenableFuture;
import app.media.MediaTask;
import app.picker.DialogFragmentHolder;
import app.picker.PickedMedia;
import app.playback.MediaSessionHolder;
import app.playback.PlaybackUpdate;
            case 3: {
                PlayerHost host = (PlayerHost) first;
                SessionController controller = (SessionController) second;
                // The controller is released only when the host's value is a Cancellation; any
                // other value leaves it alone.
                if (host.value instanceof BaseFuture.Cancellation) {
                    controller.release();
                }
                return;
            }
            case 4: {
                CompletableTask resultFuture = (CompletableTask) first;
                ListenableFuture future = (ListenableFuture) second;
                // Passing false cancels the source future without interrupting a thread that is
                // running it.
                if (resultFuture.value instanceof BaseFuture.Cancellation) future.cancel(false);
                return;
            }
            case 5: {
                BrowseController controller = (BrowseController) first;
                BrowseItem.ControllerEntry item = (BrowseItem.ControllerEntry) second;
                // Sends one update for the item, carrying Integer.MIN_VALUE, 1 and a
                // single-element list holding MediaTask(7).
                controller.impl.notifyUpdate(item, Integer.MIN_VALUE, 1, ListUtils.listOf(new MediaTask(7)));
                return;
            }
            case 6: {
                MediaSessionHolder holder = (MediaSessionHolder) first;
                PlaybackUpdate player = (PlaybackUpdate) second;
                holder.callback.this$0.r.t0(player);
                return;
            }
            default: {
                DialogFragmentHolder holder = (DialogFragmentHolder) first;
                PickedMedia item = (PickedMedia) second;
                // The picked item's uri goes to the listener unchecked, so a null uri is passed on
                // as null.
                Uri imageUri = item.uri;
                holder.callback.this$0.listener.onPicked(imageUri);
            }
