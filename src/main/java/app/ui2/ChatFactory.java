/*
 * Returns a new CinemaReleasesDataSource on each invoke, as a no-argument factory.
 */
package app.ui2;

import pagination.CinemaReleasesDataSource;

public final class ChatFactory implements kotlin.jvm.functions.Function0 {
	@Override
	public final Object invoke() {
		return new CinemaReleasesDataSource();
	}
}
