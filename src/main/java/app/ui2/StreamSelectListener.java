package app.ui2;

/**
 * What a stream picker row hands on when it is tapped: the activity that switches the stream and
 * the sheet that closes after it (see ActionClickListener10, kind 2).
 */
public final class StreamSelectListener {
    public final Object activity;
    public final Object dialog;

    public StreamSelectListener(Object activity, Object dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
