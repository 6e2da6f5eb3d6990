/*
 * Blinks the recording indicator by stepping its alpha and reposting itself every 300 ms while the
 * sheet records.
 */
package app.ui2;

import android.view.View;

public final class FadeBlinkRunnable implements Runnable {
    public final VoiceRecorderSheet owner;
    public float alpha;
    public boolean increasing;

    public FadeBlinkRunnable(VoiceRecorderSheet owner) {
        this.owner = owner;
        this.alpha = 1f;
        this.increasing = true;
    }

    @Override
    public final void run() {
        VoiceRecorderSheet sheet = this.owner;
        // Returns without reposting, so the loop ends once recording stops.
        if (!sheet.recording) return;

        // While the flag is true, alpha drops 0.15 per step and turns back at or below 0.3, then
        // climbs to 1: 0.85, 0.7, 0.55, 0.4, 0.25, then back up.
        if (this.increasing) {
            this.alpha -= 0.15f;
            if (this.alpha <= 0.3f) this.increasing = false;
        } else {
            this.alpha += 0.15f;
            if (this.alpha >= 1f) this.increasing = true;
        }

        View indicator = sheet.indicator;
        if (indicator != null)
            indicator.setAlpha(this.alpha);

        sheet.handler.postDelayed(this, 300L);
    }
}
