/*
 * Orders lyric lines by ascending timeMs; Long.compare avoids the overflow that subtraction could
 * cause.
 */
package app.core2;

import com.talnodor.api.models.LrcLine;

import java.util.Comparator;

public final class LrcLineTimeComparator implements Comparator<LrcLine> {
    @Override
    public int compare(LrcLine a, LrcLine b) {
        return Long.compare(a.timeMs(), b.timeMs());
    }
}
