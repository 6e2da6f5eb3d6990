package app.state;

import com.talnodor.api.models.BioArtistData;

/**
 * One state of the artist biography screen: loading, an error message, or the loaded data. The
 * observer shows the shimmer while loading, the no-bio sheet on an error, else the data.
 */
public final class BioArtistUiState {
    public final boolean loading;
    public final String error;
    public final BioArtistData data;

    public BioArtistUiState(boolean loading, String error, BioArtistData data) {
        this.loading = loading;
        this.error = error;
        this.data = data;
    }
}
