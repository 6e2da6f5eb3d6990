package app.library;

import java.util.List;

/**
 * The subclass fixes the type argument List<DownloadEntry>, which survives erasure in the class
 * signature.
 */
public final class DownloadEntryListType extends yd.a_2<List<PodcastDownloadManager.DownloadEntry>> {
}
