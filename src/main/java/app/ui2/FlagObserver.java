/*
 * LiveData observer that copies a Boolean into HomeFragment's liveFlagD and refreshes its
 * now-playing display.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import com.talnodor.fragment.HomeFragment;

public final class FlagObserver implements Observer {
  public final HomeFragment homeFragment;
  public FlagObserver(HomeFragment fragment) {
    this.homeFragment = fragment;
  }
  
  @Override
  public final void onChanged(Object value) {
    Boolean flag = (Boolean)value;
    HomeFragment fragment = this.homeFragment;
    // A null value counts as false.
    fragment.liveFlagD = Boolean.TRUE.equals(flag);
    fragment.refreshNowPlaying();
  }
}
