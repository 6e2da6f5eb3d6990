package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.state.BioArtistUiState;

/**
 * Holds the biography screen's state across view recreation, so a recreated view reuses the loaded
 * biography instead of asking the server again.
 */
public final class ArtistBioViewModel extends ViewModel {
    public final MutableLiveData<BioArtistUiState> bioState = new MutableLiveData<>();
}
