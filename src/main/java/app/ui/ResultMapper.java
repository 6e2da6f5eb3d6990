/*
 * Static helpers: one returns the shared RadioApiService from ApiClient, and the others build
 * strings by appending numbers to text.
 */
package app.ui;

import app.network.ApiClient;
import app.network.RadioApiService;

public final class ResultMapper {
    public static RadioApiService getService() {
        // getInstance is called before the service is read, and its result is discarded.
        ApiClient.getInstance().getClass();
        return ApiClient.getService();
    }

    public static String concatInt(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * For example (3, "a", "b", 4) gives "a3b4".
     */
    public static String concatInts(int i, String str, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * Returns the builder without calling toString, so callers can keep appending.
     */
    public static StringBuilder concatLong(long j, String str, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }
}
