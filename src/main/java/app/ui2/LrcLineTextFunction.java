/*
 * Applied to an LrcLine, this function returns line.text(); any other input type throws
 * ClassCastException.
 */
package app.ui2;

import com.talnodor.api.models.LrcLine;
import com.talnodor.fragment.LyricsFragment;

import java.util.function.Function;

import okhttp3.OkHttpClient;

// Maps a lyrics line to its text.
public final class LrcLineTextFunction implements Function {

    @Override
    public Object apply(Object obj) {
        LrcLine line = (LrcLine) obj;
        OkHttpClient httpClient = LyricsFragment.httpClient;
        return line.text();
    }
}
