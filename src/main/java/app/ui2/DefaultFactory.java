package app.ui2;

import pagination.ArtistsDataSource;

/**
 * Builds a new ArtistsDataSource on every invoke call.
 */
public final class DefaultFactory implements eg.a_2 {
    @Override
    public final Object invoke() {
        return new ArtistsDataSource();
    }
}
