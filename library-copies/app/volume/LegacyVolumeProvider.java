/*
 * Volume provider for system versions below API 30. It turns the system's adjust and set requests
 * into tasks posted on the owning session's handler, so each volume change runs on that handler's
 * thread instead of the calling one.
 */
package app.volume;

import android.media.VolumeProvider;

import session.VolumeAdjustTask;
import session.VolumeSession;
import session.VolumeSetTask;

public final class LegacyVolumeProvider extends VolumeProvider {
    public final VolumeProviderHolder owner;

    public LegacyVolumeProvider(VolumeProviderHolder holder, int volumeControl, int maxVolume, int currentVolume) {
        super(volumeControl, maxVolume, currentVolume);
        this.owner = holder;
    }

    @Override
    public final void onAdjustVolume(int direction) {
        // The owner must be a VolumeSession; any other holder fails this cast.
        VolumeSession session = (VolumeSession) this.owner;
        session.callback.outer.handler.post(new VolumeAdjustTask(session, direction));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        VolumeSession session = (VolumeSession) this.owner;
        session.callback.outer.handler.post(new VolumeSetTask(session, volume));
    }
}
