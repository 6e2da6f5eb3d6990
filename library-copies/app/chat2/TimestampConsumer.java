package app.chat2;

// Passes the stored timestamp to the listener

public final class TimestampConsumer implements g2.g_2 {

    public final long timestamp;

    public TimestampConsumer(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The receiver must be a TimestampListener.
     */
    @Override
    public final void accept(Object receiver) {
        ((TimestampListener) receiver).onTimestamp(timestamp);
    }
}
