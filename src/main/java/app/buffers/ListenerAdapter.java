package app.buffers;

import adapters.CommentAdapter;
import app.ui.GifAdapter;
import app.ui.PodcastSmallAdapter;
import app.ui.ResultMapper;

import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.CommentValidationCallback;
import app.player.MediaPlayer2;
import app.tracking.Tracker;
import app.util2.ParcelHelper;
import app.work.ScrollToBottomTask;

import base.BaseFragment;

import captions.CaptionExtractor;
import captions.CueEncoder;
import captions.TimedCues;

import codec.EncodeException;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import encoding.EncoderHolder;

import history.ImmersiveController;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.JsonEncoderConfig;
import json.JsonWriterContext;

import logging.Logging;

import logs.BatchRequest;
import logs.LogResponse;

import mediautil.Acceptor;
import mediautil.ListenerGroup;

import playback.ContactMessagesFragment;

import results.ResultCallback;

import app.chat2.BrowseItem;
import session.BrowseListener;
import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import session.ServiceConnectionHolder;

import storage.EventStore;

import sync.ListenerHolder;

import transport.TransportBackend;

import app.ui2.CategoryGridFragment;
import app.ui2.ChatFragment;
import app.ui2.GiphyPopularFragment;
import app.ui2.GiphySearchSheet;
import app.ui2.NewsCommentsFragment;
import app.ui2.PodcastFavoriteCallback;
import app.ui2.PodcastFavoriteCallback2;
import app.ui2.UriActionHandler;

/**
 * A single adapter implements many callback interfaces. Each method casts target to the type it
 * expects, and where a method serves several callers, kind chooses the branch. A target of another
 * type throws ClassCastException.
 */
public final class ListenerAdapter implements CommentAdapter.OnValidateListener, TabLayoutMediator.TabConfigurationStrategy, GifAdapter.GifClickListener, ResultCallback, ListenerGroup.StateCallback, ServiceConnectionHolder.ServiceConnectionCallback, BrowseListener.Callback, MainActivity.LikeCountCallback, ListenerHolder.Callback, Acceptor, FragmentPodcastsDetails.UserIdListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    /**
     * This constructor fixes kind at 13 and ignores activity. Kind 13 falls to the default branch
     * of onUserId, which reads target as a String.
     */
    public ListenerAdapter(MainActivity activity, String target) {
        this.kind = 13;
        this.target = target;
    }

     public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final Object execute() {
        return ((EventStore) target).cleanUp();
    }

    @Override
    public final void accept(Object value) {
        CaptionExtractor hlsPlaylistTracker = ((CaptionExtractor) target);
        TimedCues fingerprintedResult = (TimedCues) value;
        // Every cue group is kept in samples, with its cues encoded over their duration.
        CaptionExtractor.Sample audioTrackConfig = new CaptionExtractor.Sample(fingerprintedResult.startTimeUs, CueEncoder.encode(fingerprintedResult.cues, fingerprintedResult.durationUs));
        hlsPlaylistTracker.samples.add(audioTrackConfig);
        long queueLength = hlsPlaylistTracker.seekTimeUs;
        // When seekTimeUs holds -9223372036854775807 (Long.MIN_VALUE + 1), every sample is
        // written. Otherwise a sample that starts before it is only stored.
        if (queueLength == -9223372036854775807L || fingerprintedResult.startTimeUs >= queueLength) {
            hlsPlaylistTracker.write(audioTrackConfig);
        }
    }

    // Posts the gzipped JSON batch and maps failures to 500 (connection) or 400 (encoding)
    public TransportBackend.Response send(TransportBackend.Request request) throws IOException {
        TransportBackend backend = (TransportBackend) target;
        URL url = request.url;
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 s; the read timeout comes from the backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with its Location URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // These headers must match the body written below, which is gzip-compressed JSON.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Both streams close when the block ends. Closing writes the gzip trailer before the
        // response is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            EncoderHolder encoder = backend.encoder;
            BatchRequest body = request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            JsonEncoderConfig config = (JsonEncoderConfig) encoder.config;
            JsonWriterContext context = new JsonWriterContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.add(body);
            context.finish();
            context.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new TransportBackend.Response(500, null, 0L);
        } catch (EncodeException | IOException e) {
            Logging.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new TransportBackend.Response(400, null, 0L);
        }
        // getResponseCode may throw IOException. Exceptions from here on are not mapped to a
        // status and reach the caller.
        int responseCode = connection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode);
        }
        Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            // A missing or malformed Location makes new URL throw MalformedURLException, which is
            // an IOException.
            return new TransportBackend.Response(responseCode, new URL(location), 0L);
        }
        // Any other non-200 status returns without reading the body, with a wait of 0.
        if (responseCode != 200) {
            return new TransportBackend.Response(responseCode, null, 0L);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // The wait time parsed from the body is passed back in the response.
            long waitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
            return new TransportBackend.Response(responseCode, null, waitMillis);
        }
    }

    @Override
    public final void onResult(Object obj) {
        int kind = this.kind;
        Object loadModel = this.target;
        // Kind 8 expects a Uri and a ChatFragment target, and a null Uri does nothing. Other kinds
        // expect a Boolean and a MainActivity target.
        switch (kind) {
            case 8:
                Uri uri = (Uri)obj;
                if (uri != null) {
                    ((ChatFragment) loadModel).runAction(new UriActionHandler((ChatFragment) loadModel, uri));
                }
                break;
            default:
                Boolean loaded = (Boolean)obj;
                MainActivity ac = (MainActivity) loadModel;
                if (Boolean.TRUE.equals(loaded)) {
                }
                break;
        }
    }


    @Override
    public final void onValidate(final Comment comment) {
        NewsCommentsFragment self = (NewsCommentsFragment) target;
        // The request is sent only while the fragment is ready; otherwise the comment is not
        // validated.
        if (self.isReady()) {
            ResultMapper.getService().validate("validateComment", comment.getId(), "YOUR_API_KEY")
                    .enqueue(new CommentValidationCallback(self, comment));
        }
    }
    @Override
    public final void onGifClick(GiphyGif gif) {
        GiphyPopularFragment fragment = (GiphyPopularFragment) target;
        gif.getTitle();
        try {
            // A failure to save the recent GIF is logged and does not stop the selection below.
            UserPreferencesStore manager = new UserPreferencesStore(fragment.getContextOrNull());
            manager.saveRecentGif(gif);
        } catch (Exception e) {
            android.util.Log.e("GiphyPopular", "Error adding to recent", e);
        }
        BaseFragment currentChild = fragment.currentChild;
        // Only a GIF search sheet that is the current child and has a select listener receives the
        // GIF and is dismissed.
        if (currentChild instanceof GiphySearchSheet) {
            GiphySearchSheet searchSheet = (GiphySearchSheet) currentChild;
            if (searchSheet.selectListener != null) {
                GiphySearchSheet.GiphySelectListener listener = searchSheet.selectListener;
                if (listener != null) {
                    listener.onGifSelected(gif);
                }
                searchSheet.dismiss();
            }
        }
    }
    @Override
    public final void onRefresh() {
        // Kind 3 resets and reloads the podcast list. Every other kind reloads categories.
        switch (kind) {
            default:
                ((CategoryGridFragment) target).loadCategories();
                break;
            case 3:
                FragmentPodcastFullList instance = (FragmentPodcastFullList) target;
                PodcastSmallAdapter instanceAdapter = instance.adapter;
                ArrayList list = instanceAdapter.podcasts;
                // The size is read before clear so it can be passed to f with start 0. The call is
                // skipped when the list was already empty.
                int smallProfilePicturesCount = list.size();
                list.clear();
                if (smallProfilePicturesCount > 0) {
                    instanceAdapter.a.f(0, smallProfilePicturesCount);
                }
                instance.allPodcasts.clear();
                // Paging restarts at 0 before loadNextPage runs.
                instance.currentPage = 0;
                instance.allPodcasts = new ArrayList<>();
                instance.loadNextPage();
                instance.recyclerView.post(new ScrollToBottomTask(instance, 2));
                break;
        }
    }

    @Override
    public final void onUserId(String imagePath) {
        int kind = this.kind;
        Object loadModel = this.target;
        switch (kind) {
            case 4:
                FragmentPodcastsDetails self = (FragmentPodcastsDetails) loadModel;
                // The button tag holds the current favourite state. A missing or non-Boolean tag
                // counts as not a favourite.
                boolean isFavorite = Boolean.TRUE.equals(self.favoriteButton.getTag());
                boolean newFavoriteState = !isFavorite;
                // The button flips before the request is sent, so it shows the new state while the
                // request is pending.
                self.favoriteButton.setTag(newFavoriteState);
                self.favoriteButton.setImageResource(newFavoriteState ? R.drawable.ic_favorite_24 : R.drawable.ic_favorite_border);
                ParcelHelper.setFavoriteStateDescription(self.favoriteButton, newFavoriteState);
                if (newFavoriteState) {
                    Tracker.track("podcast_favorite_add", self.title);
                    // String.valueOf turns a null id into the text "null".
                    self.apiService.addFavorite("addPodcastFavorite", String.valueOf(imagePath), self.podcastId, "YOUR_API_KEY")
                            .enqueue(new PodcastFavoriteCallback(self, imagePath));
                } else {
                    self.apiService.removeFavorite("removePodcastFavorite", String.valueOf(imagePath), self.podcastId, "YOUR_API_KEY")
                            .enqueue(new PodcastFavoriteCallback2(self));
                }

                break;
            // Other kinds expect a String target, used as the title in the message.
            default:
                String titleText = (String)loadModel;
                ImmersiveController.show(imagePath, "a consulté la biographie de " + titleText, "ic_bio", 0, null);
        }
    }
/**
 * A negative copyCount leaves newsCount as it was. Badges and content refresh either way.
 */
public void updateFavorites(int copyCount, int favCount) {
    FragmentFavorites self = (FragmentFavorites) target;
    if (copyCount >= 0) {
        self.newsCount = copyCount;
    }
    self.updateBadges();
    self.showContent();
}

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        FragmentVideoDetails self = (FragmentVideoDetails) target;
        // Position 0 gets the description title, and every other position gets the comments title.
        tab.c(self.getString(position == 0 ? R.string.tab_description : R.string.tab_comments));
    }

    @Override
    public void invoke(Object obj) {
        // Kind 9 hands the fragment's pending data to the listener. Other kinds hand over the
        // holder's items.
        switch (this.kind) {
            case 9: {
                ContactMessagesFragment contactMentionsFragment = (ContactMessagesFragment) target;
                 MediaPlayer2.ResultListener listener = (MediaPlayer2.ResultListener) obj;
                listener.onResult(contactMentionsFragment.pendingData);
                return;
            }
            default: {
                DataHolder dataHolder = (DataHolder) target;
                MediaPlayer2.ResultListener listener = (MediaPlayer2.ResultListener) obj;
                listener.onItemsChanged(dataHolder.items);
                return;
            }
        }
    }

    @Override
    public final void onItemChanged(RemoteCallbackBinder listener, int idx) throws RemoteException {
    ServiceConnectionHolder holder = (ServiceConnectionHolder) target;
    listener.notifyCallback(holder.connection, idx);
}
    @Override
    public final void onChildrenLoaded(BrowseItem.Callback listener) {
        ( (BrowseListener) target).browser.controller.refresh();
    }

}
