package app.dispatch;

/**
 * Callback with two notifications that carry no value.
 */
public interface VoidCallback {

    /**
     * No-op implementation.
     */
    VoidCallback EMPTY = new VoidCallback() {
        // Both methods do nothing, so EMPTY can be passed wherever a callback is required.
        @Override
        public void onDone() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Invoked when the operation completes.
     */
    void onDone();

    /**
     * Invoked when the operation is canceled.
     */
    void onCancel();
}
