/*
 * Immutable pair of a time offset in milliseconds and a line of lyrics text, with value equality
 * over both and a toString of the form LrcLine[timeMs=…, text=…].
 */
package com.talnodor.api.models;

public final class LrcLine {
    private final long timeMs;
    private final String text;

    /**
     * Accepts any time and text, including null text, without checks.
     */
    public LrcLine(long timeMs, String text) {
        this.timeMs = timeMs;
        this.text = text;
    }


    /**
     * Equal only when times match and both texts are null or equal; any non-LrcLine, including
     * null, gives false.
     */
    public boolean equals(Object obj){
        boolean result;
        if (obj instanceof LrcLine) {
            LrcLine other = (LrcLine)obj;
            if (this.timeMs == other.timeMs) {
                String text = this.text;
                String otherText = other.text;
                boolean textEquals;
                if (text == null) {
                    textEquals = otherText == null;
                } else {
                    textEquals = text.equals(otherText);
                }

                if (textEquals) {
                    result = true;
                    return result;
                }
            }
        }

        result = false;
        return result;
    }

    public int hashCode() {
        long timeMs = this.timeMs;
        String text = this.text;
        int timeHash = Long.hashCode(timeMs);
        // Example: timeMs 1000 and null text give Long.hashCode(1000) = 1000, times 31, plus 0 =
        // 31000.
        return timeHash * 31 + (text == null ? 0 : text.hashCode());
    }


    public String toString() {
        long timeMs = this.timeMs;
        String text = this.text;
        Object[] values = new Object[]{timeMs, text};
        String[] names;
        if ("timeMs;text".length() == 0) {
            names = new String[0];
        } else {
            names = "timeMs;text".split(";");
        }

        StringBuilder builder = new StringBuilder("LrcLine[");

        // Pairs each name with the value at the same index, so new LrcLine(12500, "Hi") prints
        // LrcLine[timeMs=12500, text=Hi].
        for (int i = 0; i < names.length; ++i) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    public String text() {
        return this.text;
    }

    public long timeMs() {
        return this.timeMs;
    }


}
