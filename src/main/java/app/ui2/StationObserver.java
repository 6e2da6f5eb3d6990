/*
 * LiveData observer that pushes each Station update into HomeFragment. Null stations and updates
 * that arrive while the fragment is detached are ignored. When a current show is present, it shows
 * the mascot, fills its speech bubble and may start a breathing animation on the artist image. The
 * next-track panel is updated on its own, so it still refreshes when there is no current show.
 */
package app.ui2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.core2.ReduceMotionChecker;

import com.talnodor.api.models.CurrentShow;
import com.talnodor.api.models.NextTrack;
import com.talnodor.api.models.Station;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

public final class StationObserver
implements androidx.lifecycle.Observer {
    public final HomeFragment fragment;

    public StationObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object value) {
        Station station = (Station)value;
        if (station != null) {
            HomeFragment fragment = this.fragment;
            if (fragment.isAdded()) {
                CurrentShow currentShow = station.getCurrentShow();
                if (currentShow != null) {
                    // The mascot is shown before its bubble text is set, whether or not the bubble
                    // view exists.
                    fragment.showMascot();
                    if (fragment.mascotteBubbleText != null) {
                        String message = currentShow.getMascotteMessage();
                        // Surrounding whitespace is trimmed: "  Hi  " is shown as "Hi". A null,
                        // empty or whitespace-only message gets the fallback string instead.
                        if (message != null && !message.trim().isEmpty()) {
                            fragment.mascotteBubbleText.setText(message.trim());
                        } else {
                            fragment.mascotteBubbleText.setText(fragment.getString(R.string.fetch_fallback_message));
                        }
                    }
                    ImageView artistImageView = fragment.artistImageView;
                    if (artistImageView != null) {
                        // Clears any colour filter left on the image before the mascot is shown
                        // and animated.
                        artistImageView.clearColorFilter();
                        // loadAnimation needs a Context, so without one the animation step is
                        // skipped.
                        if (fragment.getContext() != null) {
                            Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.mascot_breath);
                            // Starts the animation only when ReduceMotionChecker does not report
                            // that animations are disabled.
                            if (!ReduceMotionChecker.isAnimationDisabled(fragment.getContext())) {
                                fragment.artistImageView.startAnimation(animation);
                            }
                        }
                    }
                }
                // This runs outside the current-show branch, so a station with only a next track
                // still updates the song panel.
                NextTrack nextTrack = station.getNextTrack();
                if (nextTrack != null) {
                    fragment.updateNextSong(nextTrack.getTitle(), nextTrack.getArtist(), nextTrack.getCoverUrl());
                }
            }
        }
    }
}
