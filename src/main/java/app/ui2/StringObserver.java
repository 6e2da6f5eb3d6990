package app.ui2;

/**
 * Observer for String values; it only checks that the value is a String.
 */
public final class StringObserver implements androidx.lifecycle.z_2 {

    @Override
    public void b(Object v) {
        // A non-String value throws ClassCastException; the value is otherwise unused.
        String value = (String) v;
    }
}
