/*
 * Describes a volume control by its kind, maximum, current level and control id. It builds the
 * platform VolumeProvider for that control on first request, picking the provider class by SDK
 * level. Both provider classes keep this holder as their owner.
 */
package app.volume;

import android.media.VolumeProvider;
import android.os.Build;

public abstract class VolumeProviderHolder {
    public VolumeProvider volumeProvider;
    public int currentVolume;
    public final String controlId;
    public final int maxVolume;
    public final int volumeControl;

    public static final class VolumeApi {
        public static void applyCurrentVolume(VolumeProvider provider, int volume) {
            provider.setCurrentVolume(volume);
        }
    }

    public VolumeProviderHolder(int volumeControl, int maxVolume, int currentVolume, String controlId) {
        this.volumeControl = volumeControl;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
        this.controlId = controlId;
    }

    /**
     * The provider is created once and cached, so later changes to currentVolume do not reach it.
     * VolumeApi.applyCurrentVolume pushes a new level to an existing provider.
     */
    public final VolumeProvider getVolumeProvider() {
        if (this.volumeProvider == null) {
            int sdk = Build.VERSION.SDK_INT;
            // The control id constructor is only available from API 30
            if (sdk >= 30) {
                int current = this.currentVolume;
                String id = this.controlId;
                int control = this.volumeControl;
                int max = this.maxVolume;
                this.volumeProvider = new RemoteVolumeProvider(this, control, max, current, id);
            } else {
                int max = this.maxVolume;
                int current = this.currentVolume;
                int control = this.volumeControl;
                this.volumeProvider = new LegacyVolumeProvider(this, control, max, current);
            }
        }
        return this.volumeProvider;
    }
}
