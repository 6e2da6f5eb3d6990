/*
 * Kotlin no-argument factory that returns a new ArtistsDataSource on every invoke call.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

import pagination.ArtistsDataSource;

public final class DefaultFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new ArtistsDataSource();
    }
}
