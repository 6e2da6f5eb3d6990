package app.ui2;

import pagination.CinemaReleasesDataSource;

/**
 * Each invoke creates a new CinemaReleasesDataSource; nothing is cached.
 */
public final class ChatFactory implements eg.a_2 {
	@Override
	public final Object invoke() {
		return new CinemaReleasesDataSource();
	}
}
