/*
 * Tracks the spacing of successive frame timestamps. FrameWindow takes its first interval as the
 * expected one and marks later intervals that stray from it in a ring of 15 slots. A window counts
 * as stable once it has seen more than 15 samples and no slot is marked.
 */
package app.dispatch;

import java.util.Arrays;

public final class FrameTimeTracker {
    public boolean hasSwitched;
    public long lastTimeUs;
    public int switchCount;
    public FrameWindow primaryWindow;
    public FrameWindow secondaryWindow;

    public static final class FrameWindow {
        public long sampleCount;
        public long validCount;
        public long firstTimestamp;
        public long lastTimestamp;
        public long expectedInterval;
        public long totalDuration;
        public int outlierCount;
        public final boolean[] outlierFlags = new boolean[15];

        public final boolean isStable() {
            return sampleCount > 15 && outlierCount == 0;
        }

        public final void addSample(long timestamp) {
            long duration;
            if (sampleCount == 0L) {
                firstTimestamp = timestamp;
            } else if (sampleCount == 1L) {
                totalDuration = duration = timestamp - firstTimestamp;
                expectedInterval = duration;
                validCount = 1L;
            } else {
                duration = timestamp - lastTimestamp;
                // Slots repeat every 15 samples, so a mark clears only when the same slot later
                // gets a matching interval. Example: with an expected interval of 33,000,000, a
                // sample 33,500,000 after the last one differs by 500,000 and counts as valid.
                int slot = (int) (sampleCount % 15L);
                long diff = Math.abs(duration - expectedInterval);
                // Intervals within 1 ms of the expected one count as matching
                if (diff <= 1000000L) {
                    validCount += 1L;
                    totalDuration += duration;
                    if (outlierFlags[slot]) {
                        outlierFlags[slot] = false;
                        outlierCount -= 1;
                    }
                } else if (!outlierFlags[slot]) {
                    outlierFlags[slot] = true;
                    outlierCount += 1;
                }
            }
            sampleCount += 1L;
            lastTimestamp = timestamp;
        }

        public final void reset() {
            // Only the counters and marks are cleared; the next two samples overwrite
            // firstTimestamp and expectedInterval.
            sampleCount = 0L;
            validCount = 0L;
            totalDuration = 0L;
            outlierCount = 0;
            Arrays.fill(outlierFlags, false);
        }
    }
}
