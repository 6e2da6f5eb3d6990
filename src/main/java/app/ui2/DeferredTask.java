package app.ui2;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.controls.ControllerHolder;
import app.holders.DialogFragmentHolder;
import app.library.PlaybackStateListener;
import app.player.AudioPlayer;
import app.ui3.EmojiLoadCallback;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Runs one deferred UI action chosen by kind. The target must be of the type that kind casts to,
 * or run throws ClassCastException.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DeferredTask(PlaybackStateListener listener, int kind) {
        // Toujours l'arrêt de l'extrait en cours.
        this.kind = 1;
        this.target = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds: 0 is HomeFragment, 1 PlaybackStateListener, 2 EmojiLoadCallback and 3
        // ControllerHolder. Any other value is treated as a DialogFragmentHolder.
        switch (this.kind) {
            case 0:
                ((HomeFragment) this.target).refreshPlayerState();
                return;
            case 1:
                PlaybackStateListener listener = (PlaybackStateListener) this.target;
                PlayerService service = listener.service;
                AudioPlayer player = service.excerptPlayer;
                // Nothing happens when there is no excerpt player or it is not playing. Otherwise
                // the flag and the broadcast follow the stop, so the UI gets the stopped state.
                if (player != null && player.isPlaying()) {
                    service.excerptPlayer.stop();
                    service.excerptPlaying = false;
                    service.broadcastExcerptUi(false);
                    return;
                }
                return;
            case 2:
                EmojiLoadCallback emojiLoadCallback = (EmojiLoadCallback) this.target;
                emojiLoadCallback.activity.serviceConnection.refresh();
                return;
            case 3:
                ControllerHolder controllerHolder = (ControllerHolder) this.target;
                View playbackControlView = controllerHolder.bottomView;
                View view = controllerHolder.progressView;
                if (view != null) {
                    // The view is hidden as INVISIBLE (4), not GONE, so it keeps its place in the
                    // layout.
                    view.setVisibility(controllerHolder.visible ? 0 : 4);
                }
                if (playbackControlView != null) {
                    int progressBottomMarginPx = controllerHolder.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    ViewGroup.MarginLayoutParams playbackControlParams = (ViewGroup.MarginLayoutParams) playbackControlView.getLayoutParams();
                    if (playbackControlParams != null) {
                        // The bottom margin is 0 while visible, and the pixel size of the
                        // dimension otherwise.
                        playbackControlParams.bottomMargin = controllerHolder.visible ? 0 : progressBottomMarginPx;
                        playbackControlView.setLayoutParams(playbackControlParams);
                    }
                    boolean showScrubber = controllerHolder.visible;
                    if (showScrubber) {
                        // Only a bottom view that is a b_2 gets this step. Other view types only
                        // get the margin change.
                        androidx.media3.ui.b_2 timeBar2 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar2 != null) {
                            Rect seekBounds = timeBar2.a;
                            ValueAnimator valueAnimator = timeBar2.P;
                            // Any started animation on P is cancelled before R and Q are set and
                            // the bounds in a are redrawn.
                            if (valueAnimator.isStarted()) {
                                valueAnimator.cancel();
                            }
                            timeBar2.R = true;
                            timeBar2.Q = 0.0f;
                            timeBar2.invalidate(seekBounds);
                        }
                    } else if (controllerHolder.state == 1) {
                        androidx.media3.ui.b_2 timeBar3 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar3 != null) {
                            Rect rect = timeBar3.a;
                            ValueAnimator valueAnimator2 = timeBar3.P;
                            if (valueAnimator2.isStarted()) {
                                valueAnimator2.cancel();
                            }
                            timeBar3.R = false;
                            timeBar3.Q = 0.0f;
                            timeBar3.invalidate(rect);
                        }
                    } else if (controllerHolder.state != 3) {
                        androidx.media3.ui.b_2 timeBar4 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar4 != null) {
                            Rect rect2 = timeBar4.a;
                            ValueAnimator valueAnimator3 = timeBar4.P;
                            if (valueAnimator3.isStarted()) {
                                valueAnimator3.cancel();
                            }
                            timeBar4.R = false;
                            timeBar4.Q = 1.0f;
                            timeBar4.invalidate(rect2);
                        }
                    }
                }
                ArrayList arrayList = controllerHolder.children;
                int size = arrayList.size();
                // A child is made INVISIBLE only when the holder is visible and the child is
                // excluded. In every other case it is shown.
                for (int i = 0; i < size; i++) {
                    View view2 = (View) arrayList.get(i);
                    view2.setVisibility(controllerHolder.visible && ControllerHolder.isExcluded(view2) ? 4 : 0);
                }
                return;
            default:
                ((DialogFragmentHolder) this.target).runPending();
                return;
        }
    }
}
