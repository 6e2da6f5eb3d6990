// Library cases cut from src/main/java/app/dispatch/TaskRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Bundle;
import androidx.media3.ui.PlayerView;

import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.BrowseResultHolder;
import app.chat2.BrowseSession;
import app.chat2.BrowseFutureListener;
import app.chat2.ListUtils;
import app.chat2.PageRequest;
import app.chat2.RequestFactory;
import app.library.PagedResultConsumer;
import app.ui.MultiHandler;
import browse.BrowseRequestHandler;
import callbacks.ResultHandler;
import com.talnodor.player.PlayerService;
import common.ConstantsHolder;
import component.ResultQueue;
import concurrent.ChainedFuture;
import concurrent.CompletableTask;
import concurrent.DirectExecutor;
import decoder.DecoderInput;
import util.callback.AsyncResult;

import java.util.ArrayList;
            case 0:
                EventDispatcher dispatcher = (EventDispatcher) target;
                DecoderInput input = (DecoderInput) argument;
                androidx.media3.exoplayer.e_2.b_2 eventListener = dispatcher.eventListener;
                int version = ConstantsHolder.constant;
                eventListener.this$0.r.h(input);
                break;
            case 1:
                ResultQueue queue = (ResultQueue) target;
                AsyncResult asyncResult = (AsyncResult) argument;
                /**
                 * The null check and the add share the queue's lock, so an entry cannot land in
                 * the wrong list while code that also locks the queue switches results. While
                 * results is null, the AsyncResult itself is parked in pending. Once results
                 * exists, get() is called and only the value is stored.
                 */
                synchronized (queue) {
                    if (queue.results == null) {
                        queue.pending.add(asyncResult);
                    } else {
                        queue.results.add(asyncResult.get());
                    }
                }
                break;
            case 3:
                BrowseResultHolder.ResultsUpdater updater = (BrowseResultHolder.ResultsUpdater) target;
                ArrayList list = (ArrayList) argument;
                BrowseResultHolder holder = updater.outer;
                BrowseSession session = holder.session;
                /**
                 * Each pending item is served in list order and gets its own search, result future
                 * and subscriber delivery.
                 */
                for (int i = 0; i < list.size(); i++) {
                    BrowseResultHolder.PendingItem pendingItem = (BrowseResultHolder.PendingItem) list.get(i);
                    Bundle bundle = pendingItem.extras;
                    BrowseRequestHandler.BrowseSubscriber subscriber = pendingItem.subscriber;
                    int page;
                    int pageSize;
                    if (bundle != null) {
                        try {
                            // The class loader is set before any value is read. A
                            // BadParcelableException answers only this subscriber with null and
                            // returns from the whole case, so later items in the list are not
                            // reached here.
                            bundle.setClassLoader(session.context.getClassLoader());
                            // A missing key yields -1, which the range check below treats as
                            // invalid.
                            page = bundle.getInt("android.media.browse.extra.PAGE", -1);
                            pageSize = bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1);
                        } catch (BadParcelableException ignored) {
                            subscriber.sendResult(null);
                            return;
                        }
                    } else {
                        // Without extras the request is the first page with no size limit.
                        page = 0;
                        pageSize = Integer.MAX_VALUE;
                    }
                    // Invalid paging values fall back to the whole list
                    int p;
                    int s;
                    // Example: page 3 with pageSize 20 passes through unchanged. page -1 from a
                    // missing key, or pageSize 0, gives p = 0 and s = Integer.MAX_VALUE.
                    if (page < 0 || pageSize < 1) {
                        p = 0;
                        s = Integer.MAX_VALUE;
                    } else {
                        s = pageSize;
                        p = page;
                    }
                    PageRequest.Params params = RequestFactory.buildParams(session.context, bundle);
                    BrowseItem.Entry entry = pendingItem.item;
                    String mediaId = pendingItem.mediaId;
                    PlayerService.MediaBrowserCallback callback = session.browserCallback;
                    // The entry is marked as loading before the search is started.
                    session.markLoading(entry);
                    // getClass() acts only as a null check: a null callback throws
                    // NullPointerException before any future is created.
                    callback.getClass();
                    CompletableTask completableTask = new CompletableTask<>();
                    // The search fills completableTask through a PagedResultConsumer that carries
                    // the page, page size and parsed params.
                    PlayerService.searchAndSend(callback.outer, mediaId, new PagedResultConsumer(completableTask, p, s, params));
                    // On completion, a BrowseFutureListener for this session, entry and page size
                    // runs. Its executor passes each command to BrowseSession.publishResult
                    // together with the session.
                    completableTask.addListener(new BrowseFutureListener(session, completableTask, entry, s), result -> BrowseSession.publishResult(session, result));
                    // The raw result is transformed by a ResultHandler of kind 9 on the holder.
                    // DispatchTask kind 5 is then added on the direct executor, so this item's
                    // subscriber gets the mapped list, or null on failure, on the completing
                    // thread.
                    ChainedFuture future = ConstantsHolder.transform(completableTask, new ResultHandler(holder, 9));
                    future.addListener(new DispatchTask(5, future, subscriber), DirectExecutor.INSTANCE);
                }
                break;
            case 4:
                BrowseController controller = (BrowseController) target;
                BrowseItem.Entry browseEntry = (BrowseItem.Entry) argument;
                controller.dispatcher.submit(browseEntry, Integer.MIN_VALUE, 3, ListUtils.wrap(new MultiHandler(8)));
                break;
            default:
                /**
                 * Any other kind passes the bitmap to PlayerView's static helper for the target
                 * view.
                 */
                PlayerView.a((PlayerView) target, (Bitmap) argument);
                break;
