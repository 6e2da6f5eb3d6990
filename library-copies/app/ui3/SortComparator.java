// Library cases cut from src/main/java/app/ui3/SortComparator.java: media3-exoplayer DefaultTrackSelector VideoTrackInfo::compareSelections (default case)
import app.compare.ComparatorChain;
import app.core2.SortByFieldComparator;
import app.core2.SortKeyComparator;
import app.media.SortHelper;
import java.util.Collections;
import java.util.List;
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
