// Library cases cut from src/main/java/app/ui3/ActionRunnable2.java: work-runtime CoroutineWorker init lambda (default case)
import androidx.work.CoroutineWorker;
            // Any kind other than 0 or 1 treats the target as a CoroutineWorker.
            default: {
                CoroutineWorker worker = (CoroutineWorker) target;
                if(worker.f.a instanceof i6.a_2.b_2) {
                    worker.e.cancel(null);
                }
                return;
            }
