// Library cases cut from src/main/java/app/dispatch/ActionRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import callbacks.ResultCompleter;

import concurrent.CallbackTask;

import handlers.PayloadHandler;

import listeners.ListenerEvent;

import app.player.PlaybackEvent;

import payloads.Payload;

import util.ConstantsHolder;

import java.util.concurrent.Callable;
            case 0:
                EventDispatcher eventDispatcher = (EventDispatcher) this.runnableObjectId;
                final PlaybackEvent newQueueSize = (PlaybackEvent) argument;
                androidx.media3.exoplayer.e_2.b_2 listener = eventDispatcher.eventListener;
                int sdkInt = ConstantsHolder.SDK_INT;
                androidx.media3.exoplayer.e_2 player = listener.this$0;
                /**
                 * The event is stored on the player before event 25 is sent with it.
                 */
                player.h0 = newQueueSize;
                player.l.sendEvent(25, new ListenerEvent(newQueueSize, 5));
                return;

            case 2:
                CallbackTask task = (CallbackTask) argument;
                Callable callable = (Callable) runnableObjectId;
                ResultCompleter completer = task.this$0;
                try {
                    // An exception from call, or from complete, is passed to fail instead of
                    // leaving run.
                    completer.complete(callable.call());
                    return;
                } catch (Exception e) {
                    completer.fail(e);
                    return;
                }
            case 4:
                PayloadHandler handler = (PayloadHandler) runnableObjectId;
                Payload payload = (Payload) argument;
                /**
                 * The payload is handled directly on the thread that runs this case.
                 */
                handler.handle(payload);
                return;
