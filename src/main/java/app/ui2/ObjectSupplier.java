/*
 * Factory function that creates a new paging data source on every call: kind 0 gives
 * EphemeridesDataSource, and any other kind gives TheScrollingDataSource.
 */
package app.ui2;

public final class ObjectSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ObjectSupplier(int kind) {
        this.kind = kind;
    }

    @java.lang.Override()
    public final java.lang.Object invoke() {
        switch (kind) {
            case 0: {
                return new pagination.EphemeridesDataSource();
            }
            default: {
                return new pagination.TheScrollingDataSource();
            }
        }
    }
}
