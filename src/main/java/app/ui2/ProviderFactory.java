/*
 * A Kotlin no-argument factory that creates a new CelebritiesDataSource on every invoke call.
 */
package app.ui2;

import pagination.CelebritiesDataSource;

public final class ProviderFactory implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return new CelebritiesDataSource();
    }
}
