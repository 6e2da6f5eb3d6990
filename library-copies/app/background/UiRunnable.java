// Library case R8 merged into app.background.UiRunnable (profileinstaller ProfileInstallerInitializer
// background write on a one-shot executor). Not built.
import android.content.Context;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

    // in run():
            case 0: {
                // Core size 0 and keep-alive 0 let the single worker thread exit once the task
                // ends. A new executor is built on every run.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new StartupTask((Context) target, 0));
                break;
            }
