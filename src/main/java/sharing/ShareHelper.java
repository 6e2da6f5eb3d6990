package sharing;

import android.content.Context;
import android.content.Intent;

import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import config.AppConfig2;

import java.util.ArrayList;

/**
 * Share sheets for news and podcasts, and the team list handed from the team screens to
 * FragmentTeamDetails.
 */
public final class ShareHelper {
    /**
     * Team list set by the screen that opens FragmentTeamDetails, which reads it once and clears it.
     */
    public static ArrayList<Team> items;
    /**
     * Index in items of the team to show first.
     */
    public static int counter;

    /**
     * Shares a news item: its own website link when set, otherwise the site's news page for id.
     */
    public static void shareNews(Context context, String title, int id, String link) {
        share(context, title, link, AppConfig2.getBaseUrl().concat("/news?id=") + id);
    }

    /**
     * Shares a podcast: its website when set, otherwise the site's podcast page for id.
     */
    public static void sharePodcast(Context context, String title, int id, String siteUrl) {
        share(context, title, siteUrl, AppConfig2.getBaseUrl().concat("/podcast?id=") + id);
    }

    /**
     * A non-blank link is used trimmed, else the fallback. The text is built from share_info_format
     * (title, link) and sent as plain text through a chooser.
     */
    private static void share(Context context, String title, String link, String fallback) {
        String url = link != null && !link.trim().isEmpty() ? link.trim() : fallback;
        String text = context.getString(R.string.share_info_format, title, url);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.partager_via));
        // The context may be an application context, which needs a new task to start an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
