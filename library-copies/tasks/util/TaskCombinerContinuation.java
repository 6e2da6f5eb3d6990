/*
 * One object serves two unrelated callbacks and reads its three constructor arguments differently
 * for each. As a ValueConsumer it submits a renderer slot, sample source and sample holder to the
 * renderer it receives. As the Continuation that TaskRace builds, it forwards each raced task's
 * outcome into a shared TaskCompletionSource.
 */
package tasks.util;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

import common.ValueConsumer;
import media.SampleHolder;
import media.SampleSource;
import media.TrackRenderer;

public final class TaskCombinerContinuation implements Continuation, ValueConsumer {
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskCombinerContinuation(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public void accept(Object obj) {
        // Here first must be a TrackRenderer.Slot and second a SampleSource, or the casts throw
        // ClassCastException.
        TrackRenderer.Slot slot = (TrackRenderer.Slot) this.first;
        SampleSource sampleSource = (SampleSource) this.second;
        ((TrackRenderer) obj).submit(slot.id, slot.value, sampleSource, (SampleHolder) this.third);
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.first;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.third;
        // The try-setters let only the first success or failure stick. A cancelled task, with
        // neither result nor exception, sets the shared flag, and only the second one, finding it
        // already true, cancels the token. Example: task1 cancelled, then task2 succeeds: the
        // result is task2's.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        } else if (atomicBoolean.getAndSet(true)) {
            cancellationTokenSource.cancel();
        }
        return Tasks.forResult(null);
    }
}
