/*
 * Volume provider for API 30 and later that also passes a control id to VolumeProvider. Like the
 * legacy provider, it turns each adjust or set request into a task posted on the owning session's
 * handler. The owner must be a VolumeSession, or the cast in either callback fails.
 */
package app.volume;

import android.media.VolumeProvider;

import session.VolumeAdjustTask;
import session.VolumeSession;
import session.VolumeSetTask;

public final class RemoteVolumeProvider extends VolumeProvider {
    public final VolumeProviderHolder owner;

    public RemoteVolumeProvider(VolumeProviderHolder holder, int volumeControl, int maxVolume, int currentVolume, String controlId) {
        super(volumeControl, maxVolume, currentVolume, controlId);
        this.owner = holder;
    }

    @Override
    public final void onAdjustVolume(int direction) {
        VolumeSession session = (VolumeSession) this.owner;
        session.callback.outer.handler.post(new VolumeAdjustTask(session, direction));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        VolumeSession session = (VolumeSession) this.owner;
        session.callback.outer.handler.post(new VolumeSetTask(session, volume));
    }
}
