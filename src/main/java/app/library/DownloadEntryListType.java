/*
 * Carries the full List<DownloadEntry> type so Gson builds DownloadEntry elements.
 */
package app.library;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DownloadEntryListType extends TypeToken<List<PodcastDownloadManager.DownloadEntry>> {
}
