package app.library;

import android.content.Intent;

import com.google.android.material.slider.Slider;
import com.talnodor.player.PlayerService;

/** Manages dragging of the seek slider: while it is touched the holder is flagged as seeking; on
 * release the podcast jumps to the chosen percentage through an intent to the service. */
public final class SeekSliderListener implements Slider.OnSliderTouchListener {
    public final PlayerViewHolder owner;

    public SeekSliderListener(PlayerViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
        // Set for the whole drag and cleared on release.
        owner.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        // The slider value is sent as is under the extra seekPercent, so the slider range must
        // match what the service expects.
        owner.seeking = false;
        float percent = ((Slider) slider).getValue();
        Intent seekIntent = new Intent(owner.activity, PlayerService.class);
        seekIntent.setAction("action_seek_podcast_percent");
        seekIntent.putExtra("seekPercent", percent);
        // Sent as a foreground-service start, so the service must call startForeground after
        // receiving it.
        owner.activity.startForegroundService(seekIntent);
    }
}
