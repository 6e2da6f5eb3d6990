/*
 * Handles two row clicks chosen by actionType: 0 shares a TimelinePost from a TimelineAdapter, and
 * any other value removes a row from a PodcastQueueSheet list. Sharing builds a URL from the
 * configured share root plus the post id, records a tracking event and, when a user id is stored,
 * an audience event, then opens the system share chooser. Removal updates the adapter's list, the
 * player's PodcastQueue, and the sheet's count and empty-state views together.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.TimelinePost;
import com.talnodor.fragment.SocialTeamFeedFragment;
import com.talnodor.slywebradio.R;

import app.audience.ImmersiveController;
import app.core2.ConfigManager;
import app.library.PodcastQueue;
import app.tracking.Tracker;
import app.ui3.PodcastQueueSheet;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;

public final class ShareOrRemoveClickListener implements View.OnClickListener {
    public final int actionType; public final RecyclerView.Adapter holder; public final Object item;
    public ShareOrRemoveClickListener(RecyclerView.Adapter h, Object i, int a) { this.holder = h; this.item = i; this.actionType = a; }
    @Override public void onClick(View v) {
        switch (actionType) {
            case 0:
                // With no lifecycle the click does nothing. Otherwise lifecycle.b is expected to
                // be the feed fragment.
                TimelineAdapter q = (TimelineAdapter) holder; TimelinePost p = (TimelinePost) item; if (q.lifecycle == null) return;
                SocialTeamFeedFragment frag = (SocialTeamFeedFragment) q.lifecycle.b;
                // With no config or no share root, the URL is just the id; for example, post 42
                // gives "42".
                String rootUrl = ConfigManager.getInstance().config != null ? ConfigManager.getInstance().config.shareTimelineUrl : ""; String url = (rootUrl != null ? rootUrl : "") + p.getId();
                // The preview keeps the first 30 characters plus "..." only when the content is
                // longer than 30. For example, 40 characters become 30 plus "...", while exactly
                // 30 are kept as they are.
                Tracker.track("share_content", p.getContent(), Tracker.mapOf("post_id", p.getId(), "content_preview", p.getContent() != null && p.getContent().length() > 30 ? p.getContent().substring(0, 30) + "..." : p.getContent(), "source", "timeline_share_button"));
                // The audience text uses the same rule with a limit of 50 characters.
                String audAction = "a partage un post: " + (p.getContent() != null && p.getContent().length() > 50 ? p.getContent().substring(0, 50) + "..." : p.getContent());
                Context ctx = frag.getContext();
                if (ctx != null) {
                    // An error while sending the audience event is logged, and the share still
                    // goes ahead.
                    try { String uid = UserPreferencesStore.getUserIdString(ctx); if (uid != null && !uid.isEmpty()) ImmersiveController.sendAudienceEvent(uid, audAction, "ic_share", p.getId(), null); } catch (Exception e) { android.util.Log.e("SocialTeamFeed", "Erreur audience event share", e); }
                }
                // A leading np, mp, titre or now playing tag, in any case and followed by a colon,
                // space or dash, is removed. For example, "NP: Song" becomes "Song" and the text
                // is " Song", a blank line, then the URL. Empty content leaves just the URL.
                String safeContent = p.getContent() != null ? p.getContent().replaceAll("^(?i)(np|mp|titre|now playing)[:\\s\\-]+", "").trim() : ""; String cleanText = !safeContent.isEmpty() ? " " + safeContent + "\n\n" : "";
                String text = cleanText + url;
                Intent i = new Intent(Intent.ACTION_SEND); i.setType("text/plain"); i.putExtra(Intent.EXTRA_TEXT, text); frag.startActivity(Intent.createChooser(i, frag.getString(R.string.partager_via)));
                break;
            default:
                PodcastQueueSheet.QueueAdapter a = (PodcastQueueSheet.QueueAdapter) holder; PodcastQueueSheet.QueueAdapter.QueueViewHolder vh = (PodcastQueueSheet.QueueAdapter.QueueViewHolder) item; ArrayList l = a.items;
                // A holder with no adapter position gives NO_POSITION, and then nothing is
                // removed.
                int posRm = vh.getBindingAdapterPosition(); if (posRm != RecyclerView.NO_POSITION) {
                    l.remove(posRm); a.notifyItemRangeRemoved(posRm, 1);
                    PodcastQueueSheet fr = a.owner;
                    if (fr.bound && fr.playerService != null) {
                        PodcastQueue pq = fr.playerService.podcastQueue;
                        // currentIndex is read under the queue's lock, and sheet row posRm maps to
                        // queue index current + 1 + posRm. For example, with current 3, row 0
                        // removes index 4.
                        if (pq != null) { int current; synchronized (pq) { current = pq.currentIndex; } pq.removeItem(current + 1 + posRm); }
                    }
                    // Counts above 1 use the plural string, while 0 and 1 use the singular one.
                    int totalQ = l.size(); String countLabel = totalQ > 1 ? fr.getString(R.string.queue_podcast_count_other, totalQ) : fr.getString(R.string.queue_podcast_count_one, totalQ);
                    fr.queueCountText.setText(countLabel + fr.getString(R.string.en_attente));
                    // When the last row is removed, the list and its label are hidden and the
                    // empty text shows.
                    if (l.isEmpty()) { fr.queueList.setVisibility(View.GONE); fr.upcomingLabel.setVisibility(View.GONE); fr.emptyText.setVisibility(View.VISIBLE); }
                }
                break;
        }
    }
}
