/*
 * Maps a quality level from 1 to 4 onto bitrate caps on the track selector, and reads the saved
 * level from the "hls_quality_prefs" preferences. Level 1 lifts the caps. Levels 2, 3 and 4 cap
 * both video and audio at 128000, 256000 and 512000 bits per second. getQuality compares the
 * stored name with qualityName for each level, so an unknown name falls back to level 1.
 */
package app.library;

import android.content.SharedPreferences;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.talnodor.player.PlayerService;

/** Applique au lecteur la qualite HLS choisie par l'utilisateur. */
public final class HlsQualityStore {

	public final DefaultTrackSelector player;
	public final SharedPreferences prefs;

	public HlsQualityStore(PlayerService service, DefaultTrackSelector player) {
		this.player = player;
		prefs = service.getSharedPreferences("hls_quality_prefs", 0);
	}


	public void setQuality(int quality) {
		DefaultTrackSelector ep = player;
		// Quality 1 (auto) lifts both bitrate limits instead of setting one.
		if (quality == 1) {
			DefaultTrackSelector.Parameters current = ep.getParameters();
			DefaultTrackSelector.Parameters.Builder builder = current.buildUpon();
			// Integer.MAX_VALUE is the selector's no-limit value for both caps.
			builder.setMaxVideoBitrate(Integer.MAX_VALUE).setMaxAudioBitrate(Integer.MAX_VALUE);
			ep.setParameters(builder.build());
		} else {
			DefaultTrackSelector.Parameters current = ep.getParameters();
			DefaultTrackSelector.Parameters.Builder builder = current.buildUpon();
			// Both caps receive the same target, so level 3 limits video and audio each to 256000.
			int target;
			switch (quality) {
				case 1:
					target = -1;
					break;
				case 2:
					target = 128000;
					break;
				case 3:
					target = 256000;
					break;
				case 4:
					target = 512000;
					break;
				default:
					throw null;
			}
			builder.setMaxVideoBitrate(target);
			builder.setMaxAudioBitrate(target);
			ep.setParameters(builder.build());
		}
	}


	public int getQuality() {
		// A missing key reads as "auto", which matches level 1.
		String savedPreference = prefs.getString("hls_quality_preference", "auto");
		// For example, a stored "medium" matches on the third pass and returns 3.
		for (int quality = 1; quality <= 4; quality++) {
			if (qualityName(quality).equals(savedPreference)) {
				return quality;
			}
		}

		return 1;
	}

	/**
	 * Nom enregistré sous "hls_quality_preference" pour un niveau : 1 auto, 2 low, 3 medium,
	 * 4 high (les libellés de "audio_quality").
	 */
	public static String qualityName(int quality) {
		switch (quality) {
			case 2:
				return "low";
			case 3:
				return "medium";
			case 4:
				return "high";
			default:
				return "auto";
		}
	}
}
