/*
 * Creates a new ReleasesDataSource on every invoke call.
 */
package app.ui2;

import pagination.ReleasesDataSource;

public final class ViewModelFactory implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return new ReleasesDataSource();
    }
}
