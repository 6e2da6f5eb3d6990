/*
 * Feeds each Boolean the repository observes into RadioNowPlayingRepository.foreground, and asks
 * for an immediate refresh when the value changes from false to true.
 */
package app.repository;

import androidx.lifecycle.Observer;

/**
 * Relance un rafraîchissement quand l'état observé repasse de false à true.
 */
public final class ForegroundObserver implements Observer {
    public final RadioNowPlayingRepository repository;

    public ForegroundObserver(RadioNowPlayingRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean isForeground = (Boolean) obj;

        RadioNowPlayingRepository repo = this.repository;
        repo.getClass();
        boolean isFg = Boolean.TRUE.equals(isForeground);
        // The first value finds the field null and is only recorded; a null value counts as false.
        if (isFg && Boolean.FALSE.equals(repo.foreground)) {
            repo.requestRefresh();
        }
        repo.foreground = isFg;
    }
}
