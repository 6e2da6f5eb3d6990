// Library cases cut from src/main/java/app/ui/BackgroundTaskRunnable.java (not built; see README.md, 'Library code moved aside')
// lines 3-5
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
// lines 15-27
import app.chat2.BrowseController;
import app.player.MediaFormatInfo;
import concurrent.ThreadConfig;
import drmsession.SessionPool;
import eventapi.EventChannel;
import eventapi.EventPriority;
import eventruntime.EventRoute;
import eventruntime.EventRuntime;
import eventruntime.EventTransport;
import futures.CompletableTask;
import net.torsara.RequestThrottler;
import settings.FlagRegistry;

// lines 30-30
import java.util.concurrent.CountDownLatch;
// lines 61-71
            case 1:
                final ThreadConfig config = (ThreadConfig) this.firstArg;
                final Runnable task = (Runnable) this.secondArg;
                // The priority and StrictMode policy apply to the thread running this and stay in
                // effect after the task returns.
                android.os.Process.setThreadPriority(config.priority);
                if (config.threadPolicy != null) {
                    StrictMode.setThreadPolicy(config.threadPolicy);
                }
                task.run();
                return;
// lines 87-126
            case 4:
                ((FlagRegistry) this.firstArg).setFlag((String) this.secondArg, Boolean.FALSE);
                return;
            case 5:
                final BrowseController browseController = (BrowseController) this.firstArg;
                ((CompletableTask) this.secondArg).complete(browseController.buildResult());
                return;
            case 6:
                final SessionPool.SessionReference holder = (SessionPool.SessionReference) this.firstArg;
                final MediaFormatInfo mediaFormatInfo = (MediaFormatInfo) this.secondArg;
                // A session is acquired only while the pool still has active users and this
                // reference is not released; otherwise the format is dropped.
                if (holder.this$0.activeCount != 0 && !holder.released) {
                    final Looper looper = holder.this$0.looper;
                    // Throws NullPointerException here if the pool has no looper, before any
                    // session is acquired.
                    looper.getClass();
                    holder.session = holder.this$0.acquire(looper, holder.dispatcher, mediaFormatInfo, false);
                    // The reference is registered only after its session is set.
                    holder.this$0.references.add(holder);
                }
                return;
            default:
                final RequestThrottler requestThrottler = (RequestThrottler) this.firstArg;
                final CountDownLatch countDownLatch = (CountDownLatch) this.secondArg;
                try {
                    final EventChannel transport = requestThrottler.transport;
                    final EventPriority priority = EventPriority.HIGHEST;
                    if (transport instanceof EventTransport) {
                        final EventRoute route = ((EventTransport) transport).route.withPriority(priority);
                        EventRuntime.getInstance().sender.send(route, 1);
                    } else if (Log.isLoggable("TRuntime." + "ForcedSender", 5)) {
                        String.format("Expected instance of `TransportImpl`, got `%s`.", transport);
                    }
                } catch (Exception ex) {
                }
                // Counted down after the try block, even when sending fails, so a thread waiting
                // on the latch is always released.
                countDownLatch.countDown();
        }
