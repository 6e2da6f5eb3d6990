// Library cases cut from src/main/java/app/dispatch/MultiActionTask.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.app.job.JobParameters;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import common.ConstantsHolder;
            case 0:
                EventDispatcher dispatcher = (EventDispatcher) t;
                String error = (String) a;
                androidx.media3.exoplayer.e_2.b_2 eventListener = dispatcher.eventListener;
                int listenerId = ConstantsHolder.constant;
                eventListener.this$0.r.g(error);
                break;
            default:
                JobInfoSchedulerService service = (JobInfoSchedulerService) t;
                JobParameters params2 = (JobParameters) a;
                int jobId = JobInfoSchedulerService.a;
                // Passing false tells the scheduler that this job needs no reschedule.
                service.jobFinished(params2, false);
                break;
