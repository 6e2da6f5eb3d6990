/*
 * Routes a click to one of six behaviours chosen by an integer kind. The two untyped slots,
 * payload and extra, are cast in onClick to whatever that kind expects. Kind 0 works out a
 * navigation destination from an audience event's icon URL and text, and kind 1 opens the photo
 * viewer. Kind 2 selects a station and closes its sheet, kind 3 runs a GIF search, and kind 4
 * opens pending comments. Any other kind dismisses a bottom sheet and then runs an optional
 * callback. All fields are final, so an instance only carries its arguments from construction to
 * the click.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.talnodor.api.models.AudienceEvent;
import com.talnodor.api.models.Photo;
import com.talnodor.fragment.GalleryPhotoFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PhotoViewerActivity;
import com.talnodor.slywebradio.R;

import app.library.RadioStation;
import app.ui2.GiphySearchFragment;
import app.ui2.StreamSelectListener;
import app.ui3.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.ui3.LyricsFragmentAction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Shared click listener; the kind selects the action: audience event navigation
 * (artist bio, lyrics, post, gallery, news or podcast), opening the photo viewer,
 * picking a stream, searching GIFs, opening pending comments, or dismissing a bottom sheet.
 */
public final class ActionClickListener10 implements View.OnClickListener {

    /**
     * Values 0 to 4 have their own case; every other value falls to the default branch, which
     * dismisses a sheet and runs a callback.
     */
    public final int kind;
    /**
     * Runtime type per kind: 0 AudienceEvent, 1 photo-click listener, 2 StreamViewHolder, 3
     * GiphySearchFragment, 4 MainActivity, default BottomSheetDialog; a mismatch only shows up as
     * a ClassCastException when clicked.
     */
    public final Object payload;
    /**
     * Runtime type per kind: 0 Spanned text, 1 Photo, 2 StreamAdapter, 3 the search query String,
     * 4 BottomSheetDialog, default a Runnable or null.
     */
    public final Object extra;

    public ActionClickListener10(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Convenience form for audience-event rows: always kind 0, with the event as payload and its
     * rendered text as extra.
     */
    public ActionClickListener10(AudienceEventAdapter splitter, AudienceEvent event, Spanned text) {
        this.kind = 0;
        this.payload = event;
        this.extra = text;
    }

    @Override
    public final void onClick(View v) {
        Photo photo;
        RecyclerView.ViewHolder viewHolder;
        switch (this.kind) {
            case 0:
                AudienceEvent item = (AudienceEvent) this.payload;
                // Flattening the Spanned to a String lets the separator search and the "podcast"
                // check work on plain characters.
                String text = ((Spanned) this.extra).toString();
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Any exception from the controller lookup or from navigate is caught and logged,
                // so a click on a view outside a navigation host, or toward an unknown
                // destination, does nothing instead of crashing.
                try {
                    NavController navController = Navigation.findNavController(v);
                    int relatedId = item.getRelatedId();
                    // A null icon URL becomes empty, so no icon check matches and only the final
                    // relatedId branch can still navigate.
                    String iconUrl = item.getIconUrl() != null ? item.getIconUrl() : "";
                    // The icon URL substring picks the destination, tested in a fixed order: bio,
                    // lyrics, share, camera, then the id-based news or podcast fallback.
                    if (iconUrl.contains("ic_bio")) {
                        String legacySeparator = v.getContext().getString(R.string.legacy_bio_separator);
                        String artistName = v.getContext().getString(R.string.unknown_artist);
                        // The artist name is chosen in this order: the trimmed related name if it
                        // is not blank, then the text after the separator, and finally the
                        // unknown-artist string.
                        if (item.getRelatedName() != null && !item.getRelatedName().trim().isEmpty()) {
                            artistName = item.getRelatedName().trim();
                        } else {
                            String lowerText = text.toLowerCase();
                            String lowerSep = legacySeparator.toLowerCase();
                            // Both sides are lowercased, so the match ignores case; the index is
                            // then applied to the original text, so the name keeps its casing. For
                            // example, if the separator were "by", "Bio BY Jane " yields "Jane".
                            int index = lowerText.indexOf(lowerSep);
                            if (index != -1) {
                                // A separator at the very end leaves parsed empty, so the
                                // unknown-artist default is kept.
                                String parsed = text.substring(index + lowerSep.length()).trim();
                                if (!parsed.isEmpty()) {
                                    artistName = parsed;
                                }
                            }
                        }
                        navController.navigate(new BiosArtistNavArgs(artistName));
                    } else if (iconUrl.contains("ic_lyrics")) {
                        String lyricsSeparator = v.getContext().getString(R.string.lyrics_by_separator);
                        // A null result means no navigation; otherwise the first element becomes
                        // the title and the second the artist.
                        String[] parts = AudienceEventAdapter.splitTitledText(item.getRelatedName(), text, lyricsSeparator);
                        if (parts != null) {
                            LyricsFragmentAction lyricsAction = new LyricsFragmentAction();
                            lyricsAction.setTitle(parts[0]);
                            lyricsAction.setArtist(parts[1]);
                            navController.navigate(lyricsAction);
                        }
                    } else if (iconUrl.contains("ic_share")) {
                        // Share events open the feed only with a positive id, passed as "post_id";
                        // otherwise the click does nothing.
                        if (relatedId > 0) {
                            Bundle args = new Bundle();
                            args.putInt("post_id", relatedId);
                            navController.navigate(R.id.action_global_socialTeamFeedFragment, args, null);
                        }
                    } else if (iconUrl.contains("ic_camera")) {
                        // Camera events open the gallery with no arguments, whatever relatedId
                        // holds.
                        navController.navigate(R.id.action_global_socialGalleryFragment, null, null);
                    } else if (relatedId > 0) {
                        // Reached only with a positive relatedId; the event counts as a podcast if
                        // the icon or the text says so. Example: icon "ic_news", text "New Podcast
                        // episode", id 12 sends podcast_id 12 to podcast details.
                        Bundle args = new Bundle();
                        boolean isPodcast = iconUrl.contains("ic_podcasts") || iconUrl.contains("ic_podcast");
                        if (!isPodcast && !text.toLowerCase().contains("podcast")) {
                            args.putInt("newsId", relatedId);
                            navController.navigate(R.id.action_global_newsDetails, args, null);
                        } else {
                            args.putInt("podcast_id", relatedId);
                            navController.navigate(R.id.action_global_podcastsDetails, args, null);
                        }
                    }
                } catch (Exception e) {
                    Log.e("NAV_ERROR", "Navigation failed: " + e.getMessage());
                }
                // The branch ends here whether navigation succeeded or was logged as failed.
                return;
            case 1:
                PhotoAdapter.OnPhotoClickListener onPhotoClickListener = (PhotoAdapter.OnPhotoClickListener) this.payload;
                photo = (Photo) this.extra;
                // A null listener makes the click do nothing.
                if (onPhotoClickListener != null) {
                    // The listener must be a ChatCallbackHandler: its tag holds the hosting
                    // fragment and its target holds the full photo list.
                    ChatCallbackHandler adapter = (ChatCallbackHandler) onPhotoClickListener;
                    GalleryPhotoFragment fragment = (GalleryPhotoFragment) adapter.tag;
                    List<Photo> photos = (List) adapter.target;
                    Intent intent = new Intent(fragment.requireContext(), PhotoViewerActivity.class);
                    // indexOf relies on Photo equality; a photo not in the list gives -1 as the
                    // start index.
                    intent.putExtra("photoIndex", photos.indexOf(photo));
                    // Copying into a new ArrayList lets the Serializable putExtra overload take
                    // the list, whatever List type target holds.
                    intent.putExtra("photos", new ArrayList(photos));
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case 2:
                viewHolder = (StreamAdapter.StreamViewHolder) this.payload;
                StreamAdapter streamAdapter = (StreamAdapter) this.extra;
                // The position is -1 (NO_POSITION) while the holder is being removed or rebound;
                // such clicks are ignored, so no stale index reaches the list.
                int adapterPosition = viewHolder.getBindingAdapterPosition();
                if (adapterPosition != -1) {
                    StreamSelectListener listener = streamAdapter.listener;
                    // The station is read from the adapter's current list at the clicked position.
                    RadioStation station = (RadioStation) streamAdapter.getCurrentList().get(adapterPosition);
                    MainActivity activity = (MainActivity) listener.activity;
                    BottomSheetDialog bottomSheet = (BottomSheetDialog) listener.dialog;
                    OkHttpClient okHttpClient = MainActivity.httpClient;
                    // The station is selected before the sheet is dismissed.
                    activity.selectStation(station);
                    bottomSheet.dismiss();
                    return;
                }
                return;
            // The extra is passed to the search unchanged as the query.
            case 3:
                ((GiphySearchFragment) this.payload).searchGifs((String) this.extra);
                return;
            case 4:
                BaseActivity mainActivity = (MainActivity) this.payload;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.extra;
                OkHttpClient client = MainActivity.httpClient;
                // A failed navigation is only logged; the sheet below is dismissed in either case.
                try {
                    mainActivity.navController.navigate(R.id.fragmentPendingComments, null, null);
                } catch (Exception e) {
                    Log.e("Nav", "Impossible d'ouvrir fragmentPendingComments", e);
                }
                bottomSheetDialog.dismiss();
                return;
            default:
                BottomSheetDialog bottomSheetDialogFragment = (BottomSheetDialog) this.payload;
                Runnable runnable = (Runnable) this.extra;
                // The sheet is dismissed before the callback runs; with a null Runnable the click
                // only dismisses.
                bottomSheetDialogFragment.dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
