/*
 * Observes home screen data for a fragment, and the type decides how each change is handled. Type
 * 0 receives a Boolean, and only an explicit false reveals the content and shows the mascot in a
 * grayed, animated state. Any other type receives a now-playing response whose contents are not
 * read; it only reveals the content in place of the shimmer.
 */
package app.ui2;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.Observer;

import app.core2.ReduceMotionChecker;

import com.talnodor.api.response.RadioNowPlayingResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

public final class HomeObserver implements Observer {
  public final HomeFragment fragment;
  public final int type;

  public HomeObserver(HomeFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object changed) {
    switch (this.type) {
      case 0:
      Boolean changed2 = (Boolean)changed;
        // Null and true are both ignored, and the content is revealed only while the fragment is
        // added.
        if(changed2 != null && !changed2){
          HomeFragment fragment = this.fragment;
          if(fragment.isAdded()){
            fragment.showContentAnimated(fragment.homeScrollView, fragment.shimmerHome);
            if(fragment.mascotteImageView != null){
              fragment.mascotteImageView.setImageResource(R.drawable.mascotte_malade);
              ColorMatrix colorMatrix = new ColorMatrix();
              // A saturation of 0 turns the mascot image grayscale.
              colorMatrix.setSaturation(0.0f);
              fragment.mascotteImageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
              if(fragment.getContext() != null){
                android.view.animation.Animation breathAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.mascot_breath);
                // The breathing animation is loaded but started only when animations are not
                // disabled.
                if(!ReduceMotionChecker.isAnimationDisabled(fragment.getContext())){
                  fragment.mascotteImageView.startAnimation(breathAnimation);
                }
              }
            }
          }
        }
        return;
      default:
      RadioNowPlayingResponse nowPlaying = (RadioNowPlayingResponse)changed;
        this.fragment.showContentAnimated(this.fragment.homeScrollView, this.fragment.shimmerHome);
        return;
    }
  }
}
