package app.library;

import java.util.List;
import java.util.function.Consumer;

/**
 * Wraps a list of items into a library result and hands it to the listener.
 */
public final class ScheduleResultConsumer implements Consumer {
    public final rb.u_2 listener;
    public final l4.y1_2.a_2 callback;

    public ScheduleResultConsumer(rb.u_2 listener, l4.y1_2.a_2 callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        List rawList = (List) value;
        // Every value, including an empty list, produces exactly one result for the listener.
        l4.n_2 pageResult = l4.n_2.e(nb.a0_2.k(rawList), callback);
        listener.k(pageResult);
    }
}
