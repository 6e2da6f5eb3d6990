/*
 * Runs one of three small UI or playback actions when the Runnable is executed later, for example
 * when posted with a delay on a view. The target is cast in run according to kind, so a mismatched
 * pair only fails when run executes, not at construction.
 */
package app.ui2;

import app.library.PlaybackStateListener;
import androidx.media3.exoplayer.ExoPlayer;
import app.ui3.EmojiLoadCallback;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The kind argument is not used here.
     */
    public DeferredTask(PlaybackStateListener listener, int kind) {
        // Toujours l'arrêt de l'extrait en cours.
        this.kind = 1;
        this.target = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds: 0 is HomeFragment, 1 PlaybackStateListener and 2 EmojiLoadCallback. Any other
        // value does nothing.
        switch (this.kind) {
            case 0:
                ((HomeFragment) this.target).refreshNowPlaying();
                return;
            case 1:
                PlaybackStateListener listener = (PlaybackStateListener) this.target;
                PlayerService service = listener.service;
                ExoPlayer player = service.excerptPlayer;
                // The excerpt is stopped only when the player exists and is playing. Then
                // excerptPlaying is cleared and false is broadcast. A null or paused player leaves
                // every field untouched.
                if (player != null && player.isPlaying()) {
                    service.excerptPlayer.stop();
                    service.excerptPlaying = false;
                    service.broadcastExcerptState(false);
                    return;
                }
                return;
            case 2:
                EmojiLoadCallback emojiLoadCallback = (EmojiLoadCallback) this.target;
                // Redraws every row of the activity's message list.
                emojiLoadCallback.activity.messageAdapter.notifyDataSetChanged();
                return;
        }
    }
}
