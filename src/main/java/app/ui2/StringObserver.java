package app.ui2;

/**
 * Observer for String values; it only checks that the value is a String.
 */
public final class StringObserver implements androidx.lifecycle.Observer {

    @Override
    public void onChanged(Object v) {
        // A non-String value throws ClassCastException; the value is otherwise unused.
        String value = (String) v;
    }
}
