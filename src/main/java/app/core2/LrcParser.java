/*
 * Turns LRC lyric text into LrcLine entries sorted by time. Each line matching [mm:ss.xx] or
 * [mm:ss.xxx] followed by text becomes one entry in milliseconds. Other lines, and tags with no
 * text after them, are dropped.
 */
package app.core2;

import android.text.TextUtils;

import com.talnodor.api.models.LrcLine;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LrcParser {
    public static final Pattern LRC_LINE_PATTERN =
            Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{2,3})](.*)");

    public static ArrayList<LrcLine> parseLrc(String lrcText) {
        ArrayList<LrcLine> lines = new ArrayList<>();
        if (TextUtils.isEmpty(lrcText)) return lines;
        for (String line : lrcText.split("\n")) {
            // Trimming also removes a trailing \r from Windows line endings; without it, '.' would
            // not match the \r and matches() would fail.
            Matcher matcher = LRC_LINE_PATTERN.matcher(line.trim());
            if (matcher.matches()) {
                int minutes = Integer.parseInt(matcher.group(1));
                int seconds = Integer.parseInt(matcher.group(2));
                String msString = matcher.group(3);
                // Two digits mean hundredths: "[01:02.50]" gives 500 ms and a total of 60000 +
                // 2000 + 500 = 62500. Three digits are taken as milliseconds as they are.
                int ms = (msString.length() == 2)
                        ? Integer.parseInt(msString) * 10
                        : Integer.parseInt(msString);
                long totalMs = minutes * 60_000L + seconds * 1000L + ms;
                String text = matcher.group(4).trim();
                if (!text.isEmpty()) {
                    lines.add(new LrcLine(totalMs, text));
                }
            }
        }
        // List.sort is stable, so lines with equal times keep their order from the text.
        lines.sort(new LrcLineTimeComparator());
        return lines;
    }
}
