/*
 * ViewModel that gives screens the process-wide PlayerStateStore; it holds no state of its own.
 */
package com.talnodor.player;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class PlayerViewModel extends AndroidViewModel {
    public final PlayerStateStore playerStore;

    public PlayerViewModel(Application application) {
        super(application);
        this.playerStore = PlayerStateStore.getInstance();
    }
}
