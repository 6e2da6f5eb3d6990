// Library cases cut from src/main/java/app/dispatch/TaskRunnable2.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.sidesheet.SideSheetBehavior;
import tasks.TaskHandler;

import app.ui2.DispatchRunnable3;
import app.ui2.TaskRunnable4;

import coroutines.JobHandle;
import coroutines.TaskDispatcher;

import constraints.ConstraintChecker;
import constraints.ConstraintListener;

import events.EventBus;

import executors.DirectExecutor;

import futures.FutureBase;
import futures.ResultFuture;

import model.EventPayload;
import model.WorkSpecStore;

import tracking.ConstraintTrackers;

import widget.DragHelper;

import workers.WorkerTags;

import workmanager.WorkManagerCore;

    /**
     * frameSink is not stored. The object is always built as kind 0, whose run only invokes the
     * callback.
     */
    public TaskRunnable2(ListenerOwner.FrameSink frameSink, VoidCallback callback) {
        this.runnableId = 0;
        this.runnableObjectId = callback;
    }

            case 0:
                ((VoidCallback) this.runnableObjectId).invoke();
                return;
            case 1:
                SideSheetBehavior.d_2 tracker = (SideSheetBehavior.d_2) this.runnableObjectId;
                /**
                 * Flag b is cleared first, on every run of this case.
                 */
                tracker.b = false;
                SideSheetBehavior sideSheetBehavior = tracker.this$0;
                DragHelper dragHelper = sideSheetBehavior.t;
                /**
                 * A null drag helper is handled like one whose continueSettling() returned false.
                 * While settling continues, tracker.a is called again with its own stored value.
                 * Otherwise x is called only when state s equals 2.
                 */
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.a(tracker.a);
                    return;
                } else if (sideSheetBehavior.s == 2) {
                    sideSheetBehavior.x(tracker.a);
                    return;
                } else {
                    return;
                }
            case 2:
                TaskHandler.runPending((TaskHandler) this.runnableObjectId);
                return;
            case 6:
                final ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.runnableObjectId;
                /**
                 * If the result future already holds a FailureState, the case returns without
                 * creating or starting a delegate.
                 */
                if (worker.s.value instanceof FutureBase.FailureState) {
                    return;
                }
                /**
                 * The delegate's class name is read from the input data under this key; a
                 * non-String value counts as absent.
                 */
                Object obj = worker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                final String className = obj instanceof String ? (String) obj : null;
                EventBus logger = EventBus.get();
                /**
                 * A null or empty name logs "No worker to delegate to." and completes the future
                 * with an a_3 result.
                 */
                if (className != null && className.length() != 0) {
                    // The delegate is built by the factory from context, class name and
                    // parameters; a null delegate ends with an a_3 result.
                    worker.t = worker.b.e.a(worker.a, className, worker.e);
                    if (worker.t == null) {
                        String tag = WorkerTags.TAG;
                        ResultFuture<androidx.work.d_2.a_2> future = worker.s;
                        androidx.work.d_2.a_2.a_3 failure = new androidx.work.d_2.a_2.a_3();
                        future.setResult(failure);
                        return;
                    }
                    WorkManagerCore workManager = WorkManagerCore.getInstance(worker.a);
                    WorkSpecStore specStore = workManager.database.specStore();
                    String uuid = worker.b.a.toString();
                    // The work spec is looked up by the worker's id as a string; if none is found,
                    // the result is also a_3.
                    EventPayload spec = specStore.getSpec(uuid);
                    if (spec == null) {
                        ResultFuture<androidx.work.d_2.a_2> future2 = worker.s;
                        String missingSpecTag = WorkerTags.TAG;
                        androidx.work.d_2.a_2.a_3 failure2 = new androidx.work.d_2.a_2.a_3();
                        future2.setResult(failure2);
                        return;
                    }
                    ConstraintTrackers trackers = workManager.trackers;
                    ConstraintChecker checker = new ConstraintChecker(trackers);
                    TaskDispatcher dispatcher = workManager.taskExecutor.dispatcher();
                    // Constraint listening starts before the constraints are checked. A
                    // TaskRunnable4 of kind 1 holding the returned job is added to the result
                    // future on a direct executor, so it runs with that job whenever the future
                    // completes, on any of the paths below.
                    final JobHandle job = ConstraintListener.listen(checker, spec, dispatcher, worker);
                    worker.s.addListener(new TaskRunnable4(job, 1), new DirectExecutor());
                    // Met constraints start the delegate. Its future is watched by
                    // DispatchRunnable3 of kind 4, which runs on executor b.c.
                    if (checker.allMet(spec)) {
                        String startTag = WorkerTags.TAG;
                        try {
                            androidx.work.d_2 delegate = worker.t;
                            FutureBase startFuture = delegate.d();
                            startFuture.addListener(new DispatchRunnable3(4, worker, startFuture), worker.b.c);
                            return;
                        } catch (Throwable th) {
                            String errorTag = WorkerTags.TAG;
                            // If starting the delegate throws, flag r is read under lock f. When r
                            // is set the result is b_2; otherwise it is a_3.
                            synchronized (worker.f) {
                                if (worker.r) {
                                    ResultFuture<androidx.work.d_2.a_2> future3 = worker.s;
                                    androidx.work.d_2.a_2.b_2 retry = new androidx.work.d_2.a_2.b_2();
                                    future3.setResult(retry);
                                } else {
                                    ResultFuture<androidx.work.d_2.a_2> future4 = worker.s;
                                    androidx.work.d_2.a_2.a_3 failure3 = new androidx.work.d_2.a_2.a_3();
                                    future4.setResult(failure3);
                                }
                                return;
                            }
                        }
                    } else {
                        // Unmet constraints complete the future with a b_2 result, and the
                        // delegate is never started.
                        String unmetTag = WorkerTags.TAG;
                        ResultFuture<androidx.work.d_2.a_2> future5 = worker.s;
                        androidx.work.d_2.a_2.b_2 retry2 = new androidx.work.d_2.a_2.b_2();
                        future5.setResult(retry2);
                        return;
                    }
                } else {
                    logger.log(WorkerTags.TAG, "No worker to delegate to.");
                    ResultFuture<androidx.work.d_2.a_2> future6 = worker.s;
                    androidx.work.d_2.a_2.a_3 failure4 = new androidx.work.d_2.a_2.a_3();
                    future6.setResult(failure4);
                    return;
                }
