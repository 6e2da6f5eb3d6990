/*
 * Reacts to an ad dialog closing. Unless the shared AdManager reports it is still loading, the ad
 * is logged as "interrupted" and the manager is released.
 */
package app.ui3;

import android.content.DialogInterface;

import com.talnodor.api.models.AdDTO;

public final class AdDismissListener implements DialogInterface.OnDismissListener {
	public final AdManager controller;
	public final AdDTO ad;

	public AdDismissListener(AdManager controller, AdDTO ad) {
		super();
		this.controller = controller;
		this.ad = ad;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!controller.loading) {
			controller.logAd(ad, "interrupted");
			controller.release();
		}
	}
}
