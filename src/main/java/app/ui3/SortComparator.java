package app.ui3;

import com.talnodor.api.models.SocialLink;


import java.util.Comparator;

/**
 * Mode 0 (and any other mode) orders SocialLink items by position, ascending.
 */
public final class SortComparator implements Comparator {
	public final int mode;
	public SortComparator(int mode) {
		this.mode = mode;
	}
	@Override
	public final int compare(Object o1, Object o2) {
		switch(mode) {
			default:
			case 0: {
				// --- Initialisation des variables ---
				SocialLink a = (SocialLink) o1;
				SocialLink b = (SocialLink) o2;
				// On compare simplement le 'position' de l'objet 'a' avec celui de l'objet 'b'.
				return Integer.compare(a.position, b.position);
			}
		}

	}
}
