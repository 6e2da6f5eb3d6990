package app.library;

/** Une fois la lecture prete, se place a la position demandee (modulo la duree), puis se desinscrit. */
public final class SeekOnReadyListener implements d2.h0_2.c_2 {

	public final PlayerHolder owner;
	public final long startPosition;

	public SeekOnReadyListener(PlayerHolder owner, long startPosition) {
		this.owner = owner;
		this.startPosition = startPosition;
	}

	@Override
	public void T(int state) {
		// 3 is the player's ready state. Other states leave the listener registered.
		if (state == 3) {
			androidx.media3.exoplayer.e_2 pp = owner.player;
			long duration = pp.getDuration();
			if ((duration > 0)) {
				// Wraps a position past the end. For example, 130000 with a duration of 100000
				// seeks to 30000.
				long capped = startPosition % duration;
				androidx.media3.exoplayer.e_2 player = pp;
				int index = player.l0();
				player.T0(index,capped,false);
			}
			// Unregisters even when the duration is unknown, so the seek is tried only once.
			pp.v(this);
		}
	}
}
