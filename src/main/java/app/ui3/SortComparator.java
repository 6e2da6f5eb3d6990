package app.ui3;

import com.talnodor.api.models.SocialLink;

import app.compare.ComparatorChain;
import app.core2.SortByFieldComparator;
import app.core2.SortKeyComparator;
import app.media.SortHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mode 0 orders SocialLink items by position, ascending. Any other mode compares lists of
 * SortHelper.SortKey.
 */
public final class SortComparator implements Comparator {
	public final int mode;
	public SortComparator(int mode) {
		this.mode = mode;
	}
	@Override
	public final int compare(Object o1, Object o2) {
		switch(mode) {
			case 0: {
				// --- Initialisation des variables ---
				SocialLink a = (SocialLink) o1;
				SocialLink b = (SocialLink) o2;
				// On compare simplement le 'position' de l'objet 'a' avec celui de l'objet 'b'.
				return Integer.compare(a.position, b.position);
			}
			default: {
				// Collections.max throws NoSuchElementException on an empty list, so both lists
				// must be non-empty.
				List a = (List) o1;
				List b = (List) o2;

				// Meilleur élément de chaque liste selon SortByFieldComparator
				SortHelper.SortKey bestA = (SortHelper.SortKey) Collections.max(
						a,
						new SortByFieldComparator(1)
				);


				SortHelper.SortKey bestB = (SortHelper.SortKey) Collections.max(
						b,
						new SortByFieldComparator(1)
				);


				// Meilleur élément de chaque liste selon SortKeyComparator
				SortHelper.SortKey maxKeyA = (SortHelper.SortKey) Collections.max(
						a,
						new SortKeyComparator(1)
				);


				SortHelper.SortKey maxKeyB = (SortHelper.SortKey) Collections.max(
						b,
						new SortKeyComparator(1)
				);


				// The order of precedence is: the combined result of the two field maxima, then
				// list size, then the two key maxima.
				return ComparatorChain.start(SortHelper.SortKey.combine(bestA, bestB))
						.thenCompare(a.size(), b.size())
						.thenCompareWith(maxKeyA, maxKeyB, new SortKeyComparator(1))
						.build();
			}
		}

	}
}
