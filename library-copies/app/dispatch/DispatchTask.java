// Library cases cut from src/main/java/app/dispatch/DispatchTask.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import app.player.StringFormatter;

import browse.BrowseRequestHandler;

import components.DeferredProvider;

import futures.CompletableTask;

import inject.Deferred;
import inject.ValueProvider;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import mediautil.Acceptor;
import mediautil.Logger;

import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import session.ControllerHost;
import session.ItemMapper;
import app.chat2.ListUtils;
import session.ServiceConnectionHolder;

            case 0: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                Exception error = (Exception) argument;
                dispatcher.eventListener.this$0.r.onError(error);
                break;
            }
            case 1: {
                DeferredProvider holder = (DeferredProvider) target;
                ValueProvider provider = (ValueProvider) argument;
                // The delegate starts as the UNSET sentinel, so a second call finds it already
                // replaced and throws before the handler is touched; the handler is therefore
                // reached at most once through this path.
                if (holder.delegate != DeferredProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.Handler handler;
                // Reading and clearing the handler and storing the provider happen under the
                // holder's monitor, so any code that also locks the holder sees both changes
                // together. The handler is then called outside the lock, with the same provider
                // that was stored.
                synchronized (holder) {
                    handler = holder.handler;
                    holder.handler = null;
                    holder.delegate = provider;
                }
                handler.handle(provider);
    break;
}
            case 4: {
                ServiceConnectionHolder holder = (ServiceConnectionHolder) target;
                ControllerHost.Callback callback = (ControllerHost.Callback) argument;
                // Once the holder is marked released, the callback is dropped without being
                // called; otherwise it receives the holder itself.
                if (!holder.released) {
                    callback.deliver(holder);
                }
                break;
            }
            case 5: {
                CompletableTask task = (CompletableTask) target;
                BrowseRequestHandler.BrowseSubscriber subscriber = (BrowseRequestHandler.BrowseSubscriber) argument;
                // get() blocks until the task completes. TaskRunnable adds this kind as a listener
                // on the same future, so in that use the task is already done and get() returns at
                // once.
                try {
                    List items = (List) task.get();
                    // A null list is passed on as null; a non-null list is mapped to items before
                    // delivery.
                    subscriber.accept(items == null ? null : ItemMapper.toItems(items));
                } catch (CancellationException | ExecutionException | InterruptedException e) {
                    Logger.log("Library operation failed", e);
                    subscriber.accept(null);
                }
                break;
            }
            case 6: {
                BrowseController controller = (BrowseController) target;
                BrowseItem.Callback callback = (BrowseItem.Callback) argument;
                controller.session.notifyChildren(callback, Integer.MIN_VALUE, 11, ListUtils.of(new StringFormatter(7)));
                break;
            }
            /**
             * Every kind without its own case treats the target as an Acceptor and hands it the
             * argument unchanged.
             */
            default: {
                Acceptor acceptor = (Acceptor) target;
                acceptor.accept(argument);
                break;
            }
