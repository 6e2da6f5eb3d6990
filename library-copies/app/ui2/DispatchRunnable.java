// Library cases cut from src/main/java/app/ui2/DispatchRunnable.java (not built): media3-session
// browse entry dispatch and custom-command result ("SessionResult must not be null"), a
// media3-exoplayer audio event and a pending-update delivery, merged by R8 into the app's
// runnable group. No app caller passes kinds 3 and above.
import android.os.ResultReceiver;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.CommandResult;
import app.chat2.ListUtils;
import app.futures.ResultFuture;
import app.media.ConstantsHolder;
import app.media.MediaLog;
import app.playback.MediaSessionHolder;
import app.tasks.EntryTask;
import app.updates.UpdateReceiver;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import sharing.ShareHelper;

            case 3:
                BrowseController browseController = (BrowseController) obj2;
                BrowseItem.Entry entry = (BrowseItem.Entry) obj;
                ListUtils listUtils = browseController.utils;
                /**
                 * The entry is dispatched together with an EntryTask built from the same ListUtils
                 * and entry, wrapped by ListUtils.wrap. Integer.MIN_VALUE and 1 are passed as
                 * given.
                 */
                listUtils.dispatch(entry, Integer.MIN_VALUE, 1, ListUtils.wrap(new EntryTask(listUtils, entry)));
                return;
            case 4:
                Future future = (ResultFuture) obj2;
                ResultReceiver resultReceiver = (ResultReceiver) obj;
                CommandResult commandResult;
                try {
                    // get() blocks this runnable until the future finishes. Cancellation, failure
                    // and interruption each fall through to a fallback result below.
                    commandResult = (CommandResult) future.get();
                    ShareHelper.checkNotNull(commandResult, "SessionResult must not be null");
                } catch (CancellationException e) {
                    MediaLog.warn("Custom command cancelled", e);
                    // A cancelled command is reported as a CommandResult built from 1, while a
                    // failed or interrupted one is built from -1.
                    commandResult = new CommandResult(1);
                } catch (ExecutionException | InterruptedException e2) {
                    MediaLog.warn("Custom command failed", e2);
                    commandResult = new CommandResult(-1);
                }
                /**
                 * Whichever branch set commandResult, its code and data reach the receiver in a
                 * single send.
                 */
                resultReceiver.send(commandResult.resultCode, commandResult.resultData);
                return;
            case 5:
                MediaSessionHolder mediaSessionHolder = (MediaSessionHolder) obj2;
                Exception exc = (Exception) obj;
                androidx.media3.exoplayer.e_2.b_2 eventListener = mediaSessionHolder.listener;
                int i3 = ConstantsHolder.value;
                /**
                 * The exception goes to h0 on r, reached through the listener's outer instance.
                 */
                eventListener.this$0.r.h0(exc);
                return;
            default:
                /**
                 * Any kind not matched above is a pending update. obj2 must be an
                 * UpdateReceiver.Pending and obj the UpdateReceiver, whose apply gets the pair's
                 * first and second values.
                 */
                UpdateReceiver.Pending pending = (UpdateReceiver.Pending) obj2;
                UpdateReceiver updateReceiver = (UpdateReceiver) obj;
                updateReceiver.apply(pending.first, pending.second);
                return;
