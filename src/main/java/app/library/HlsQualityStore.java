package app.library;

import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;

/** Applique au lecteur la qualite HLS choisie par l'utilisateur. */
public final class HlsQualityStore {

	public final x2.h_2 player;
	public final SharedPreferences prefs;

	public HlsQualityStore(PlayerService service, x2.h_2 player) {
		this.player = player;
		prefs = service.getSharedPreferences("hls_quality_prefs", 0);
	}


	public void setQuality(int quality) {
		x2.h_2 ep = player;
		// Quality 1 takes its own path, which calls n() on the builder instead of setting a
		// bitrate.
		if (quality == 1) {
			x2.h_2.d_2 current;
			synchronized (ep.c) {
				current = ep.g;
			}
			x2.h_2.d_2.a_2 builder = new x2.h_2.d_2.a_2(current);
			builder.n();
			ep.g(new x2.h_2.d_2(builder));
		} else {
			x2.h_2.d_2 current;
			synchronized (ep.c) {
				current = ep.g;
			}
			x2.h_2.d_2.a_2 builder = new x2.h_2.d_2.a_2(current);
			int target;
			// Values 2 to 4 map to 128000, 256000 and 512000. Any other value throws a
			// NullPointerException.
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
			builder.d = target;
			builder.q = target;
			ep.g(new x2.h_2.d_2(builder));
		}
	}


	public int getQuality() {
		String savedPreference = prefs.getString("hls_quality_preference", "auto");
		// Returns the first of the four qualities whose string form equals the stored preference,
		// or 1 when none matches.
		for (int quality : androidx.datastore.preferences.protobuf.u_2.b(4)) {
			if (android.support.v4.media.a_2.b(quality).equals(savedPreference)) {
				return quality;
			}
		}

		return 1;
	}
}
