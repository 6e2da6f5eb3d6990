/*
 * Runs audio playback as a Media3 library service that owns the main ExoPlayer, a second ExoPlayer
 * for short excerpts, a library session for external controllers and a foreground media
 * notification. Requests reach it by three paths: intent actions handled in onStartCommand,
 * session callbacks in MediaBrowserCallback (browse, search, add items, custom buttons), and
 * direct calls through LocalBinder. Player listeners registered in initPlayer feed shared mutable
 * state back into the notification, the widget, local broadcasts and the session's custom buttons.
 * That state includes nowTitle/nowSubtitle, isPodcast, currentPodcastId, currentStation,
 * pendingSeekMs and the four podcast caches keyed by "podcast_<id>". onCreate must build prefs,
 * speedController and positionTracker before initPlayer, and initPlayer must run before
 * initMediaSession, which requires a non-null player.
 */
package com.talnodor.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.models.Show;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.RadioWidgetProvider;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.session.CacheBitmapLoader;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.session.MediaSession;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaStyleNotificationHelper;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionError;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;
import androidx.media3.session.MediaLibraryService;

import com.google.common.collect.ImmutableList;
import androidx.core.app.NotificationCompat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.common.util.concurrent.MoreExecutors;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.ui3.AdManager;
import app.tracking.Tracker;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.playback.PlayerRunnable;
import app.background.CodecUtils;
import config.AppConfig2;
import app.core2.PodcastFiles;
import app.core2.MainThreadExecutor;
import app.core2.MainThreadHandler;
import app.core2.PodcastStatusText;
import app.core2.PodcastStore;
import app.core2.PodcastDirs;
import app.core2.PodcastProgress;
import app.core2.SearchTextUtils;
import app.tasks2.TaskRunnable;
import app.tasks.RunnableTask;
import app.background.StartupTask;
import app.config.CallbackAdapter;
import app.session.SessionManager;
import app.repository.RadioNowPlayingRepository;
import app.library.AnimationUpdater;
import app.library.ScheduleResultConsumer;
import app.library.PlaybackObserver;
import app.library.DeferredPlayback;
import app.library.PlaybackStateListener;
import app.library.FavoritesCallback;
import app.library.DispatchRunnable;
import app.library.FavoritesStore;
import app.library.HlsQualityStore;
import app.library.MediaIdMatcher;
import app.library.PlaybackStateObserver;
import app.library.PlaybackCommand;
import app.library.OfflineModeHelper;
import app.library.PlaceholderReplacer;
import app.library.PlayPodcastTask;
import app.library.BackgroundTask;
import app.library.PlaybackTask;
import app.library.PlaybackHistory;
import app.library.PlaybackSeekController;
import app.library.PlaybackSpeed;
import app.library.SavedPodcastStore;
import app.library.PlaylistLoadTask;
import app.library.PodcastDownloadManager;
import app.library.PodcastFetchCallback;
import app.library.DiscardingConsumer;
import app.library.PodcastQueue;
import app.library.PodcastQueueCallback;
import app.library.PagedResultConsumer;
import app.library.RadioStation;
import app.library.QueueHeadConsumer;
import app.library.ResumeConsumer;
import app.library.PodcastProgressStore;
import app.library.SchedulerThreadFactory;
import app.library.SearchCallback;
import app.library.VoiceSearchConsumer;
import app.library.VolumeAnimationListener;
import app.library.AutoPlayMenuMapper;
import app.library.BrowseResultConsumer;
import app.library.PodcastsFetchCallback;
import app.library.PodcastsSectionCallback;
import app.library.ShowLoadErrorHandler;
import app.library.ShowScheduleConsumer;
import app.ui2.ArtistFollowCallback;
import app.ui2.CategoryCallback;
import app.ui2.DispatchCallback;
import app.buffers.SortComparator;
import app.work.DeferredTask;
import app.ui2.AvatarAdCallback;
import app.ui2.DispatchRunnable4;
import app.ui2.RunnableDispatcher;
import app.ui2.ActionRunnable;
import app.ui2.AnimatedTaskRunnable;
import app.ui2.ApiCallback;

/**
 * Also registered as a listener on the main player in initPlayer, so its onPlaybackStateChanged,
 * onIsPlayingChanged, onMediaMetadataChanged and onPlayerError run for every main-player event;
 * each of these returns early once destroyed is set.
 */
public class PlayerService extends MediaLibraryService implements Player.Listener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so destroying an older instance cannot null out a newer one.
     */
    public static PlayerService instance;

    /**
     * Steps cycled by the session's sleep-timer button: the next step is the first value greater
     * than sleepMinutesLeft. For example 15 becomes 30, and 60 finds no larger value and falls
     * back to 0, which turns the timer off.
     */
    public static final int[] SLEEP_TIMER_MINUTES = {0, 15, 30, 45, 60};

    /** Actions des boutons de la session média (voir buildCustomLayout). */
    public static final String[] CUSTOM_ACTIONS = {"action_skip_backward", "action_skip_forward",
            "action_cycle_speed", "action_favorite", "action_sleep_timer"};

    /** Musique, usage média : les attributs audio du lecteur principal et de celui des extraits. */
    public static final AudioAttributes MUSIC_ATTRIBUTES = new AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();

    // ─── Inner Classes ─────────────────────────────────────────────────────────

    /** Binder local pour les clients de l'application. */
    public final class LocalBinder extends Binder implements ServiceHolder {
        /**
         * Returned by onBind for any intent that does not carry a media-session or media-browser
         * action, so in-app clients get the service object itself rather than a session binder.
         */
        public final PlayerService service = PlayerService.this;

        @Override
        public PlayerService getService() {
            return service;
        }
    }

    /** Donne le service en cours à qui le détient (le binder, le rappel de la file de podcasts). */
    public interface ServiceHolder {
        /**
         * onStartCommand passes a fresh LocalBinder of this type to PodcastQueueCallback, so the
         * queue callback can reach the running service.
         */
        PlayerService getService();
    }

    /**
     * Groupe toutes les données du now-playing en un seul objet immutable pour l'AtomicReference.
     */
    public static final class NowPlaying {
        public final String id, title, artist, subtitle, excerpt, imageUrl, audioUrl;

        /**
         * Every null component becomes "", so the fields never hold null.
         */
        public NowPlaying(String id, String title, String artist, String subtitle,
                          String excerpt, String imageUrl, String audioUrl) {
            this.id       = id       != null ? id       : "";
            this.title    = title    != null ? title    : "";
            this.artist   = artist   != null ? artist   : "";
            this.subtitle = subtitle != null ? subtitle : "";
            this.excerpt  = excerpt  != null ? excerpt  : "";
            this.imageUrl = imageUrl != null ? imageUrl : "";
            this.audioUrl = audioUrl != null ? audioUrl : "";
        }
    }

    /** Callback de la session média : résolution des éléments demandés par les contrôleurs. */
    public final class MediaBrowserCallback implements MediaLibrarySession.Callback {
        public final PlayerService service = PlayerService.this;

        /**
         * Resolves controller requests in two stages. A single item with a special form (voice
         * query, "show_", auto-play folder) gets a future that completes later. Everything else is
         * resolved synchronously, item by item, against stations and the podcast caches.
         */
        @Override
        public final ListenableFuture<List<MediaItem>> onAddMediaItems(
                MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
            PlayerService service = PlayerService.this;
            SettableFuture<List<MediaItem>> searchFuture = null;

            // The special routes apply only to one-item requests; a list of several items always
            // goes through the per-item loop below, even if one of them has a "show_" id or a
            // query.
            if (mediaItems.size() == 1) {
                MediaItem item = mediaItems.get(0);
                String mediaId = item.mediaId != null ? item.mediaId : "";
                String query = item.requestMetadata != null ? item.requestMetadata.searchQuery : null;

                // A voice request arrives as an item with an empty id and a search query;
                // VoiceSearchConsumer completes searchFuture with whatever searchAndSend delivers.
                if (mediaId.isEmpty() && query != null) {
                    // 1. Recherche vocale : requête seule, mediaId vide
                    searchFuture = SettableFuture.create();
                    searchAndSend(service, query,
                            new VoiceSearchConsumer(this, searchFuture, mediaSession, controller));
                } else if (mediaId.startsWith("show_")) {
                    // 2. Émission : lancer le flux de reprise
                    MediaItem resume = service.getResumeItem();
                    searchFuture = SettableFuture.create();
                    if (resume == null) {
                        searchFuture.setException(new IllegalStateException("Aucun flux"));
                    } else {
                        // Recursion on the resume stream item: that item carries a station id that
                        // is non-empty and has none of the special prefixes, so the nested call
                        // resolves it in the per-item loop and does not recurse again. A null
                        // resume item means no station is configured.
                        searchFuture.setFuture(onAddMediaItems(
                                mediaSession, controller, Collections.singletonList(resume)));
                    }
                } else if (mediaId.startsWith("auto_play_all:") || mediaId.startsWith("auto_shuffle:")) {
                    // 3. Lecture d'un dossier entier (avec ou sans aléatoire)
                    boolean shuffle = mediaId.startsWith("auto_shuffle:");
                    // Strips whichever prefix matched, e.g. "auto_shuffle:folder_queue" drops 13
                    // characters and leaves "folder_queue"; "auto_play_all:" is 14 characters
                    // long.
                    String  folderId = mediaId.substring(
                            (shuffle ? "auto_shuffle:" : "auto_play_all:").length());
                    // Params are null here because the folder content is turned into a play list,
                    // not shown to a browser; PlaylistLoadTask runs on the thread that completes
                    // childrenFuture, via the direct executor.
                    ListenableFuture childrenFuture = loadChildren(service, folderId, null);
                    searchFuture = SettableFuture.create();
                    childrenFuture.addListener(
                            new PlaylistLoadTask(this, childrenFuture, searchFuture, shuffle),
                            MoreExecutors.directExecutor());
                }
            }

            // A non-null searchFuture means one of the special routes took the request; its result
            // comes from that route alone.
            if (searchFuture != null) {
                return searchFuture;
            }

            // Items that are neither a known station nor a podcast with a usable URL are left out,
            // so the returned list can be shorter than the request or empty.
            ArrayList<MediaItem> resolved = new ArrayList<>();
            for (MediaItem item : mediaItems) {
                // Stream ?
                StationRepository.Station2 station = StationRepository.findStation(PlayerService.this, item.mediaId);
                // Station ids are checked before the "podcast_" prefix, so an id known to
                // StationRepository is always treated as a stream.
                if (station != null) {
                    String description = station.description != null && !station.description.isEmpty()
                            ? station.description : AppConfig2.appName();
                    resolved.add(buildStreamCompleteMediaItem(
                            item.mediaId, station.name, description, station.imageUri, station.streamUrl));
                    // Side effect: resolving a station makes it the current station, even before
                    // playback starts; the now-playing repository is told only when the station
                    // has a non-empty media id.
                    PlayerService.this.currentStation = station.station;
                    if (station.mediaId != null && !station.mediaId.isEmpty()) {
                        RadioNowPlayingRepository.getInstance(PlayerService.this.getApplicationContext())
                                .selectStation(station.station.name);
                    }
                    continue;
                }
                // Podcast ?
                if (item.mediaId.startsWith("podcast_")) {
                    // URL priority for an episode: the cached URL first, then the URI the
                    // controller sent with the item, and finally a downloaded file from
                    // resolveLocalPodcastUri, which overrides both when present.
                    String audioUrl = podcastUrls.get(item.mediaId);
                    if (audioUrl == null || audioUrl.isEmpty()) {
                        MediaItem.LocalConfiguration localConfig = item.localConfiguration;
                        if (localConfig != null && localConfig.uri != null) {
                            audioUrl = localConfig.uri.toString();
                        }
                    }
                    // A downloaded, non-empty file on disk wins over any remote URL, so offline
                    // episodes play from storage.
                    String localUri = PlayerService.this.resolveLocalPodcastUri(item.mediaId);
                    if (localUri != null) {
                        audioUrl = localUri;
                    }
                    // Without any URL the podcast item is dropped rather than added with no URI.
                    if (audioUrl != null && !audioUrl.isEmpty()) {
                        String title  = podcastTitles.get(item.mediaId);
                        String artist = podcastArtists.get(item.mediaId);
                        String img    = podcastImages.get(item.mediaId);
                        // Metadata fallbacks follow the same order for title and artist: the
                        // cache, then the request's own metadata, then a default string (the
                        // default title resource or the app name); the image falls back to the
                        // request artwork, else empty.
                        if (title  == null || title.isEmpty()) {
                            title  = item.mediaMetadata.title != null
                                    ? item.mediaMetadata.title.toString()
                                    : PlayerService.this.getString(R.string.podcast_default_title);
                        }
                        if (artist == null || artist.isEmpty()) {
                            artist = item.mediaMetadata.artist != null
                                    ? item.mediaMetadata.artist.toString()
                                    : AppConfig2.appName();
                        }
                        if (img    == null || img.isEmpty()) {
                            img    = item.mediaMetadata.artworkUri != null
                                    ? item.mediaMetadata.artworkUri.toString()
                                    : "";
                        }
                        // Reprendre à la position sauvegardée
                        String podcastMediaId = item.mediaId;
                        // The saved position is parked in pendingSeekMs and applied by
                        // onPlaybackStateChanged when the player reaches READY. When several
                        // podcast items are resolved in one request, the last one's position is
                        // the one kept.
                        long savedPos = PlayerService.this.positionTracker.getResumePosition(podcastMediaId);
                        PlayerService.this.pendingSeekMs = savedPos;

                        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                        metadataBuilder.setTitle(title);
                        metadataBuilder.setArtist(artist);
                        metadataBuilder.setIsBrowsable(Boolean.FALSE);
                        metadataBuilder.setIsPlayable(Boolean.TRUE);
                        if (!img.isEmpty()) {
                            metadataBuilder.setArtworkUri(Uri.parse(img));
                        }
                        Uri uri = Uri.parse(audioUrl);
                        MediaMetadata metadata = metadataBuilder.build();
                        resolved.add(new MediaItem.Builder().setMediaId(podcastMediaId).setUri(uri).setMediaMetadata(metadata).build());
                        // The resolved title, artist and image are handed to PlaybackTask on the
                        // main thread, together with the media id.
                        MainThreadExecutor.INSTANCE.execute(
                                new PlaybackTask(this, podcastMediaId, title, artist, img));
                    }
                }
            }
            return Futures.immediateFuture(resolved);
        }

        /**
         * Answers lookups of one id. A station gives a stream item, using the live now-playing
         * texts when it is the stream already playing. A cached episode gives a playable item. A
         * known folder id gives a browsable item. Anything else gives error code -3 with a
         * message.
         */
        @Override
        public final ListenableFuture<LibraryResult<MediaItem>> onGetItem(
                MediaLibrarySession session, MediaSession.ControllerInfo browser, String mediaId) {
            StationRepository.Station2 station = StationRepository.findStation(
                    PlayerService.this, mediaId);
            if (station != null) {
                String  streamUrl  = station.streamUrl;
                String  streamName = station.name;
                String  desc       = station.description != null && !station.description.isEmpty()
                        ? station.description : AppConfig2.appName();
                Uri     stationImage   = station.imageUri;

                // Flux radio en cours sur cette station : reprendre le titre, le sous-titre
                // et l'image actuellement affichés.
                boolean isResume = !PlayerService.this.isPodcast
                        && PlayerService.this.currentStation != null
                        && streamUrl.equals(PlayerService.this.currentStation.streamUrl);
                // Resuming the stream already playing: isResume needs radio mode and a current
                // station whose stream URL equals this station's. The item then shows the current
                // title and subtitle, and podcastCover as artwork when non-empty.
                if (isResume) {
                    streamName   = PlayerService.this.nowTitle    != null && !PlayerService.this.nowTitle.isEmpty()    ? PlayerService.this.nowTitle    : streamName;
                    desc         = PlayerService.this.nowSubtitle != null && !PlayerService.this.nowSubtitle.isEmpty() ? PlayerService.this.nowSubtitle : desc;
                    String cover = PlayerService.this.podcastCover;
                    if (cover != null && !cover.isEmpty()) {
                        stationImage = Uri.parse(PlayerService.this.podcastCover);
                    }
                }

                MediaItem mediaItem = PlayerService.this.buildStreamCompleteMediaItem(
                        mediaId, streamName, desc, stationImage, streamUrl);
                return Futures.immediateFuture(LibraryResult.ofItem(mediaItem, null));
            }

            // Épisode de podcast disponible via les caches en mémoire.
            if (mediaId.startsWith("podcast_")) {
                // Only the in-memory URL cache is consulted here; unlike onAddMediaItems, there is
                // no fallback to a downloaded file or to a caller-supplied URI, so an uncached
                // episode yields the "no URL" error.
                String audioUrl = podcastUrls.get(mediaId);
                if (audioUrl != null && !audioUrl.isEmpty()) {
                    String title  = podcastTitles.get(mediaId);
                    String artist = podcastArtists.get(mediaId);
                    String img    = podcastImages.get(mediaId);
                    // Fallback sur les valeurs du podcast en cours de lecture
                    if ((title == null || title.isEmpty())
                            && mediaId.equals(PlayerService.this.currentPodcastId)) {
                        // The currently playing podcast's fields are borrowed only when the cached
                        // title is missing and the id equals currentPodcastId.
                        title  = PlayerService.this.podcastTitle;
                        artist = PlayerService.this.podcastArtist;
                        img    = PlayerService.this.podcastCover;
                    }
                    MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                    metadataBuilder.setTitle(title != null ? title : PlayerService.this.getString(R.string.podcast_default_title));
                    metadataBuilder.setArtist(artist != null ? artist : AppConfig2.appName());
                    metadataBuilder.setIsBrowsable(Boolean.FALSE);
                    metadataBuilder.setIsPlayable(Boolean.TRUE);
                    if (img != null && !img.isEmpty()) {
                        metadataBuilder.setArtworkUri(Uri.parse(img));
                    }
                    MediaMetadata metadata = metadataBuilder.build();
                    Uri uri = Uri.parse(audioUrl);
                    MediaItem item = new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMediaMetadata(metadata).build();
                    return Futures.immediateFuture(LibraryResult.ofItem(item, null));
                }
                // Aucune URL disponible ➡️ erreur explicite
                return Futures.immediateFuture(LibraryResult.ofError(new SessionError(
                        -3,
                        PlayerService.this.getString(R.string.player_error_podcast_no_url))));
            }

            // Dossier ➡️ MediaItem "browsable"
            String dossierTitle = null;
            // Only these nine folder ids are recognised; each becomes a browsable item through
            // buildPlayableItem with playable hint 1 and no artwork.
            switch (mediaId) {
                case "folder_library":      dossierTitle = PlayerService.this.getString(R.string.auto_folder_library); break;
                case "folder_streams":      dossierTitle = PlayerService.this.getString(R.string.breadcrumb_live_streams); break;
                case "folder_categories":   dossierTitle = PlayerService.this.getString(R.string.auto_folder_by_category); break;
                case "folder_resume":       dossierTitle = PlayerService.this.getString(R.string.auto_folder_resume); break;
                case "folder_podcasts":     dossierTitle = PlayerService.this.getString(R.string.section_podcasts); break;
                case "folder_favorites":    dossierTitle = PlayerService.this.getString(R.string.auto_folder_favorites); break;
                case "folder_listen_later": dossierTitle = PlayerService.this.getString(R.string.auto_folder_listen_later); break;
                case "folder_queue":        dossierTitle = PlayerService.this.getString(R.string.auto_folder_queue); break;
                case "folder_programme":    dossierTitle = PlayerService.this.getString(R.string.auto_folder_programme); break;
                default: break;
            }
            if (dossierTitle != null) {
                return Futures.immediateFuture(LibraryResult.ofItem(
                        buildPlayableItem(mediaId, dossierTitle, 1, null), null));
            }

            // Autre ID ➡️ erreur gracieuse.
            return Futures.immediateFuture(LibraryResult.ofError(new SessionError(
                    -3,
                    PlayerService.this.getString(R.string.player_error_unknown_media))));
        }

        /**
         * Completed asynchronously: resumeLastPodcast delivers either the last episode loaded
         * through loadPodcasts or the resume stream item, and ResumeConsumer turns that into the
         * future's result.
         */
        @Override
        public final ListenableFuture<MediaSession.MediaItemsWithStartPosition> onPlaybackResumption(
                MediaSession mediaSession, MediaSession.ControllerInfo controller) {
            SettableFuture future = SettableFuture.create();
            PlayerService.this.resumeLastPodcast(new ResumeConsumer(this, future));
            return future;
        }

        /**
         * Les boutons de la session (sauts, vitesse, favori, minuterie) sont ajoutés aux commandes
         * permises, sans quoi les contrôleurs ne les affichent pas.
         */
        @Override
        public final MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
            // Starts from the default session-and-library command set and adds one SessionCommand
            // with empty extras per CUSTOM_ACTIONS entry; player commands stay at the default set.
            SessionCommands.Builder commands =
                    MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon();
            for (String action : CUSTOM_ACTIONS) {
                commands.add(new SessionCommand(action, Bundle.EMPTY));
            }
            return MediaSession.ConnectionResult.accept(commands.build(),
                    MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS);
        }

        /**
         * Racine du catalogue : un dossier qui porte le nom de l'application. Seuls l'application
         * et les hôtes média connus (Android Auto, assistant, montre...) parcourent le catalogue.
         */
        @Override
        public final ListenableFuture<LibraryResult<MediaItem>> onGetLibraryRoot(
                MediaLibrarySession session, MediaSession.ControllerInfo browser, LibraryParams params) {
            String caller = browser.getPackageName();
            // caller is the package name of the connecting controller; anything other than this
            // app and the allow-listed packages gets ERROR_PERMISSION_DENIED and cannot reach any
            // child folder through the root.
            if (!getPackageName().equals(caller)
                    && !Arrays.asList(SearchTextUtils.ALLOWED_CALLER_PACKAGES).contains(caller)) {
                return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_PERMISSION_DENIED));
            }
            // The root id is "root" and its title is the app name; the caller's params are echoed
            // back unchanged.
            return Futures.immediateFuture(LibraryResult.ofItem(
                    buildPlayableItem("root", AppConfig2.appName(), 1, null), params));
        }

        /**
         * Enfants d'un dossier : les dossiers de la racine, les flux, les podcasts récents (paginés),
         * les catégories et leurs podcasts, la grille des émissions ; les dossiers de la
         * bibliothèque passent par loadChildren, précédés des actions « Tout lire » et « Aléatoire ».
         */
        @Override
        public final ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetChildren(
                MediaLibrarySession session, MediaSession.ControllerInfo browser, String parentId,
                int page, int pageSize, LibraryParams params) {
            // One future is created for every call, but only the network-backed branches return
            // it; each of those relies on the callback it passes to complete it, otherwise the
            // browser waits.
            PlayerService service = PlayerService.this;
            SettableFuture future = SettableFuture.create();
            RadioApiService api = ApiClient.getService();
            switch (parentId) {
                // The root always lists six folders in this fixed order and answers synchronously.
                case "root": {
                    ArrayList<MediaItem> folders = new ArrayList<>();
                    folders.add(buildPlayableItem("folder_streams", getString(R.string.breadcrumb_live_streams), 1, null));
                    folders.add(buildPlayableItem("folder_podcasts", getString(R.string.section_podcasts), 1, null));
                    folders.add(buildPlayableItem("folder_categories", getString(R.string.auto_folder_by_category), 1, null));
                    folders.add(buildPlayableItem("folder_programme", getString(R.string.auto_folder_programme), 1, null));
                    folders.add(buildPlayableItem("folder_resume", getString(R.string.auto_folder_resume), 1, null));
                    folders.add(buildPlayableItem("folder_library", getString(R.string.auto_folder_library), 1, null));
                    return Futures.immediateFuture(LibraryResult.ofItemList(folders, params));
                }
                case "folder_streams": {
                    ArrayList<MediaItem> streams = new ArrayList<>();
                    // loadStations is iterated as raw objects and cast, so every element is
                    // expected to be a Station2.
                    for (Object station : StationRepository.loadStations(service)) {
                        streams.add(toStreamItem((StationRepository.Station2) station));
                    }
                    return Futures.immediateFuture(LibraryResult.ofItemList(streams, params));
                }
                case "folder_podcasts":
                    // Fetches up to 50 recent podcasts; PagedResultConsumer slices the result by
                    // page and pageSize, and the callback is given both the consumer and the
                    // future.
                    api.getTopPodcasts("getRecentPodcasts", 50, "YOUR_API_KEY").enqueue(new PodcastsFetchCallback(
                            service, getString(R.string.section_podcasts), new PagedResultConsumer(future, page, pageSize, params), future));
                    return future;
                case "folder_categories":
                    // Categories come through a subscribe call with separate success and error
                    // handlers; both hold the same future.
                    api.getPodcastCategories("getPodcastCategories", "YOUR_API_KEY")
                            .subscribe(new CategoryCallback(service, future, params), new DispatchCallback(0, service, future));
                    return future;
                case "folder_library":
                    return loadChildren(service, parentId, params);
                case "folder_programme": {
                    // The same ShowScheduleConsumer is handed to both the success handler and the
                    // error handler of the shows request.
                    ShowScheduleConsumer onShows = new ShowScheduleConsumer(service, future, params);
                    api.getShows("getShows", "YOUR_API_KEY")
                            .subscribe(new ArtistFollowCallback(service, onShows), new ShowLoadErrorHandler(service, onShows));
                    return future;
                }
                default:
                    if (parentId.startsWith("cat_")) {
                        // The category id is whatever follows the four-character "cat_" prefix,
                        // e.g. "cat_12" requests category "12".
                        api.getPodcastsByCategory("getPodcastsByCategory", parentId.substring(4), "YOUR_API_KEY")
                                .enqueue(new PodcastsSectionCallback(page, pageSize, service, params, future));
                        return future;
                    }
                    // Every other parent id, such as "folder_queue", "folder_listen_later",
                    // "folder_favorites" or "folder_resume", is loaded by loadChildren and then
                    // reshaped by AutoPlayMenuMapper on the completing thread.
                    return Futures.transform(loadChildren(service, parentId, params),
                            new AutoPlayMenuMapper(service, parentId, params), MoreExecutors.directExecutor());
            }
        }

        /** Recherche (vocale ou saisie) : annonce le nombre de résultats, lus ensuite par onGetSearchResult. */
        @Override
        public final ListenableFuture<LibraryResult<Void>> onSearch(
                MediaLibrarySession session, MediaSession.ControllerInfo browser, String query, LibraryParams params) {
            // The search is run here only to report how many results there are;
            // BrowseResultConsumer completes resultFuture.
            SettableFuture resultFuture = SettableFuture.create();
            searchAndSend(PlayerService.this, query, new BrowseResultConsumer(session, browser, query, params, resultFuture));
            return resultFuture;
        }

        @Override
        public final ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetSearchResult(
                MediaLibrarySession session, MediaSession.ControllerInfo browser, String query,
                int page, int pageSize, LibraryParams params) {
            // The search runs again for every result page requested, rather than reusing the
            // result found by onSearch.
            SettableFuture future = SettableFuture.create();
            searchAndSend(PlayerService.this, query, new PagedResultConsumer(future, page, pageSize, params));
            return future;
        }

        /**
         * Boutons de la session : saut de 15 s, vitesse suivante, favori, minuterie suivante
         * (0, 15, 30, 45, 60 min). La disposition des boutons est ensuite reconstruite.
         */
        @Override
        public final ListenableFuture<SessionResult> onCustomCommand(MediaSession session,
                MediaSession.ControllerInfo controller, SessionCommand command, Bundle args) {
            // Each handled action mutates player or service state, then falls through to the
            // layout rebuild below; unknown actions return NOT_SUPPORTED without rebuilding.
            switch (command.customAction) {
                case "action_skip_backward":
                case "action_skip_forward":
                    if (player != null) {
                        // Seek step of 15 s. Going back from 5 s gives max(0, -10 000) = 0. Going
                        // forward is capped at the duration only when it is known, so on a live
                        // stream with an unset duration the target is not capped.
                        long step = "action_skip_forward".equals(command.customAction) ? 15000L : -15000L;
                        long target = Math.max(0L, player.getCurrentPosition() + step);
                        long duration = player.getDuration();
                        player.seekTo(duration != C.TIME_UNSET ? Math.min(target, duration) : target);
                    }
                    break;
                case "action_cycle_speed": {
                    List<Float> speeds = PlaybackSpeed.SPEEDS;
                    // indexOf returns -1 for a speed missing from SPEEDS, so (−1 + 1) % size
                    // selects the first speed; the last entry wraps to index 0 the same way.
                    int index = speeds.indexOf(speedController.getSpeed());
                    // mediaType is set before setSpeed; initPlayer picks the saved-speed key
                    // ("speed_podcast" or "speed_stream") from this same field.
                    speedController.mediaType = isPodcast ? "podcast" : "radio";
                    speedController.setSpeed(speeds.get((index + 1) % speeds.size()));
                    break;
                }
                case "action_favorite":
                    // Without a current podcast id the favorite button does nothing, but the
                    // layout is still rebuilt.
                    if (currentPodcastId != null) {
                        favoritesStore.toggleFavorite(currentPodcastId);
                    }
                    break;
                case "action_sleep_timer": {
                    // next stays 0 when no step exceeds sleepMinutesLeft, so 60 cycles back to
                    // off. Example: 15 → 30 posts the runnable 1 800 000 ms from now, counting
                    // from this press and not from the earlier start.
                    int next = 0;
                    for (int minutes : SLEEP_TIMER_MINUTES) {
                        if (minutes > sleepMinutesLeft) {
                            next = minutes;
                            break;
                        }
                    }
                    sleepMinutesLeft = next;
                    // Cancels any timer already pending so only one sleep runnable can be queued
                    // on tickHandler at a time.
                    tickHandler.removeCallbacks(sleepTimerRunnable);
                    if (next > 0) {
                        tickHandler.postDelayed(sleepTimerRunnable, TimeUnit.MINUTES.toMillis(next));
                    }
                    break;
                }
                default:
                    return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
            }
            // Rebuilding the layout refreshes speed icons, the favorite label and the sleep label
            // after the change.
            updateMediaSessionActions();
            return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
        }
    }

    /**
     * Fades the main player's volume with a ValueAnimator; only one fade is tracked at a time in
     * fadeAnimator, and starting a new fade cancels the tracked one first.
     */
    public final class VolumeFader {
        public final PlayerService outer = PlayerService.this;
        /**
         * Volatile so a fade started or finished on one thread is seen by the next fade call on
         * another.
         */
        public volatile ValueAnimator fadeAnimator;

        /**
         * Fades from 0 to 1 over durationMs; callers (playAudio, resumePlayback) set the volume to
         * 0 just before calling, so the sound ramps up from silence.
         */
        public final void fadeIn(long durationMs) {
            ValueAnimator existing = fadeAnimator;
            // The listeners are removed before cancelling, so a fade-out replaced by a fade-in
            // does not post its onDone.
            if (existing != null) { existing.removeAllListeners(); existing.cancel(); fadeAnimator = null; }
            // With no player, the old fade is still cancelled but no new fade starts.
            if (player == null) return;

            // AnimationUpdater receives each animated value; the animator is started through
            // DispatchRunnable4 on the main thread.
            ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
            anim.setDuration(durationMs);
            anim.addUpdateListener(new AnimationUpdater(this, 0));
            anim.addListener(new AnimatorListenerAdapter() {
                // Clears the field when the fade ends, whether it ran to completion or was
                // cancelled.
                @Override public void onAnimationEnd(Animator a) { fadeAnimator = null; }
            });
            fadeAnimator = anim;
            MainThreadExecutor.INSTANCE.execute(new DispatchRunnable4(anim, 3));
        }

        /**
         * Fades to silence and then runs onDone. If nothing is playing, onDone runs at once on the
         * calling thread with no fade; otherwise it is posted to the main thread after the
         * animation ends.
         */
        public final void fadeOutThen(Runnable onDone, long durationMs) {
            ValueAnimator existing = fadeAnimator;
            // Listeners stay attached here, so cancelling an earlier fade-out still fires its
            // onAnimationEnd and posts that fade's onDone; cancelling a fade-in only clears the
            // field.
            if (existing != null) { existing.cancel(); fadeAnimator = null; }
            Player current = player;
            if (current == null || !current.isPlaying()) {
                onDone.run();
                return;
            }

            ExoPlayer fadingPlayer = PlayerService.this.player;
            // Starting from the current volume lets a fade-out that interrupts a half-done fade-in
            // go down from where it is, e.g. 0.4 → 0, without a jump back to full volume.
            ValueAnimator anim = ValueAnimator.ofFloat(fadingPlayer.getVolume(), 0.0F);
            anim.setDuration(durationMs);
            anim.addUpdateListener(new VolumeAnimationListener(this));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator a) {
                    fadeAnimator = null;
                    MainThreadExecutor.INSTANCE.execute(onDone);
                }
            });
            fadeAnimator = anim;
            MainThreadExecutor.INSTANCE.execute(new DispatchRunnable4(anim, 3));
        }
    }

    public PendingIntent sessionActivityIntent;
    public UserPreferencesStore prefs;
    public AdManager adManager;
    public FavoritesStore favoritesStore;
    public PlaybackSpeed speedController;
    public PlaybackHistory positionTracker;
    public PlaylistManager listenLaterQueue;
    public PodcastDownloadManager downloadManager;
    public OfflineModeHelper downloadPolicy;
    public PlaybackSeekController playerWrapper;
    public SavedPodcastStore serviceHelper;
    public PodcastQueue podcastQueue;
    /**
     * Bitmap shown as the notification's large icon; artworkUrl is the URL it came from, which
     * updateNowPlaying compares to avoid downloading the same image twice.
     */
    public volatile Bitmap artworkBitmap;
    public volatile String artworkUrl;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public ExoPlayer excerptPlayer;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public LoudnessEnhancer loudnessEnhancer;
    public HlsQualityStore hlsQualityStore;
    public MediaLibrarySession mediaSession;
    public Player.Listener mediaItemListener;
    public Player.Listener positionListener;
    /**
     * Allows one automatic retry of a failing non-HLS stream in onPlayerError; that method clears
     * it when it uses the retry.
     */
    public boolean retryAllowed = true;

    // ── Page de lecture courante ──────────────────────────────────────────────
    public volatile String nowTitle = AppConfig2.appName();
    /**
     * Both start as the app name; onCreate replaces the subtitle with the live label. They feed
     * the notification, the widget and the placeholder metadata.
     */
    public volatile String nowSubtitle = AppConfig2.appName();
    /**
     * Set at the very start of onDestroy; listeners, the sleep timer and session updates check it
     * and return early.
     */
    public volatile boolean destroyed = false;

    /** Flux courant (mis à jour lors des changements de flux). */
    public volatile RadioStation currentStation = null;
    /**
     * When true, a station picked in MainActivity (switchStation) plays from the alternate URL
     * saved for its stream, when one exists. Nothing in the app turns it on yet, so the main URL is
     * used.
     */
    public volatile boolean useAlternateUrls = false;
    /**
     * Set before a start is dispatched from a PLAY intent. While it stays true, further PLAY
     * intents update the metadata and broadcasts but do not stop the player or start new content.
     */
    public boolean adPending = false;
    /**
     * Holds either a numeric id from a PLAY intent or a "podcast_…" media id from the position
     * listener; favorites, the notification and the session buttons read it.
     */
    public String currentPodcastId = null;
    /**
     * A position in ms to apply on the next STATE_READY; onPlaybackStateChanged seeks and resets
     * it to 0. A value of 0 means no seek.
     */
    public long pendingSeekMs = 0L;
    /**
     * Set when a podcast episode ends and the queue is empty or missing.
     */
    public boolean pendingEpisodeEnd = false;
    public String podcastTitle = "";
    public String podcastArtist = "";
    public String podcastCover = "";
    public final PlaybackStateObserver metadataListener = new PlaybackStateObserver(this);
    /**
     * The sleep-timer step chosen, not a running countdown: in this file it changes only when the
     * button is pressed or when the timer fires and resets it to 0.
     */
    public int sleepMinutesLeft = 0;
    // ── Horloge ────────────────────────────────────────────────────────────
    public final MainThreadHandler tickHandler = new MainThreadHandler();

    /**
     * When the timer fires it clears the step and rebuilds the buttons, then fades out over 20 s
     * and stops the service; a destroyed service skips the fade.
     */
    public final Runnable sleepTimerRunnable = new Runnable() {
        @Override public final void run() {
            sleepMinutesLeft = 0;
            updateMediaSessionActions();
            if (!destroyed) fader.fadeOutThen(PlayerService.this::stopService, 20000L);
        }
    };

    /**
     * Marks a stream paused because of a network error; onIsPlayingChanged clears it when playback
     * starts again.
     */
    public volatile boolean networkErrorStop = false;
    /**
     * Observes SessionManager's connectivity LiveData; registered in onCreate and removed in
     * onDestroy.
     */
    public final PlaybackObserver connectivityListener = new PlaybackObserver(this, 0);
    public boolean foregroundStarted = false;
    public boolean isPodcast = false;
    /**
     * Uptime (elapsedRealtime) when a stream was paused, used by resumePlayback to compute how far
     * behind live playback will be; 0 means not paused.
     */
    public long pauseStartedAt = 0L;
    // Maps thread-safe : caches des podcasts (URL, titre, artiste, image) par mediaId
    public final ConcurrentHashMap<String, String> podcastUrls     = new ConcurrentHashMap<>();
    /**
     * The four caches share keys of the form "podcast_<id>" and are filled by cachePodcastInfo;
     * ConcurrentHashMap lets network callbacks write while session callbacks read, without a
     * shared lock.
     */
    public final ConcurrentHashMap<String, String> podcastTitles   = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> podcastArtists  = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> podcastImages   = new ConcurrentHashMap<>();
    public boolean excerptPlaying = false;
    /**
     * Id of the excerpt loaded in excerptPlayer; -1 means none. playExcerpt uses it with
     * excerptPlaying to decide whether a call should stop the excerpt instead of starting one.
     */
    public int excerptId = -1;
    public long lastSavedPosition = 0L;
    public long lastSavedDuration = 0L;

    // ── Handlers / Executors ──────────────────────────────────────────────────
    public final MainThreadHandler uiHandler = new MainThreadHandler();
    /**
     * Audio session the effects are attached to; initAudioEffects skips work when asked for this
     * same id again.
     */
    public int equalizerSessionId = -1;
    /**
     * Single background thread used for artwork downloads, decoding and the periodic DeferredTask;
     * onDestroy shuts it down with shutdownNow.
     */
    public final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
    /**
     * Shared client with short timeouts; downloadArtwork derives a stricter client from it, and
     * the download manager receives it.
     */
    public final OkHttpClient httpClient;
    public final MainThreadHandler progressHandler;
    public final Runnable progressTicker;
    public final VolumeFader fader;

    /**
     * Fields needed before onCreate (HTTP client, handlers, ticker, fader) are built here; nothing
     * here touches the Context.
     */
    public PlayerService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // 5 s to connect, read or write and 10 s for the whole call, so a stalled server fails
        // fast instead of blocking a request.
        builder.connectTimeout(5L, unit);
        builder.readTimeout(5L, unit);
        builder.writeTimeout(5L, unit);
        builder.callTimeout(10L, unit);
        httpClient = builder.build();
        new AtomicReference<>(new NowPlaying("", "", "", "", "", "", ""));
        progressHandler = new MainThreadHandler();
        // Diffuse la progression du podcast chaque seconde pendant la lecture
        progressTicker = new Runnable() {
            @Override
            public final void run() {
                // Re-posts itself every second only while a podcast is playing; once playback
                // stops or switches to radio it stops rescheduling, and onIsPlayingChanged starts
                // it again.
                Player current = player;
                if (current != null && current.isPlaying() && isPodcast) {
                    Intent intent = new Intent("player.PROGRESS");
                    intent.putExtra("extra_pos_ms", player.getCurrentPosition());
                    intent.putExtra("extra_dur_ms", player.getDuration());
                    intent.putExtra("extra_is_play", player.isPlaying());
                    intent.putExtra("extra_current_uri", getCurrentStreamUrl());
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    // Posted only after the broadcast, so exactly one tick chain runs per post
                    // made by onIsPlayingChanged.
                    progressHandler.postDelayed(this, 1000L);
                }
            }
        };
        fader = new VolumeFader();
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public final void onCreate() {
        // Order matters below: prefs, speedController and positionTracker must exist before
        // initPlayer, which writes their player fields, and initMediaSession needs the player it
        // creates.
        super.onCreate();
        instance = this;
        nowSubtitle = getString(R.string.en_direct);

        // Enregistrer le listener métadonnées partagé
        PlayerStateStore.getInstance()
                .stateLiveData.observeForever(metadataListener);
        // The now-playing repository is started once per service creation; later calls only select
        // stations or refresh.
        RadioNowPlayingRepository.getInstance(getApplicationContext()).start();

        try {
            SessionManager.getInstance()
                    .connectedLiveData.observeForever(connectivityListener);
        } catch (Exception e) {
            // Ignore
        }

        // Created outside the try block, so these stores exist even if player or session setup
        // fails.
        prefs        = new UserPreferencesStore(this);
        favoritesStore = new FavoritesStore(this);
        speedController = new PlaybackSpeed(this);
        positionTracker = new PlaybackHistory(this);
        positionTracker.metadataSource = new CallbackAdapter(this, 7);
        listenLaterQueue    = new PlaylistManager(this);

        try {

            // Any Throwable from here to the end of the block is only logged, leaving the later
            // fields (download manager, queue, excerpt player, and so on) null for the rest of the
            // service's life.
            initPlayer();
            initMediaSession();

            // The quality store needs the trackSelector built by initPlayer; setting the saved
            // quality back reapplies it to the new selector.
            hlsQualityStore = new HlsQualityStore(this, trackSelector);
            hlsQualityStore.setQuality(hlsQualityStore.getQuality());

            downloadManager  = new PodcastDownloadManager(this, httpClient);
            downloadPolicy   = new OfflineModeHelper(this);
            playerWrapper    = new PlaybackSeekController(player);
            serviceHelper    = new SavedPodcastStore(this);
            podcastQueue     = new PodcastQueue();

            // Needs the player and prefs to already exist; it prepares the last stream or resumes
            // the last podcast.
            startupPlaceholder();

            // The same DeferredTask kind runs once after 1.5 s on the main thread and again every
            // 10 s on the scheduler.
            MainThreadExecutor.INSTANCE.postDelayed(new DeferredTask(this, 6), 1500L);

            // The "player_channel" id is the one both notification builders use; low importance
            // keeps it silent.
            NotificationChannel ch = new NotificationChannel(
                    "player_channel", getString(R.string.notif_channel_radio),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(ch);

            if (adManager == null) {
                RadioApiService api = ApiClient.getService();
                adManager = new AdManager(getApplicationContext(), api);
            }

            // Fixed delay: each run starts 10 s after the previous run ended, first after 2 s.
            scheduler.scheduleWithFixedDelay(new DeferredTask(this, 6), 2L, 10L, TimeUnit.SECONDS);

            // Created only when missing; CLOSEST_SYNC seeks jump to the nearest sync point, which
            // is faster than an exact seek.
            if (excerptPlayer == null) {
                ExoPlayer newExcerptPlayer = new ExoPlayer.Builder(this).build();
                excerptPlayer = newExcerptPlayer;
                SeekParameters seekParameters = SeekParameters.CLOSEST_SYNC;
                newExcerptPlayer.setSeekParameters(seekParameters);
                // The same audio attributes as the main player in initPlayer.
                excerptPlayer.setAudioAttributes(MUSIC_ATTRIBUTES, true);
            }

        } catch (Throwable t) {
            Log.e("PlayerService", "\ud83d\udca5 Erreur init PlayerService", t);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Les hôtes média (Android Auto…) se connectent via MediaBrowserService, les MediaController
        // de l'application via l'interface de session media3.
        if ("android.media.browse.MediaBrowserService".equals(intent.getAction())
                || SERVICE_INTERFACE.equals(intent.getAction())
                || "androidx.media3.session.MediaSessionService".equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return new LocalBinder();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_STICKY on every path, so the system may restart the service with a null
        // intent after killing it.
        super.onStartCommand(intent, flags, startId);
        // On a sticky restart there is no action; the notification is restored only if the player
        // is already playing.
        if (intent == null || intent.getAction() == null) {
            if (player != null && player.isPlaying()) {
                try { startForegroundNotification(); } catch (Exception e) { /* no-op */ }
            }
            return START_STICKY;
        }
        switch (intent.getAction()) {
            // Foreground is requested before the URL is checked, so a rejected URL still leaves
            // the service in the foreground without playback.
            case "com.talnodor.action.PLAY": {
                startForegroundNotification();
                String type     = intent.getStringExtra("extra_content_type");
                String url      = intent.getStringExtra("extra_url");
                if (url == null) url = "";
                // The long extra is cast to int, so only values up to 2 147 483 647 ms (about 24.8
                // days) pass through unchanged.
                int playPos  = (int) intent.getLongExtra("extra_position", 0L);
                // An empty or missing URL falls back to the first configured stream or the app's
                // default stream.
                if (url.isEmpty()) url = getDefaultStreamUrl();
                // Défense en profondeur : valider l'URL avant lecture
                // (http(s) ou fichier situé dans un dossier de l'application)
                boolean allowed = false;
                if (url != null) {
                    String lower = url.trim().toLowerCase(Locale.ROOT);
                    if (lower.startsWith("https://") || lower.startsWith("http://")) {
                        allowed = true;
                    }
                }
                if (!allowed) {
                    if (url == null || !url.toLowerCase(Locale.ROOT).startsWith("file://")) {
                        // A rejected URL ends handling of the intent: no state changes, no
                        // broadcast, no playback.
                        break;
                    }
                    try {
                        String canonicalPath = new File(Uri.parse(url).getPath()).getCanonicalPath();
                        ArrayList<File> roots = new ArrayList<>();
                        roots.add(getFilesDir());
                        roots.add(getCacheDir());
                        File externalFilesDir = getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            roots.add(externalFilesDir);
                        }
                        for (File root : roots) {
                            if (root != null
                                    && canonicalPath.startsWith(root.getCanonicalPath() + File.separator)) {
                                allowed = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any error while resolving paths counts as a rejection.
                        break;
                    }
                    if (!allowed) {
                        break;
                    }
                }
                // The content type alone decides podcast mode; the flag is also persisted under
                // "isPlayingPodcast" in "player_state".
                isPodcast = "podcast".equals(type);
                getSharedPreferences("player_state", MODE_PRIVATE)
                        .edit().putBoolean("isPlayingPodcast", isPodcast).apply();
                if (isPodcast) {
                    String title  = intent.getStringExtra("extra_title");
                    podcastTitle  = title  != null ? title  : "";
                    String artist = intent.getStringExtra("extra_artist");
                    podcastArtist = artist != null ? artist : "";
                    String cover  = intent.getStringExtra("extra_cover");
                    podcastCover  = cover  != null ? cover  : "";
                    // A missing id gives -1, which still becomes currentPodcastId "-1"; the
                    // episode queue is only loaded for positive ids.
                    int pid       = intent.getIntExtra("extra_podcast_id", -1);
                    currentPodcastId = String.valueOf(pid);
                    nowTitle      = podcastTitle;
                    nowSubtitle   = podcastArtist;
                    // Charger la file d'épisodes (podcasts récents) à partir de ce pid.
                    if (pid > 0) {
                        // The queue can be null when onCreate's setup failed, in which case no
                        // episodes are queued.
                        PodcastQueue queue = podcastQueue;
                        if (queue != null) {
                            // The callback reaches the service through a new LocalBinder used as a
                            // ServiceHolder.
                            ServiceHolder callback = new LocalBinder();
                            queue.api.getTopPodcasts("getRecentPodcasts", 50, "YOUR_API_KEY")
                                    .enqueue(new PodcastQueueCallback(queue, callback, pid));
                        }
                    }
                }
                // Notifier l'interface du changement
                Intent stateIntent = new Intent("ACTION_PODCAST_STATUS_CHANGED");
                stateIntent.putExtra("isPlayingPodcast", isPodcast);
                stateIntent.putExtra("podcastTitle", podcastTitle);
                stateIntent.putExtra("podcastArtist", podcastArtist);
                stateIntent.putExtra("podcastCover", podcastCover);
                stateIntent.putExtra("podcastId", currentPodcastId);
                // Tells the UI about the new mode and metadata before playback has started.
                LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);

                // Reconstituer currentStation depuis l'URL
                List<RadioStation> stations = new UserPreferencesStore(this).getAvailableStreams();
                // Rebuilds currentStation from the URL: a station matches when the normalized URL
                // equals its main or alternate URL; with no match a bare RadioStation holding only
                // the URL is used, so its name stays as RadioStation leaves it.
                currentStation = null;
                String keyFromUrl = RadioStation.normalizeUrl(url);
                for (RadioStation s : stations) {
                    boolean byUrl = s.streamUrl != null && keyFromUrl.equals(RadioStation.normalizeUrl(s.streamUrl));
                    boolean byAlt = s.altStreamUrl != null && !s.altStreamUrl.isEmpty()
                            && keyFromUrl.equals(RadioStation.normalizeUrl(s.altStreamUrl));
                    if (byUrl || byAlt) { currentStation = s; break; }
                }
                if (currentStation == null) {
                    currentStation = new RadioStation();
                    currentStation.streamUrl = url;
                }
                RadioNowPlayingRepository.getInstance(this).selectStation(currentStation.name);

                if (adManager == null) {
                    RadioApiService api = ApiClient.getService();
                    adManager = new AdManager(getApplicationContext(), api);
                }

                // Démarrer le lecteur immédiatement ou après la pub.
                // adPending évite les démarrages en double.
                if (!adPending) {
                    // Both players are quieted before the content starts, so the main stream and
                    // an excerpt never play over the ad or the new content.
                    adPending = true;
                    if (player != null) {
                        player.stop();
                    }
                    if (excerptPlayer != null) {
                        excerptPlayer.pause();
                    }
                    DeferredPlayback playContent = new DeferredPlayback(this, type, url, playPos);
                    AdManager ads = adManager;
                    if (ads != null) {
                        // Ad decision, first match wins: ads switched off, first app launch (the
                        // flag is cleared), VIP user, or the last ad within the capping window all
                        // start playback at once; otherwise active ads are fetched and
                        // AvatarAdCallback receives playContent.
                        SharedPreferences userPrefs = ads.appContext.getApplicationContext()
                                .getSharedPreferences("UserPreferences", 0);
                        if (userPrefs.getInt("ads_on", 1) == 0) {
                            playContent.run();
                        } else if (userPrefs.getBoolean("firstOpenApp", true)) {
                            userPrefs.edit().putBoolean("firstOpenApp", false).apply();
                            playContent.run();
                        } else if (userPrefs.getBoolean("is_user_vip", false)) {
                            playContent.run();
                        } else {
                            // Pas plus d'une pub par période de plafonnement
                            int cappingHours = userPrefs.getInt("ads_capping_hours", 1);
                            // Example: a 1 h cap is 3 600 000 ms; an ad shown 30 min ago gives 1
                            // 800 000 < 3 600 000, so playback starts with no ad.
                            long cappingMs = TimeUnit.HOURS.toMillis(cappingHours);
                            long lastAd = userPrefs.getLong("last_ad_timestamp", 0L);
                            if (System.currentTimeMillis() - lastAd < cappingMs) {
                                playContent.run();
                            } else {
                                ads.listener.getAds("getActiveAds", ads.apiKey)
                                        .enqueue(new AvatarAdCallback(1, ads, playContent));
                            }
                        }
                    } else {
                        playContent.run();
                    }
                }

                // Afficher du contenu immédiatement (avant callback pub)
                if (isPodcast) {
                    // A podcast without a cover uses the app's bundled drawable URI as artwork.
                    String artUri = podcastCover != null && !podcastCover.isEmpty() ? podcastCover
                            : "android.resource://" + getPackageName() + "/2131230842";
                    PlayerStateStore.getInstance()
                            .update(podcastTitle, podcastArtist, artUri);
                    if (podcastCover != null && !podcastCover.isEmpty() && !podcastCover.startsWith("android.resource")) {
                        // Only remote covers are fetched on the scheduler; drawable URIs need no
                        // download.
                        scheduler.execute(new TaskRunnable(this, 3));
                    }
                    // Both follow-up tasks run 500 ms later on the main thread, after playback has
                    // had a chance to begin.
                    MainThreadExecutor.INSTANCE.postDelayed(new ActionRunnable(this, 3), 500L);
                }
                MainThreadExecutor.INSTANCE.postDelayed(new RunnableTask(this, 2), 500L);
                break;
            }
            case "com.talnodor.action.PAUSE": {
                pausePlayback();
                break;
            }
            case "com.talnodor.action.STOP": {
                // STOP fades out over 3 s and then stops the service through stopService.
                fader.fadeOutThen(this::stopService, 3000L);
                break;
            }
            case "player.RESUME": {
                resumePlayback();
                break;
            }
            case "player.SET_SPEED": {
                // Applies the speed straight to the player, bypassing speedController and its
                // saved preference.
                float speed = intent.getFloatExtra("extra_playback_speed", 1.0f);
                if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
                break;
            }
            case "player.SEEK_TO": {
                long pos = intent.getLongExtra("extra_seek_to_ms", 0L);
                // Negative targets are ignored; -9223372036854775807L is C.TIME_UNSET, so the
                // clamp to the duration applies only when the duration is known.
                if (player != null && pos >= 0) {
                    long podDur = player.getDuration();
                    if (podDur != -9223372036854775807L && pos > podDur) {
                        pos = podDur;
                    }
                    player.seekTo(pos);
                }
                break;
            }
            case "player.SEEK_REL": {
                // Déplacement relatif (+/-) sur la position courante
                int deltaMs = (int) intent.getLongExtra("extra_seek_rel_ms", 0L);
                // The delta was cast to int above. Example: at 10 s with -30 000 the target is
                // max(0, -20 000) = 0; with an unknown duration only the lower bound applies.
                if (player != null) {
                    long durPos = player.getDuration();
                    long targetPos  = player.getCurrentPosition() + deltaMs;
                    if (durPos != -9223372036854775807L)
                        targetPos = Math.max(0, Math.min(targetPos, durPos));
                    else
                        targetPos = Math.max(0, targetPos);
                    player.seekTo(targetPos);
                }
                break;
            }
            case "player.SKIP_NEXT": {
                // Lire le prochain épisode de la file de podcasts
                skipEpisode(+1);
                break;
            }
            case "player.SKIP_PREV": {
                skipEpisode(-1);
                break;
            }
            case "action_seek_podcast_percent": {
                // Percent from 0 to 100. Example: 25 % of 3 600 000 ms seeks to 900 000 ms;
                // nothing happens when the duration is unknown or 0, or the percent is out of
                // range.
                float percent = intent.getFloatExtra("seekPercent", 0f);
                if (player != null && percent >= 0f && percent <= 100f) {
                    long podBuf = player.getDuration();
                    if (podBuf != -9223372036854775807L && podBuf > 0) {
                        long targetPos = (long) (podBuf * percent / 100f);
                        player.seekTo(targetPos);
                    }
                }
                break;
            }
            case "player.SLEEP_STOP": {
                // Uses a 20 s fade unless the intent gives another duration, then stops the
                // service.
                long fadeMs = intent.getLongExtra("extra_fade_duration_ms", 20000L);
                fader.fadeOutThen(this::stopService, fadeMs);
                break;
            }
            case "action_podcast_menu": {
                String podAction = intent.getStringExtra("menu_action");
                // Menu actions need both an action and a current podcast id; otherwise the intent
                // is ignored.
                if (podAction != null && currentPodcastId != null) {
                    String podcastId = currentPodcastId;
                    switch (podAction) {
                        case "favorite": {
                            favoritesStore.toggleFavorite(podcastId);
                            boolean isFav = favoritesStore.getFavorites().contains(currentPodcastId);
                            // Rebuilding the notification updates the favorite label, which
                            // addPodcastActions reads from the favorites set.
                            updateNotification();
                            break;
                        }
                        case "download": {
                            // The download URL is whatever the player holds now, so it is "" when
                            // the player is idle or has no item.
                            if (downloadPolicy.isDownloadAllowed()) {
                                String dlUrl = getCurrentStreamUrl();
                                downloadManager.enqueue(currentPodcastId, podcastTitle, dlUrl);
                            } else {
                                downloadPolicy.showNetworkMessage();
                            }
                            break;
                        }
                        case "listen_later": {
                            // Retirer de la file si déjà présent, sinon l'ajouter
                            if (listenLaterQueue.containsUrl(podcastId)) {
                                // Toggle: removing filters the live list in place and then saves
                                // it under "to_listen_later"; otherwise a podcast entry is added
                                // with the current title and cover.
                                List<PlaylistManager.PlaylistEntry> entries = listenLaterQueue.toListenLater;
                                entries.removeIf(new MediaIdMatcher(podcastId));
                                listenLaterQueue.saveList("to_listen_later", entries);
                            } else {
                                listenLaterQueue.addToListenLater(
                                        podcastId, podcastTitle,
                                        podcastCover, "podcast");
                            }
                            listenLaterQueue.containsUrl(currentPodcastId);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            // Notification button: only the upper bound is clamped here, and only when the
            // duration is known; the backward button below clamps at 0.
            case "action_skip_forward": { // Skip +15s
                if (player != null) {
                    long podPos  = player.getCurrentPosition();
                    long dur = player.getDuration();
                    long newPosition = podPos + 15000L;
                    if (dur != -9223372036854775807L && newPosition > dur)
                        newPosition = dur;
                    player.seekTo(newPosition);
                }
                break;
            }
            case "action_skip_backward": { // Skip -15s
                if (player != null) {
                    long podPos      = player.getCurrentPosition();
                    long newPosition = Math.max(0, podPos - 15000L);
                    player.seekTo(newPosition);
                }
                break;
            }
            case "action_set_boost": {
                // The level is passed straight to setVolumeBoost, which does not write it to
                // preferences; initAudioEffects reads "volume_boost_level" from the default
                // preferences instead.
                int selectedBoost = intent.getIntExtra("extra_boost_level", 0);
                setVolumeBoost(selectedBoost);
                break;
            }
            case "action_show_queue": {
                if (listenLaterQueue == null) break;

                int listenLaterSize = listenLaterQueue.toListenLater.size();
                List<PlaylistManager.PlaylistEntry> historyList = listenLaterQueue.queue;
                if (!historyList.isEmpty()) {
                    PlaylistManager.PlaylistEntry lastPlayedEntry = historyList.get(0);
                }

                new ArrayList<>(listenLaterQueue.toListenLater).forEach(new DiscardingConsumer());
                break;
            }
            default:
                break;
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Cleanup order below: observers and handlers first, the current position saved while the
        // player still exists, executors stopped, then the players, the session and the ad manager
        // released, and foreground dropped last.
        if (instance == this) instance = null;
        // Set first so listener and timer callbacks that arrive during teardown return early.
        destroyed = true;
        tickHandler.removeCallbacks(sleepTimerRunnable);
        PlayerStateStore.getInstance()
                .stateLiveData.removeObserver(metadataListener);
        // Désenregistrer le listener réseau
        try {
            SessionManager.getInstance()
                    .connectedLiveData.removeObserver(connectivityListener);
        } catch (Exception e) {
            // Ignore
        }
        // Réinitialiser le début de session d'écoute
        if (prefs != null) {
            // Resetting the start time means listening time since the last start is not added to
            // the total here.
            prefs.preferences.edit().putLong("current_session_start_time", 0L).apply();
        }

        if (player != null) {
            try {
                // Listeners are removed before release so no callback runs against a player being
                // released.
                player.removeListener(this);
                if (mediaItemListener != null) {
                    player.removeListener(mediaItemListener);
                    mediaItemListener = null;
                }
                if (positionListener != null) {
                    player.removeListener(positionListener);
                    positionListener = null;
                }
            } catch (Exception e) {
                Log.e("PlayerService", "\u274c Erreur lors du nettoyage des listeners", e);
            }
        }

        try {
            Handler progress = progressHandler;
            if (progress != null) {
                progress.removeCallbacks(progressTicker);
            }
            Handler ui = uiHandler;
            if (ui != null) {
                // A null token removes every pending callback and message on the UI handler,
                // including excerpt timers.
                ui.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            Log.e("PlayerService", "\u274c Erreur lors du nettoyage des handlers", e);
        }
        if (positionTracker != null) {
            // The position is saved before the player is released, since savePosition reads it
            // from the player.
            String pid = positionTracker.currentMediaId;
            if (pid != null && positionTracker.player != null) {
                positionTracker.savePosition(
                        positionTracker.player.getCurrentPosition(),
                        positionTracker.player.getDuration(),
                        pid);
            }
        }

        // shutdownNow interrupts any artwork download or decode still running on the scheduler.
        scheduler.shutdownNow();
        if (downloadManager != null) {
            ExecutorService executor = downloadManager.executor;
            try {
                executor.shutdown();
                // Downloads get up to 5 s to finish before being interrupted.
                if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
                downloadManager.active.clear();
            } catch (InterruptedException e) {
                // The interrupt flag is restored after forcing the shutdown, so code up the stack
                // can still see it.
                executor.shutdownNow();
                Thread.currentThread().interrupt();
                Log.e("DownloadManager", "\u274c Erreur lors de l'arr\u00eat", e);
            }
        }
        if (excerptPlayer != null) {
            excerptPlayer.release();
            excerptPlayer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        if (adManager != null) {
            adManager.dismissSheet();
            adManager.release();
            adManager = null;
        }

        // Removes the notification together with the foreground state; this runs even when
        // foreground was never started.
        stopForeground(STOP_FOREGROUND_REMOVE);
        foregroundStarted = false;
        super.onDestroy();
    }

    /**
     * Fin d'un fondu d'arrêt (action STOP, minuterie de sommeil) : le lecteur s'arrête, le volume
     * revient à 1 pour la prochaine lecture, la notification part et le service se termine. Un
     * service déjà détruit n'est pas arrêté une seconde fois.
     */
    public final void stopService() {
        // Called at the end of a fade-out; a destroyed service is not stopped a second time.
        if (destroyed) return;
        if (player != null) {
            player.stop();
            // The fade left the volume at 0, so it is put back to 1 for the next playback.
            player.setVolume(1.0F);
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        foregroundStarted = false;
        stopSelf();
    }

    // ── Player listeners ────────────────────────────────────────────────────

    @Override
    public final void onPlaybackStateChanged(int state) {
        // READY rebinds audio effects to the player's audio session and applies any pending seek
        // once; ENDED and IDLE broadcast "not playing".
        if (destroyed || player == null) return;
        if (state == 3) { // STATE_READY
            int sid = player.getAudioSessionId();
            // 0 and -1 are skipped here; initAudioEffects also skips the session it is already
            // bound to.
            if (sid != 0 && sid != -1) {
                // Réinitialiser les effets audio si la session audio a changé
                initAudioEffects(sid);
            }
            long seek = pendingSeekMs;
            // Only positive positions are applied; a pending 0 means start from the beginning and
            // needs no seek.
            if (seek > 0) {
                Player px = player;
                if (px != null) {
                    px.seekTo(seek);
                    pendingSeekMs = 0;
                }
            }
        } else if (state == 4 || state == 1) { // STATE_ENDED / STATE_IDLE
            // The queue size is read under the queue's own lock, like skipEpisode does. A
            // non-empty queue is announced with "player.EPISODE_ENDED"; an empty or missing queue
            // sets pendingEpisodeEnd.
            if (state == 4 && isPodcast) {
                PodcastQueue queue = podcastQueue;
                if (queue != null) {
                    int queueSize;
                    // Reading the size under the queue's lock matches skipEpisode, which changes
                    // currentIndex under the same lock.
                    synchronized (queue) { queueSize = queue.items.size(); }
                    if (queueSize > 0) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("player.EPISODE_ENDED"));
                    } else {
                        pendingEpisodeEnd = true;
                    }
                } else {
                    pendingEpisodeEnd = true;
                }
            }
            // ENDED and IDLE both broadcast "not playing" to the excerpt UI action, whether or not
            // the content was a podcast.
            broadcastPlayingState(false);
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (destroyed) return;
        // The widget is updated on every play/pause change with the current texts and
        // podcastCover.
        RadioWidgetProvider.sendWidgetUpdate(
                this, nowTitle, nowSubtitle, isPlaying, podcastCover);

        if (isPlaying) {
            RadioNowPlayingRepository.getInstance(getApplicationContext()).refresh();
        }

        broadcastPlayingState(isPlaying);

        if (!isPlaying) {
            // On stop, the elapsed session is added to the total. Example: started 90 s ago adds
            // 90 000 ms; the start is then reset to 0, so a second "stopped" event adds nothing.
            long startTime = prefs.preferences.getLong("current_session_start_time", 0L);
            if (startTime > 0) {
                long sessionTime = System.currentTimeMillis() - startTime;
                long total = prefs.preferences.getLong("total_listening_time_ms", 0L);
                prefs.preferences.edit().putLong("total_listening_time_ms", total + sessionTime).apply();
            }
            prefs.preferences.edit().putLong("current_session_start_time", 0L).apply();

            updateNotification();
            progressHandler.removeCallbacks(progressTicker);
            return;
        }
        // Playing again clears the network-error mark and records a new session start.
        networkErrorStop = false;
        // Mémorise le début de la session d'écoute
        prefs.preferences.edit().putLong(
                "current_session_start_time",
                System.currentTimeMillis()).apply();
        // Playing re-enters the foreground, since pausePlayback drops it.
        startForegroundNotification();
        updateNotification();
        if (isPodcast) {
            // Removing before posting keeps a single one-second tick chain even when play events
            // repeat.
            progressHandler.removeCallbacks(progressTicker);
            progressHandler.post(progressTicker);
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
        // Only streams react; the service's own podcast metadata is never overwritten from here.
        if (destroyed || isPodcast || player == null) return;
        CharSequence rawTitle  = metadata.title;
        CharSequence rawArtist = metadata.artist;

        // The comparison also accepts the truncated forms (40 characters for the title, 30 for the
        // subtitle, leading punctuation stripped), so metadata echoed back in shortened form
        // counts as unchanged.
        String truncNow    = SearchTextUtils.truncateWithEllipsis(40, SearchTextUtils.stripLeadingPunctuation(nowTitle));
        String truncSubtitle = SearchTextUtils.truncateWithEllipsis(30, SearchTextUtils.stripLeadingPunctuation(nowSubtitle));
        String inTitle  = rawTitle  != null ? rawTitle.toString()  : "";
        String inArtist = rawArtist != null ? rawArtist.toString() : "";

        boolean unchanged = (nowTitle.contentEquals(inTitle) && nowSubtitle.contentEquals(inArtist))
                || (truncNow.contentEquals(inTitle) && truncSubtitle.contentEquals(inArtist));
        if (unchanged) return;

        // When the incoming metadata differs, the service pushes its own nowTitle and nowSubtitle
        // again rather than adopting the incoming title and artist.
        updateNowPlaying(nowTitle, nowSubtitle, podcastCover, null);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Two outcomes: a stream (or the startup placeholder) is restarted by BackgroundTask, or
        // playback is reported as failed, with network I/O errors also pausing the player.
        if (destroyed || player == null) return;

        Log.e("PlayerService", "onPlayerError: code=" + error.errorCode + ", msg=" + error.getMessage());

        // The id identifies the startup placeholder; currentStation with radio mode identifies a
        // known stream.
        MediaItem currentItem = player.getCurrentMediaItem();
        String itemId = currentItem != null ? currentItem.mediaId : null;

        // Placeholder de démarrage, ou flux radio connu
        boolean isStreamOrUnknown = "startup_placeholder".equals(itemId) || (!isPodcast && currentStation != null);

        // Détection de HLS
        MediaItem.LocalConfiguration lc = currentItem != null ? currentItem.localConfiguration : null;
        String mUrlStr = lc != null ? lc.uri.toString() : null;
        // An HLS URL is detected by ".m3u8" anywhere in the lower-cased URL.
        boolean isHls = mUrlStr != null && mUrlStr.toLowerCase().contains(".m3u8");

        // HLS streams are retried on every error; other streams only while retryAllowed is still
        // true.
        if (isStreamOrUnknown && (isHls || retryAllowed)) {
            // Once cleared, a later non-HLS error goes to the reporting path below.
            retryAllowed = false; // une seule nouvelle tentative

            String safeId = itemId != null ? itemId : "startup_placeholder";
            MediaMetadata md = currentItem != null ? currentItem.mediaMetadata : MediaMetadata.EMPTY;

            String streamUrl = null;
            if (currentStation != null && currentStation.streamUrl != null && !currentStation.streamUrl.isEmpty()) {
                streamUrl = currentStation.streamUrl;
            }

            // streamUrl stays null when the current station has no URL; BackgroundTask also
            // receives the item's id (or "startup_placeholder") and its metadata.
            MainThreadExecutor.INSTANCE.execute(new BackgroundTask(this, streamUrl, safeId, md, 0));
            return;
        }

        // 2001 / 2000 : erreurs réseau (connexion échouée / E/S non précisée)
        int code = error.errorCode;
        // Any other error code only sends a short session error and leaves the player as it is.
        if (code != 2001 && code != 2000) {
            sendError(getString(R.string.auto_err_playback));
            return;
        }
        // Network failures pause playback (which also drops foreground), mark streams as stopped
        // by a network error, notify the UI and report the error to controllers.
        if (!isPodcast) networkErrorStop = true;
        pausePlayback();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_NETWORK_ERROR_STOP"));
        sendError(getString(R.string.erreur_reseau));
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    public final MediaItem getResumeItem() {
        // Picks the stream to resume, in order: the stream saved in "auto_resume", the station
        // matching last_played_stream_url after normalization, then the first station. Null only
        // when no station is configured.
        List<StationRepository.Station2> stations = StationRepository.loadStations(this);
        if (stations.isEmpty()) return null;

        StationRepository.Station2 target = null;
        SharedPreferences ar = getSharedPreferences("auto_resume", MODE_PRIVATE);
        // Only an "auto_resume" entry of kind "stream" is used here; a saved podcast is ignored.
        if ("stream".equals(ar.getString("kind", ""))) {
            target = StationRepository.findStation(this,
                    ar.getString("id", ""));
        }
        if (target == null && prefs != null) {
            String lastFull = prefs.preferences
                    .getString("last_played_stream_url", "");
            if (lastFull != null && !lastFull.isEmpty()) {
                String lastKeep = RadioStation.normalizeUrl(lastFull);
                for (StationRepository.Station2 s : stations) {
                    if (lastKeep.equals(RadioStation.normalizeUrl(s.streamUrl))) { target = s; break; }
                }
            }
        }
        // toStreamItem is given whichever station was picked, falling back to the first station.
        return toStreamItem(target != null ? target : stations.get(0));
    }

    /**
     * Fans out one lookup per id and hands the found items to the consumer once, in request order.
     * An empty list answers at once with an empty list; when every id is a cache hit the consumer
     * runs before this method returns.
     */
    public final void loadPodcasts(List<String> podcastIds, HashMap<String, String[]> txtMap, Consumer consumer) {
        int total = podcastIds.size();
        if (total == 0) {
            consumer.accept(new ArrayList<>());
            return;
        }

        MediaItem[] items = new MediaItem[total];
        // Counts the slots still unfinished; whichever slot brings it to 0 delivers the result, on
        // whatever thread that slot finished.
        AtomicInteger remaining = new AtomicInteger(total);
        RadioApiService api = ApiClient.getService();
        // Cache sur disque par épisode
        File cacheDir = new File(getCacheDir(), "podcast_detail");
        // Each slot finishes through task: a memory cache hit, a disk cache hit, or the API
        // callback, which receives the same task.
        for (int index = 0; index < total; index++) {
            String podcastId = podcastIds.get(index);
            String mediaId = "podcast_" + PodcastProgress.normalizeId(podcastId);
            // The last slot to finish hands the items that were found to the consumer, in the
            // order asked for.
            Runnable task = () -> {
                // Slots left null (no URL found) are skipped, so the list can be shorter than the
                // ids asked for.
                if (remaining.decrementAndGet() == 0) {
                    ArrayList<MediaItem> loaded = new ArrayList<>();
                    for (MediaItem item : items) {
                        if (item != null) loaded.add(item);
                    }
                    consumer.accept(loaded);
                }
            };
            // buildPodcastItem can return null here, leaving the slot empty.
            if (podcastUrls.containsKey(mediaId)) {

                items[index] = buildPodcastItem(mediaId,
                        txtMap.get(podcastId));
                task.run();
                continue;
            }
            // A non-numeric id throws NumberFormatException out of the loop; loadChildren catches
            // it as a RuntimeException and answers an empty list.
            int podcastIdInt = Integer.parseInt(podcastId);
            Podcast cached = PodcastStore.loadPodcast(cacheDir, podcastIdInt);
            // A disk-cached podcast counts only with a non-empty audio URL; it refills the memory
            // caches before the item is built.
            if (cached != null && cached.getAudioUrl() != null && !cached.getAudioUrl().isEmpty()) {
                cachePodcastInfo(cached);
                items[index] = buildPodcastItem(mediaId, txtMap.get(podcastId));
                task.run();
                continue;
            }

            // The callback gets the slot index, the media id and the fallback texts so it can fill
            // items[index] itself.
            api.getPodcast("getPodcastById", podcastIdInt, "YOUR_API_KEY").enqueue(new PodcastFetchCallback(this, cacheDir, podcastIdInt, items, index, mediaId, txtMap, podcastId, task));
        }
    }

    // ── Notifications, lecture, médias ──────────────────────────────────

    public final void initAudioEffects(int audioSessionId) {
        // Ignores invalid sessions and the session already bound; otherwise it releases the three
        // old effects and recreates each one separately, so a failure in one leaves the others
        // working.
        if (audioSessionId == equalizerSessionId || audioSessionId <= 0) return;
        // The id is recorded before the effects are created, so a later call with the same id
        // returns early even if some creation below failed.
        equalizerSessionId = audioSessionId;
        if (equalizer != null) { try { equalizer.release(); } catch (Exception e) { e.toString(); } equalizer = null; }
        if (bassBoost != null) { try { bassBoost.release(); } catch (Exception e) { e.toString(); } bassBoost = null; }
        if (loudnessEnhancer != null) { try { loudnessEnhancer.release(); } catch (Exception e) { e.toString(); } loudnessEnhancer = null; }

        try {
            // Initialiser l'égaliseur en premier
            equalizer = new Equalizer(0, audioSessionId);
            // The equalizer is enabled with its default band levels; applyBassBoostViaEqualizer
            // changes the bands later.
            equalizer.setEnabled(true);
        } catch (Exception e) {
            Log.e("PlayerService", "Error initializing Equalizer: " + e.getMessage());
            equalizer = null;
        }

        try {
            // BassBoost follows the saved "bass_boost_enabled" preference; 1000 is the top of its
            // 0–1000 strength range.
            bassBoost = new BassBoost(0, audioSessionId);

            // Initialiser selon la préférence sauvegardée
            boolean shouldEnable = prefs.preferences
                    .getBoolean("bass_boost_enabled", false);

            if (shouldEnable) {
                bassBoost.setEnabled(true);
                bassBoost.setStrength((short) 1000);
                short actual = bassBoost.getRoundedStrength();
            } else {
                bassBoost.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e("PlayerService", "\u274c Error initializing BassBoost: " + e.getMessage());
            Log.e("PlayerService", "Exception detail: " + e.getClass().getSimpleName());
            bassBoost = null;
        }

        try {
            // LoudnessEnhancer gain is in millibels and comes from "volume_boost_level" in the
            // default preferences, 0 when unset.
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            int savedBoost = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("volume_boost_level", 0);
            loudnessEnhancer.setTargetGain(savedBoost);
            loudnessEnhancer.setEnabled(true);
        } catch (Exception e) {
            Log.e("PlayerService", "Error initializing LoudnessEnhancer: " + e.getMessage());
            loudnessEnhancer = null;
        }
    }

    /** Enregistre les infos minimales d'un podcast dans les maps de cache. */
    public final void cachePodcastInfo(Podcast podcast) {
        // Entries without an audio URL are ignored. The key is "podcast_" + id, and empty titles,
        // artists or images leave the earlier cached values in place.
        String audioUrl = podcast.getAudioUrl();
        if (audioUrl == null || audioUrl.isEmpty()) return;
        String mediaId = "podcast_" + podcast.getId();
        podcastUrls.put(mediaId, audioUrl);
        if (podcast.getTitle()    != null && !podcast.getTitle().isEmpty())
            podcastTitles.put(mediaId, podcast.getTitle());
        if (podcast.getArtist()     != null && !podcast.getArtist().isEmpty())
            podcastArtists.put(mediaId, podcast.getArtist());
        if (podcast.getImageUrl() != null && !podcast.getImageUrl().isEmpty())
            podcastImages.put(mediaId, podcast.getImageUrl());
    }

    // ── Média & Album Art ──────────────────────────────────────────────────

    /** Télécharge une image (8 Mo max) pour l'afficher dans la MediaSession. */
    public final byte[] downloadArtwork(String url) {
        // Ne pas télécharger de drawables locaux via OkHttp
        if (url == null || url.isEmpty() || url.startsWith("android.resource")) {
            return null;
        }
        // Blocking download, so it must run off the main thread (the callers use the scheduler);
        // it returns null on any error, non-success status, empty body or image above the limit.
        try {
            // Client dérivé du client du service, avec des délais stricts
            OkHttpClient.Builder builder = httpClient.newBuilder();
            // The derived client shares the service client's pool but waits at most 2 s to
            // connect, 3 s per read and 5 s in all.
            builder.connectTimeout(2L, TimeUnit.SECONDS);
            builder.readTimeout(3L, TimeUnit.SECONDS);
            builder.callTimeout(5000L, TimeUnit.MILLISECONDS);
            OkHttpClient artResClient = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request req = requestBuilder.build();

            try (Response resp = artResClient.newCall(req).execute()) {
                ResponseBody body = resp.body();
                if (resp.isSuccessful() && body != null) {
                    // The 8 MiB limit (8 388 608 bytes) is checked on contentLength() before
                    // reading and again on the bytes actually read.
                    if (body.contentLength() > 8388608L) {
                        // contentLength() is -1 when the server does not send a length, which
                        // passes this check; the size check after reading then applies.
                        return null;
                    }
                    byte[] bytes = body.bytes();
                    return bytes.length <= 8388608 ? bytes : null;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    // ── Lecture audio unifiée ────────────────────────────────────────────────

    /**
     * Démarre la lecture d'une URL audio (podcast local ou flux distant).
     * @param startMs position de départ transmise aux statistiques
     */
    public final void playAudio(int startMs, String type, String url) {
        // An empty URL aborts anything but radio; radio falls back to the default stream.
        if (url == null || url.isEmpty()) {
            Log.e("PlayerService", "\u274c playAudio appel\u00e9 avec URL vide - type: " + type);
            // Fallback vers une station par défaut si c'est un stream
            if (!"radio".equals(type)) {
                return;
            }
            url = getDefaultStreamUrl();
        }
        // Resetting the pause time and broadcasting a live delay of 0 marks playback as live
        // again.
        isPodcast  = "podcast".equals(type);
        pauseStartedAt    = 0;
        broadcastLiveDelay(0L);
        HashMap<String, Object> params = new HashMap<>();
        params.put("entry", "player_button");
        params.put("content_type", type);
        params.put("start_position", startMs);
        params.put("play_ads", Boolean.FALSE);
        Tracker.getInstance().sendEvent(null, "listen", "radio_live", params);
        // Rebuilds the player if it was lost, but not the session; initPlayer needs
        // speedController and positionTracker to exist.
        if (player == null) initPlayer();
        if (player != null) {
            // Starting at volume 0 and then fading in over 800 ms avoids a loud start; streams
            // also reset the speed to 1.
            player.setVolume(0f);
            if (!isPodcast) resetSpeed();
            MediaItem mediaItem = MediaItem.fromUri(url);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            fader.fadeIn(800L);
        }
    }

    // ── Navigation Android Auto ─────────────────────────────────────────────

    public static ListenableFuture loadChildren(PlayerService service, String parentId, LibraryParams params) {
        // Library folders map to content as follows: the library node lists three subfolders,
        // favorites go through loadFavorites, resume lists in-progress episodes, and any other id
        // reads the listen-later list or the queue. Any RuntimeException becomes an empty list.
        try {
            if ("folder_library".equals(parentId)) {
                ArrayList<MediaItem> folders = new ArrayList<>();
                folders.add(buildFolderItem("folder_listen_later",
                        service.getString(R.string.auto_folder_listen_later)));
                folders.add(buildFolderItem("folder_queue", service.getString(R.string.auto_folder_queue)));
                folders.add(buildFolderItem("folder_favorites",
                        service.getString(R.string.auto_folder_favorites)));
                return Futures.immediateFuture(LibraryResult.ofItemList(ImmutableList.copyOf(folders), params));
            }
            if ("folder_favorites".equals(parentId)) {
                return service.loadFavorites(params);
            }
            // Textes de secours par id : titre, image, sous-titre
            HashMap<String, String[]> texts = new HashMap<>();
            // Fallback texts per normalized id: buildPodcastItem reads slot 0 as the title
            // fallback, slot 1 as the image fallback and slot 2 as the subtitle.
            ArrayList<String> podcastIds;
            // Every id other than "folder_resume" lands here, and every one of them except
            // "folder_listen_later" reads the queue list.
            if (!"folder_resume".equals(parentId)) {
                List<PlaylistManager.PlaylistEntry> entries;
                if ("folder_listen_later".equals(parentId)) {
                    entries = new ArrayList<>(service.listenLaterQueue.toListenLater);
                } else {
                    entries = new ArrayList<>(service.listenLaterQueue.queue);
                }
                ArrayList<String> ids = new ArrayList<>();
                for (PlaylistManager.PlaylistEntry entry : entries) {
                    ids.add(entry.url);
                    // For playlist entries slot 1 holds the entry's subtitle and slot 2 is null.
                    texts.put(PodcastProgress.normalizeId(entry.url), new String[]{entry.title, entry.subtitle, null});
                }
                podcastIds = new ArrayList<>();
                for (String id : ids) {
                    // Caps the list at 25 ids; Math.max(1, 25) is always 25.
                    if (podcastIds.size() >= Math.max(1, 25)) {
                        break;
                    }
                    // Only episode ids are kept, normalized and de-duplicated in their first-seen
                    // order.
                    if (!PodcastProgress.isEpisodeId(id)) {
                        continue;
                    }
                    String numericId = PodcastProgress.normalizeId(id);
                    if (!podcastIds.contains(numericId)) {
                        podcastIds.add(numericId);
                    }
                }
            } else {
                podcastIds = new ArrayList<>();
                // The resume list is whatever recentInProgress keeps at the current time; each
                // entry supplies its title, cover and a status line.
                List<PodcastProgress.Entry> resumeEntries =
                        PodcastFiles.recentInProgress(new PodcastProgressStore(service).loadEntries(), System.currentTimeMillis());
                for (PodcastProgress.Entry entry : resumeEntries) {
                    podcastIds.add(entry.id);
                    texts.put(entry.id, new String[]{entry.title, entry.cover,
                            PodcastStatusText.statusText(service, entry, false)});
                }
            }
            SettableFuture future = SettableFuture.create();
            service.loadPodcasts(podcastIds, texts, new ScheduleResultConsumer(future, params));
            return future;
        } catch (RuntimeException e) {
            Log.e("PlayerService",
                    "Android Auto: noeud " + parentId + " indisponible (" + e.getClass().getSimpleName() + ")");
            // The error is logged by node id and the browser gets an empty folder instead of a
            // failure.
            return Futures.immediateFuture(LibraryResult.ofItemList(ImmutableList.of(), params));
        }
    }

    /**
     * A plain browsable folder with no content-style extras.
     */
    public static MediaItem buildFolderItem(String mediaId, String title) {
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title);
        metadataBuilder.setIsBrowsable(Boolean.TRUE);
        metadataBuilder.setIsPlayable(Boolean.FALSE);
        MediaMetadata metadata = metadataBuilder.build();
        return new MediaItem.Builder().setMediaId(mediaId).setMediaMetadata(metadata).build();
    }

    /**
     * Marked browsable and not playable; the extras carry the content-style hints, the playable
     * hint from the caller and the browsable hint fixed at 1.
     */
    public static MediaItem buildPlayableItem(String mediaId, String title, int playableHint, Uri artworkUri) {
        Bundle extras = new Bundle();
        extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", playableHint);
        extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1);
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title);
        metadataBuilder.setIsBrowsable(Boolean.TRUE);
        metadataBuilder.setIsPlayable(Boolean.FALSE);
        metadataBuilder.setExtras(extras);
        if (artworkUri != null) {
            metadataBuilder.setArtworkUri(artworkUri);
        }
        Objects.requireNonNull(mediaId);
        MediaMetadata metadata = metadataBuilder.build();
        return new MediaItem.Builder().setMediaId(mediaId).setMediaMetadata(metadata).build();
    }

    /**
     * The button's session command uses empty extras, matching the commands onConnect registers.
     */
    public static CommandButton buildCommandButton(int icon, String action, String displayName) {
        CommandButton.Builder builder = new CommandButton.Builder(icon);
        builder.setSessionCommand(new SessionCommand(action, Bundle.EMPTY));
        builder.setDisplayName(displayName);
        return builder.build();
    }

    /** Décode une image en la sous-échantillonnant pour rester sous 1024 px. */
    public static Bitmap decodeScaledBitmap(byte[] data) {
        // Two passes: the first reads only the image size, the second decodes with a power-of-two
        // sample size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        int sampleSize = 1;
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int outWidth = bounds.outWidth;
        int outHeight = bounds.outHeight;
        // Unreadable bounds leave the sample at 1; the final decode may still return null.
        if (outWidth > 0 && outHeight > 0) {
            int max = Math.max(outWidth, outHeight);
            // Doubles the sample while the longest side divided by twice the sample is still at
            // least 1024. Example: 4000 px gives 2000 ≥ 1024, so sample 2, then 1000 stops the
            // loop; the image decodes at about 2000 px.
            while (max / (sampleSize * 2) >= 1024) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Cherche la requête parmi les podcasts en cache (10 résultats max). */
    public static ArrayList<String> searchCachedPodcasts(PlayerService service, String query) {
        // Searches "title artist" strings built from the caches; a missing artist is concatenated
        // as the text "null".
        ConcurrentHashMap<String, String> titles = service.podcastTitles;
        ArrayList<String> mediaIds = new ArrayList<>(titles.keySet());
        ArrayList<String> texts = new ArrayList<>();
        for (String mediaId : mediaIds) {
            texts.add(titles.get(mediaId) + " " + service.podcastArtists.get(mediaId));
        }
        ArrayList<String> result = new ArrayList<>();
        // matchingIndices gives positions into mediaIds; only episode ids are kept, normalized, up
        // to 10.
        List<Integer> matches = SearchTextUtils.matchingIndices(query, texts);
        for (Integer match : matches) {
            int index = match;
            if (PodcastProgress.isEpisodeId(mediaIds.get(index))) {
                result.add(PodcastProgress.normalizeId(mediaIds.get(index)));
            }
            if (result.size() >= 10) {
                break;
            }
        }
        return result;
    }

    public static ArrayList searchRecentPodcasts(PlayerService service, String label) {
        try {
            // Reads the cached recent-podcasts JSON; a missing or invalid file gives an empty
            // list.
            String json = PodcastFiles.readJsonIfValid(new File(service.getCacheDir(), "auto"), "recent_podcasts.json");
            if (json == null) {
                return new ArrayList<>();
            }
            // Any RuntimeException from parsing or item building is caught below and also gives an
            // empty list.
            Podcast[] podcasts = new Gson().fromJson(json, Podcast[].class);
            return service.buildPodcastItems(label, podcasts == null ? null : Arrays.asList(podcasts));
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static void sendChildren(PlayerService service, ArrayList<String> podcastIds, boolean sort, Consumer consumer) {
        if (podcastIds.isEmpty()) {
            consumer.accept(new ArrayList<>());
            return;
        }
        // Sorting a copy keeps the caller's list untouched.
        ArrayList<String> ids = new ArrayList<>(podcastIds);
        if (sort) {
            ids.sort(new SortComparator(1));
        }
        service.loadPodcasts(ids, new HashMap<>(), consumer);
    }

    /** Recherche vocale : flux radio d'abord, sinon podcasts via l'API. */
    public static void searchAndSend(PlayerService service, String rawQuery, Consumer consumer) {
        // Picks results from local stations unless the query mentions podcasts; otherwise, or when
        // no station matches, it asks the API for podcasts.
        String query = rawQuery == null ? "" : rawQuery.trim();
        boolean podcastRequested = false;
        // Any token found in PODCAST_WORDS skips the station search entirely.
        List<String> tokens = SearchTextUtils.tokenize(query);
        for (String token : tokens) {
            if (SearchTextUtils.PODCAST_WORDS.contains(token)) {
                podcastRequested = true;
                break;
            }
        }
        // directWord is only passed on to SearchCallback.
        boolean directWord = false;
        List<String> directTokens = SearchTextUtils.tokenize(query);
        for (String token : directTokens) {
            if (SearchTextUtils.RECENT_WORDS.contains(token)) {
                directWord = true;
                break;
            }
        }
        // Stop words removed; an empty keyword list means the query held nothing specific.
        List<String> keywords = SearchTextUtils.filterStopWords(query);
        if (!podcastRequested) {
            List<StationRepository.Station2> stations = StationRepository.loadStations(service);
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> texts = new ArrayList<>();
            for (StationRepository.Station2 station : stations) {
                names.add(station.name);
                String description = station.description;
                if (description == null) {
                    description = "";
                }
                texts.add(station.name + " " + description);
            }
            ArrayList<MediaItem> results = new ArrayList<>();
            String normalizedQuery = SearchTextUtils.normalize(query);
            int bestIndex = -1;
            if (!normalizedQuery.isEmpty()) {
                // 1. Nom de station identique à la requête
                for (int i = 0; i < names.size(); i++) {
                    // First choice: a station whose normalized name equals the whole normalized
                    // query.
                    if (normalizedQuery.equals(SearchTextUtils.normalize(names.get(i)))) {
                        bestIndex = i;
                        break;
                    }
                }
                if (bestIndex < 0) {
                    // 2. Plus long nom de station contenu dans la requête
                    int bestLength = 0;
                    // Second choice: the longest station name contained in the query as whole
                    // words.
                    for (int i = 0; i < names.size(); i++) {
                        String name = SearchTextUtils.normalize(names.get(i));
                        // Padding both sides with spaces enforces word boundaries: " radio jazz
                        // paris " contains " jazz " but not " jazzy ".
                        if (!name.isEmpty() && (" " + normalizedQuery + " ").contains(" " + name + " ")
                                && name.length() > bestLength) {
                            bestLength = name.length();
                            bestIndex = i;
                        }
                    }
                    if (bestIndex < 0) {
                        // 3. Première station dont le nom contient tous les mots-clés
                        List<String> queryKeywords = SearchTextUtils.filterStopWords(query);
                        // Third choice: the first station whose normalized name contains every
                        // keyword.
                        if (!queryKeywords.isEmpty()) {
                            for (int i = 0; i < names.size() && bestIndex < 0; i++) {
                                String name = SearchTextUtils.normalize(names.get(i));
                                boolean containsAll = true;
                                for (String keyword : queryKeywords) {
                                    if (!name.contains(keyword)) {
                                        containsAll = false;
                                        break;
                                    }
                                }
                                if (containsAll) {
                                    bestIndex = i;
                                }
                            }
                        }
                    }
                }
            }
            // The best station goes first; ranked matches follow, skipping that same index so it
            // is not listed twice.
            if (bestIndex >= 0) {
                results.add(service.toStreamItem(stations.get(bestIndex)));
            }
            List<Integer> ranked = SearchTextUtils.matchingIndices(query, texts);
            for (Integer index : ranked) {
                if (index != bestIndex) {
                    results.add(service.toStreamItem(stations.get(index)));
                }
            }
            // An empty query with nothing found falls back to the resume stream.
            if (results.isEmpty() && keywords.isEmpty()) {
                MediaItem resume = service.getResumeItem();
                if (resume != null) {
                    results.add(resume);
                }
            }
            if (!results.isEmpty()) {
                consumer.accept(results);
                return;
            }
        }
        // With no keywords the 10 most recent podcasts are returned through ApiCallback.
        if (keywords.isEmpty()) {
            ApiClient.getService().getTopPodcasts("getRecentPodcasts", 10, "YOUR_API_KEY")
                    .enqueue(new ApiCallback(service, consumer, 1));
            return;
        }
        // Only the keywords are sent to the search API; the full query goes to SearchCallback.
        String joined = String.join(" ", keywords);
        ApiClient.getService().searchContent("searchContent", joined, "YOUR_API_KEY")
                .enqueue(new SearchCallback(service, query, directWord, consumer));
    }

    /**
     * Playable and not browsable, with a title and no URI or artwork.
     */
    public static MediaItem buildSimplePlayableItem(String mediaId, String title) {
        Objects.requireNonNull(mediaId);
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title);
        metadataBuilder.setIsBrowsable(Boolean.FALSE);
        metadataBuilder.setIsPlayable(Boolean.TRUE);
        MediaMetadata metadata = metadataBuilder.build();
        return new MediaItem.Builder().setMediaId(mediaId).setMediaMetadata(metadata).build();
    }

    /** Ajoute les actions podcast (±15 s, favori, téléchargement, écouter plus tard) à la notification. */
    public final void addPodcastActions(NotificationCompat.Builder builder) {
        // Each action uses its own request code (2 to 6); the three menu intents differ only in
        // extras, which intent matching ignores, so shared codes would overwrite one another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent backward = new Intent(this, PlayerService.class);
        backward.setAction("action_skip_backward");
        builder.addAction(android.R.drawable.ic_media_rew, "\u23ea -15s", PendingIntent.getService(this, 2, backward, flags));
        Intent forward = new Intent(this, PlayerService.class);
        forward.setAction("action_skip_forward");
        builder.addAction(android.R.drawable.ic_media_ff, "\u23e9 +15s", PendingIntent.getService(this, 3, forward, flags));
        Intent favorite = new Intent(this, PlayerService.class);
        favorite.setAction("action_podcast_menu");
        favorite.putExtra("menu_action", "favorite");
        PendingIntent favoriteIntent = PendingIntent.getService(this, 4, favorite, flags);
        String podcastId = currentPodcastId;
        // The label is chosen from the favorites set at build time, so a toggle needs a
        // notification rebuild to show.
        builder.addAction(0, getString(podcastId != null && favoritesStore.getFavorites().contains(podcastId)
                ? R.string.notif_action_favorite_on
                : R.string.notif_action_favorite_off), favoriteIntent);
        Intent download = new Intent(this, PlayerService.class);
        download.setAction("action_podcast_menu");
        download.putExtra("menu_action", "download");
        PendingIntent downloadIntent = PendingIntent.getService(this, 5, download, flags);
        builder.addAction(0, getString(R.string.notif_action_download), downloadIntent);
        Intent listenLater = new Intent(this, PlayerService.class);
        listenLater.setAction("action_podcast_menu");
        listenLater.putExtra("menu_action", "listen_later");
        PendingIntent listenLaterIntent = PendingIntent.getService(this, 6, listenLater, flags);
        builder.addAction(0, getString(R.string.notif_action_listen_later), listenLaterIntent);
    }

    public final void applyBassBoostViaEqualizer(boolean enable) {
        Equalizer eq = equalizer;
        if (eq == null) {
            Log.e("PlayerService",
                    "\u274c applyBassBoostViaEqualizer: Equalizer est NULL - INITIALISATION \u00c9CHOU\u00c9E");
            return;
        }
        try {
            eq.getEnabled();
            // Reads the band count and the level range in millibels; enabling sets the first three
            // bands (fewer if the device has fewer) to 1000 below the maximum.
            short numberOfBands = equalizer.getNumberOfBands();
            short[] bandLevelRange = equalizer.getBandLevelRange();
            short minLevel = bandLevelRange[0];
            short maxLevel = bandLevelRange[1];
            if (enable) {
                // Relever les trois premières bandes (graves)
                equalizer.setEnabled(false);
                for (short band = 0; band < Math.min(3, numberOfBands); band++) {
                    // Example: with a range of -1500 to 1500, each low band is set to 500;
                    // disabling puts the same bands back to 0.
                    equalizer.setBandLevel(band, (short) (maxLevel - 1000));
                    equalizer.getBandLevel(band);
                }
                equalizer.setEnabled(true);
            } else {
                equalizer.setEnabled(false);
                for (short band = 0; band < Math.min(3, numberOfBands); band++) {
                    equalizer.setBandLevel(band, (short) 0);
                    equalizer.getBandLevel(band);
                }
                equalizer.setEnabled(true);
            }
            // The equalizer is left enabled in every case, since initAudioEffects turns it on for
            // the whole session.
            if (!equalizer.getEnabled()) {
                equalizer.setEnabled(true);
            }
        } catch (Exception e) {
            Log.e("PlayerService", "\u274c applyBassBoostViaEqualizer: Exception - " + e.getMessage());
            Log.e("PlayerService", "   Exception type: " + e.getClass().getSimpleName());
            Log.e("PlayerService", "   Stack trace: ", e);
        }
    }

    public final MediaItem buildPodcastItem(String mediaId, String[] texts) {
        // A cached remote URL comes first and the downloaded file is used only when none is
        // cached, the reverse of onAddMediaItems.
        String url = podcastUrls.get(mediaId);
        String localUri = resolveLocalPodcastUri(mediaId);
        if (url == null || url.isEmpty()) {
            url = localUri;
        }
        // Returns null when there is neither a cached nor a local URL; loadPodcasts then leaves
        // the slot empty.
        if (url == null) {
            return null;
        }
        String title = podcastTitles.get(mediaId);
        // Fallback texts are used only when the cache lacks a title or image; the artist has no
        // fallback text and defaults to the app name.
        if ((title == null || title.isEmpty()) && texts != null) {
            title = texts[0];
        }
        String image = podcastImages.get(mediaId);
        if ((image == null || image.isEmpty()) && texts != null) {
            image = texts[1];
        }
        String artist = podcastArtists.get(mediaId);
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title == null || title.isEmpty() ? getString(R.string.podcast_default_title) : title);
        metadataBuilder.setArtist(artist == null || artist.isEmpty() ? AppConfig2.appName() : artist);
        metadataBuilder.setIsBrowsable(Boolean.FALSE);
        metadataBuilder.setIsPlayable(Boolean.TRUE);
        // The subtitle (slot 2) is set only when the fallback texts provide a non-empty one.
        if (texts != null) {
            String subtitle = texts[2];
            if (subtitle != null && !subtitle.isEmpty()) {
                metadataBuilder.setSubtitle(texts[2]);
            }
        }
        if (image != null && !image.isEmpty()) {
            metadataBuilder.setArtworkUri(Uri.parse(image));
        }
        Objects.requireNonNull(mediaId);
        Uri uri = Uri.parse(url);
        MediaMetadata metadata = metadataBuilder.build();
        return new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMediaMetadata(metadata).build();
    }

    /** Diffuse le retard du direct (0 pour le direct). */
    public final void broadcastLiveDelay(long delayMs) {
        Intent intent = new Intent("player.LIVE_DELAY");
        intent.putExtra("extra_delay_ms", delayMs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * A user without a server id gets the fallback right away; otherwise the API is asked and
     * FavoritesCallback receives the same fallback.
     */
    public final SettableFuture loadFavorites(LibraryParams params) {
        String title = getString(R.string.auto_folder_favorites);
        SettableFuture future = SettableFuture.create();
        DispatchRunnable fallback = new DispatchRunnable(this, future, title, params, 0);
        int userId = UserPreferencesStore.getServerUserId(this);
        if (userId <= 0) {
            fallback.run();
            return future;
        }
        ApiClient.getService()
                .getFavoritesSnapshot("getFavoritesPodcasts", String.valueOf(userId), "YOUR_API_KEY")
                .enqueue(new FavoritesCallback(this, future, title, params, fallback));
        return future;
    }

    /** Boutons personnalisés de la MediaSession (podcast : ±15 s, vitesse, favori ; toujours : minuterie). */
    public final ArrayList buildCustomLayout() {
        // Podcast mode adds four buttons (back, forward, speed, favorite), provided
        // speedController and favoritesStore exist; the sleep button is always added last.
        ArrayList<CommandButton> buttons = new ArrayList<>();
        if (isPodcast && speedController != null && favoritesStore != null) {
            buttons.add(buildCommandButton(1040473, "action_skip_backward",
                    getString(R.string.auto_btn_back15)));
            buttons.add(buildCommandButton(1040470, "action_skip_forward",
                    getString(R.string.auto_btn_forward15)));
            float speed = speedController.getSpeed();
            // The speed times 10 is rounded to pick an icon: 1.25 gives 12.5, rounded to 13,
            // sharing the 1.2 icon; 0.75 gives 8. Speeds not listed use the default icon.
            int rounded = Math.round(10.0F * speed);
            int speedIcon;
            switch (rounded) {
                case 5:  speedIcon = 62690; break;
                case 8:  speedIcon = 1045730; break;
                case 10: speedIcon = 61389; break;
                case 12:
                case 13: speedIcon = 62689; break;
                case 15: speedIcon = 62688; break;
                case 18: speedIcon = 1045728; break;
                case 20: speedIcon = 62699; break;
                default: speedIcon = 57448; break;
            }
            buttons.add(buildCommandButton(speedIcon, "action_cycle_speed",
                    getString(R.string.auto_btn_speed, PlaybackSpeed.formatSpeed(speed))));
            String podcastId = currentPodcastId;
            boolean isFavorite = podcastId != null && favoritesStore.getFavorites().contains(podcastId);
            buttons.add(buildCommandButton(isFavorite ? 1042557 : 59517, "action_favorite",
                    getString(isFavorite ? R.string.auto_btn_favorite_remove
                            : R.string.auto_btn_favorite_add)));
        }
        // The sleep icon and label show whether a timer step is chosen, and the label includes its
        // minutes.
        CommandButton.Builder sleepButton = new CommandButton.Builder(0);
        sleepButton.setCustomIconResId(sleepMinutesLeft > 0 ? R.drawable.ic_sleep_on
                : R.drawable.ic_sleep);
        sleepButton.setSessionCommand(new SessionCommand("action_sleep_timer", Bundle.EMPTY));
        int minutes = sleepMinutesLeft;
        sleepButton.setDisplayName(minutes > 0 ? getString(R.string.auto_btn_sleep_on, Integer.valueOf(minutes))
                : getString(R.string.auto_btn_sleep));
        buttons.add(sleepButton.build());
        return buttons;
    }

    /**
     * Podcasts without an audio URL are skipped; the others are cached first so later lookups by
     * media id find them.
     */
    public final ArrayList buildPodcastItems(String label, List list) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if (list != null) {
            for (Podcast podcast : (List<Podcast>) list) {
                String audioUrl = podcast.getAudioUrl();
                if (audioUrl != null && !audioUrl.isEmpty()) {
                    cachePodcastInfo(podcast);
                    String mediaId = "podcast_" + podcast.getId();
                    MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                    metadataBuilder.setTitle(podcast.getTitle());
                    metadataBuilder.setArtist(podcast.getArtist());
                    metadataBuilder.setDescription(podcast.getExcerpt());
                    metadataBuilder.setSubtitle(podcast.getMetadataSubtitle());
                    metadataBuilder.setIsBrowsable(Boolean.FALSE);
                    metadataBuilder.setIsPlayable(Boolean.TRUE);
                    // A null image URL leaves the artwork unset.
                    if (podcast.getImageUrl() != null) {
                        metadataBuilder.setArtworkUri(Uri.parse(podcast.getImageUrl()));
                    }
                    MediaMetadata metadata = metadataBuilder.build();
                    MediaItem.Builder itemBuilder = new MediaItem.Builder().setMediaId(mediaId)
                            .setMediaMetadata(metadata).build().buildUpon();
                    // The item is rebuilt so that the label becomes the description shown by
                    // controllers.
                    MediaMetadata.Builder labelled = metadata.buildUpon();
                    // The label replaces the description set from the excerpt above.
                    labelled.setDescription(label);
                    itemBuilder.setMediaMetadata(labelled.build());
                    items.add(itemBuilder.build());
                }
            }
        }
        return items;
    }

    /** Construit un MediaItem de flux complet (métadonnées et URL) avant la lecture. */
    public final MediaItem buildStreamCompleteMediaItem(String mediaId, String title, String description, Uri artworkUri, String audioUrl) {
        // An empty URL is recovered from the station found by the media id; an unknown id throws
        // IllegalArgumentException.
        String url;
        if (audioUrl != null && !audioUrl.isEmpty()) {
            url = audioUrl;
        } else {
            Log.e("PlayerService",
                    "\u274c CRITICAL: buildStreamCompleteMediaItem appel\u00e9 avec audioUrl vide pour: " + mediaId);
            StationRepository.Station2 station = StationRepository.findStation(this, mediaId);
            if (station == null) {
                throw new IllegalArgumentException("buildStreamCompleteMediaItem: URL vide pour flux inconnu: "
                        + mediaId);
            }
            url = station.streamUrl;
        }
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title);
        metadataBuilder.setDescription(description);
        metadataBuilder.setIsBrowsable(Boolean.FALSE);
        metadataBuilder.setIsPlayable(Boolean.TRUE);
        if (artworkUri != null) {
            metadataBuilder.setArtworkUri(artworkUri);
        }
        Objects.requireNonNull(mediaId);
        MediaMetadata metadata = metadataBuilder.build();
        Uri uri = Uri.parse(url);
        return new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMediaMetadata(metadata).build();
    }

    // ── Foreground ───────────────────────────────────────────────────────────

    public final void startForegroundNotification() {
        // Runs at most once until foregroundStarted is cleared again (by pause or stop); later
        // changes go through updateNotification.
        if (foregroundStarted) {
            return;
        }
        String title;
        String subtitle;
        // Empty texts fall back to the app name, and the subtitle to "loading" for podcasts or the
        // live label for streams.
        if (isPodcast) {
            title = nowTitle.isEmpty() ? AppConfig2.appName() : nowTitle;
            subtitle = nowSubtitle.isEmpty() ? getString(R.string.chargement) : nowSubtitle;
        } else {
            title = nowTitle.isEmpty() ? AppConfig2.appName() : nowTitle;
            subtitle = nowSubtitle.isEmpty() ? getString(R.string.en_direct) : nowSubtitle;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "player_channel");
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(title);
        builder.setContentText(subtitle);
        builder.setPriority(-1);
        builder.setCategory("service");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (artworkBitmap != null) {
            builder.setLargeIcon(artworkBitmap);
        }
        MediaLibrarySession session = mediaSession;
        if (session != null) {
            // The media style links the notification to the session, so system controls follow the
            // player.
            builder.setStyle(new MediaStyleNotificationHelper.MediaStyle(session));
        }
        if (isPodcast) {
            addPodcastActions(builder);
        }
        addCommonActions(builder);
        Notification notification = builder.build();
        try {
            // From API 34 the foreground type must be passed; 1001 is the same id
            // updateNotification uses, so updates replace this notification.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(1001, notification);
            }
            // If the system refuses the foreground start, the flag stays false and the next call
            // tries again.
            foregroundStarted = true;
        } catch (IllegalStateException e) {
            // Démarrage au premier plan refusé par le système
        }
    }

    public final RadioStation getCurrentStation() {
        // Falls back to the first available stream and keeps it as current; with no streams an
        // empty RadioStation is returned without being stored.
        if (currentStation == null) {
            List<RadioStation> stations = new UserPreferencesStore(this).getAvailableStreams();
            if (!stations.isEmpty()) {
                currentStation = stations.get(0);
            }
        }
        if (currentStation != null) {
            return currentStation;
        }
        return new RadioStation();
    }

    public final String getCurrentStreamUrl() {
        try {
            ExoPlayer current = player;
            // Playback state 1 is IDLE; an idle player, no item or no local configuration all give
            // "".
            if (current != null && current.getPlaybackState() != 1 && player.getCurrentMediaItem() != null && player.getCurrentMediaItem().localConfiguration != null) {
                return player.getCurrentMediaItem().localConfiguration.uri.toString();
            }
        } catch (IllegalStateException e) {
            // Lecteur dans un état invalide
        }
        return "";
    }

    public final String getDefaultStreamUrl() {
        List<RadioStation> stations = new UserPreferencesStore(this).getAvailableStreams();
        if (!stations.isEmpty() && stations.get(0).streamUrl != null && !stations.get(0).streamUrl.isEmpty()) {
            return stations.get(0).streamUrl;
        }
        // The app-wide default is used only when the first configured station has no URL.
        return AppConfig2.defaultStreamUrl();
    }

    public final void initMediaSession() {
        MediaSession existing = mediaSession;
        // Any previous session is released before a new one is built.
        if (existing != null) {
            existing.release();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sessionActivityIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ExoPlayer sessionPlayer = player;
        MediaBrowserCallback callback = new MediaBrowserCallback();
        // The session needs the player from initPlayer; a null player throws here.
        Objects.requireNonNull(sessionPlayer);
        Bundle extras = new Bundle();
        Bundle sessionExtras = new Bundle();
        PendingIntent activity = sessionActivityIntent;
        Objects.requireNonNull(activity);
        // CacheBitmapLoader keeps the most recent bitmap request, so the same artwork URI is not
        // loaded twice in a row.
        CacheBitmapLoader bitmapLoader = new CacheBitmapLoader(new DataSourceBitmapLoader(this));
        mediaSession = new MediaLibrarySession.Builder(this, sessionPlayer, callback).setSessionActivity(activity)
                .setExtras(extras).setSessionExtras(sessionExtras).setBitmapLoader(bitmapLoader).build();
    }

    public final void initPlayer() {
        // Tampons : 15 s minimum, 50 s maximum, 2,5 s pour démarrer, 5 s après une coupure.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(15000, 50000, 2500, 5000).build();
        // The track selector is kept in a field because HlsQualityStore uses it to set stream
        // quality.
        trackSelector = new DefaultTrackSelector(this);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setLoadControl(loadControl);
        DefaultTrackSelector selector = trackSelector;
        builder.setTrackSelector(selector);
        player = builder.build();
        // The service itself is the first listener; two more listeners are added below and removed
        // in onDestroy.
        player.addListener(this);

        // Complète les MediaItems sans URL et bascule en mode radio sur un changement de flux
        mediaItemListener = new Player.Listener() {
            @Override
            public final void onMediaItemTransition(MediaItem item, int reason) {
                if (item == null) {
                    return;
                }
                String mediaId = item.mediaId;
                if (mediaId == null) {
                    return;
                }
                // 3 : changement de playlist
                if (reason == 3 && StationRepository.findStation(PlayerService.this, mediaId) != null) {
                    // Reason 3 is a playlist change; switching to a station item puts the service
                    // back in radio mode, resets the speed and shows "loading" until stream
                    // metadata arrives.
                    isPodcast = false;
                    resetSpeed();
                    podcastTitle = "";
                    podcastArtist = getString(R.string.chargement);
                    podcastCover = "";
                    PlayerStateStore.getInstance().update("", getString(R.string.chargement), "");
                    StationRepository.Station2 station = StationRepository.findStation(PlayerService.this, item.mediaId);
                    if (station != null) {
                        currentStation = station.station;
                        if (station.mediaId != null && !station.mediaId.isEmpty()) {
                            RadioNowPlayingRepository.getInstance(getApplicationContext()).selectStation(station.station.name);
                        }
                    }
                }
                // Items arriving without a URI get one from their station or the podcast URL
                // cache; other items are left as they are.
                MediaItem.LocalConfiguration localConfig = item.localConfiguration;
                if ((localConfig == null || localConfig.uri == null) && !item.mediaId.isEmpty()) {
                    StationRepository.Station2 station = StationRepository.findStation(PlayerService.this, item.mediaId);
                    Uri uri;
                    if (station != null) {
                        uri = Uri.parse(station.streamUrl);
                    } else if (item.mediaId.startsWith("podcast_")) {
                        String url = podcastUrls.get(item.mediaId);
                        uri = url != null && !url.isEmpty() ? Uri.parse(url) : null;
                    } else {
                        uri = null;
                    }
                    if (uri != null) {
                        MediaItem.Builder itemBuilder = item.buildUpon();
                        itemBuilder.setUri(uri);
                        MediaItem resolved = itemBuilder.build();
                        ExoPlayer current = player;
                        // Replaces the item at the current index with the same item plus the
                        // resolved URI.
                        current.replaceMediaItem(current.getCurrentMediaItemIndex(), resolved);
                    }
                }
            }
        };
        player.addListener(mediaItemListener);
        // true lets the player manage audio focus itself.
        player.setAudioAttributes(MUSIC_ATTRIBUTES, true);
        ExoPlayer focusPlayer = player;
        // Pauses playback when audio becomes noisy, such as when headphones are unplugged.
        focusPlayer.setHandleAudioBecomingNoisy(true);
        ExoPlayer lockPlayer = player;
        // Verrous de réveil et Wi-Fi pendant la lecture d'un flux réseau.
        lockPlayer.setWakeMode(C.WAKE_MODE_NETWORK);

        // Vitesse de lecture sauvegardée pour les flux
        PlaybackSpeed speed = speedController;
        speed.player = player;
        speed.mediaType = "radio";
        // mediaType was just set to "radio", so the saved stream speed ("speed_stream") is always
        // the one applied here.
        String speedKey = "podcast".equals(speed.mediaType) ? "speed_podcast" : "speed_stream";
        float savedSpeed = speed.prefs.getFloat(speedKey, 1.0F);
        ExoPlayer speedPlayer = speed.player;
        if (speedPlayer != null) {
            speedPlayer.setPlaybackParameters(new PlaybackParameters(savedSpeed));
        }

        // The tracker reads positions from this player; savePosition in onDestroy uses the same
        // field.
        ExoPlayer trackedPlayer = positionTracker.player = player;
        // Sauvegarde des positions et passage en mode podcast sur changement d'épisode
        positionListener = new Player.Listener() {
            @Override
            public final void onMediaItemTransition(MediaItem item, int reason) {
                if (item == null) {
                    return;
                }
                String mediaId = item.mediaId;
                if (mediaId == null) {
                    return;
                }
                PlaybackHistory tracker = positionTracker;
                // The previous item's position is saved before currentMediaId moves to the new
                // item.
                String previousId = tracker.currentMediaId;
                if (previousId != null) {
                    ExoPlayer previousPlayer = tracker.player;
                    if (previousPlayer != null) {
                        tracker.savePosition(previousPlayer.getCurrentPosition(), tracker.player.getDuration(), previousId);
                    }
                }
                tracker.currentMediaId = mediaId;
                // Saved positions are stored under mediaId + "_position"; positive ones are loaded
                // into the tracker's map.
                long saved = tracker.prefs.getLong(mediaId.concat("_position"), 0L);
                if (saved > 0L && tracker.player != null) {
                    tracker.positions.put(mediaId, saved);
                }
                // The startup placeholder is not remembered in "auto_resume" and never switches to
                // podcast mode.
                if (!"startup_placeholder".equals(mediaId)) {
                    // An item counts as a podcast only with the "podcast_" prefix and an episode
                    // id; everything else is saved as a stream.
                    boolean isPodcastItem = mediaId.startsWith("podcast_") && PodcastProgress.isEpisodeId(mediaId);
                    getSharedPreferences("auto_resume", MODE_PRIVATE).edit()
                            .putString("kind", isPodcastItem ? "podcast" : "stream").putString("id", mediaId).apply();
                    if (isPodcastItem && !mediaId.equals(currentPodcastId)) {
                        String title = podcastTitles.get(mediaId);
                        if (title == null || title.isEmpty()) {
                            CharSequence metaTitle = item.mediaMetadata.title;
                            title = metaTitle != null ? metaTitle.toString()
                                    : getString(R.string.podcast_default_title);
                        }
                        String artist = podcastArtists.get(mediaId);
                        if (artist == null || artist.isEmpty()) {
                            CharSequence metaArtist = item.mediaMetadata.artist;
                            artist = metaArtist != null ? metaArtist.toString() : AppConfig2.appName();
                        }
                        String image = podcastImages.get(mediaId);
                        if (image == null) {
                            Uri artwork = item.mediaMetadata.artworkUri;
                            image = artwork != null ? artwork.toString() : "";
                        }
                        long savedPosition = positionTracker.getResumePosition(mediaId);
                        // The larger of the parked seek and the saved position wins, so a seek
                        // parked by onAddMediaItems is not lowered.
                        if (savedPosition > pendingSeekMs) {
                            pendingSeekMs = savedPosition;
                        }
                        isPodcast = true;
                        currentPodcastId = mediaId;
                        podcastTitle = title;
                        podcastArtist = artist;
                        podcastCover = image;
                        // The title is shown with a microphone emoji prefix; the subtitle prefers
                        // the tracker's resume label over the artist.
                        nowTitle = "\ud83c\udf99\ufe0f " + title;
                        String progressLabel = positionTracker.formatResumeLabel(mediaId);
                        nowSubtitle = progressLabel != null ? progressLabel : artist;
                        updateNowPlaying(nowTitle, nowSubtitle, image, null);
                    }
                }
                // Buttons are rebuilt on every transition, since podcast mode may have changed.
                updateMediaSessionActions();
            }

            @Override
            public final void onPlaybackStateChanged(int state) {
                // Sauvegarde périodique (5 s min.) quand le lecteur est prêt
                if (state == 3) {
                    // READY recurs after each buffering pause, so saves are throttled to one every
                    // 5 s at most.
                    PlaybackHistory tracker = positionTracker;
                    if (tracker.currentMediaId != null && tracker.player != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - tracker.lastSaveTime >= 5000L) {
                            String id = tracker.currentMediaId;
                            tracker.savePosition(tracker.player.getCurrentPosition(), tracker.player.getDuration(), id);
                            tracker.lastSaveTime = currentTimeMillis;
                        }
                    }
                }
            }
        };
        trackedPlayer.addListener(positionListener);
    }

    public final boolean isPlaying() {
        Player current = player;
        return current != null && current.isPlaying();
    }

    public final boolean isExcerptPlaying(String url) {
        Player excerpt = excerptPlayer;
        if (excerpt != null && url != null) {
            // The excerpt's current URI, or "" when nothing is loaded; only an exact string match
            // with the given URL counts.
            String current = excerpt.getCurrentMediaItem() != null && excerptPlayer.getCurrentMediaItem().localConfiguration != null
                    ? excerptPlayer.getCurrentMediaItem().localConfiguration.uri.toString() : "";
            if (excerptPlayer.isPlaying() && url.equals(current)) {
                return true;
            }
        }
        return false;
    }

    /** URI du fichier téléchargé pour ce podcast, ou null. */
    public final String resolveLocalPodcastUri(String mediaId) {
        if (!PodcastProgress.isEpisodeId(mediaId)) {
            return null;
        }
        try {
            // A bad id makes parseInt throw; the catch below turns that into null.
            int podcastId = Integer.parseInt(PodcastProgress.normalizeId(mediaId));
            File file = PodcastDirs.podcastFile(getApplicationContext(), podcastId);
            if (file.exists() && file.length() > 0L) {
                return Uri.fromFile(file).toString();
            }
        } catch (RuntimeException e) {
            // Identifiant invalide
        }
        return null;
    }

    public final void broadcastPlayingState(boolean playing) {
        // Uses the same broadcast action as broadcastExcerptState, so receivers cannot tell the
        // main player's state from the excerpt's.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.talnodor.UPDATE_EXCERPT_UI").putExtra("isPlaying", playing));
    }

    /**
     * Gives the cached shows list, or null when the file is missing or unreadable.
     */
    public final List<Show> loadCachedShows() {
        try {
            String json = PodcastFiles.readJsonIfValid(new File(getCacheDir(), "auto"), "shows.json");
            if (json != null) {
                Show[] shows = new Gson().fromJson(json, Show[].class);
                if (shows != null) {
                    return Arrays.asList(shows);
                }
            }
        } catch (RuntimeException e) {
            // Cache illisible
        }
        return null;
    }

    public final void pausePlayback() {
        if (player != null) {
            if (!isPodcast) {
                // Only streams record the pause time, which resumePlayback turns into a live
                // delay.
                pauseStartedAt = SystemClock.elapsedRealtime();
            }
            player.pause();
            // DETACH leaves the notification visible but dismissable; clearing the flag lets the
            // next play re-enter the foreground.
            stopForeground(STOP_FOREGROUND_DETACH);
            foregroundStarted = false;
        }
    }

    /** Lance ou arrête l'extrait audio {@code id} (un second appel sur le même extrait l'arrête). */
    public final void playExcerpt(int id, String url) {
        // The try event is sent on every call, even when nothing is played.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "excerpt_try");
        params.put("content_type", "excerpt");
        Tracker.getInstance().sendEvent(null, "listen", "excerpt", params);
        // Plays only with a connected session and a non-blank URL.
        if (SessionManager.getInstance().connected && url != null && !url.trim().isEmpty()) {
            // Calling again with the excerpt that is playing pauses it instead of restarting it.
            if (excerptPlaying && excerptId == id) {
                Player excerpt = excerptPlayer;
                if (excerpt != null) {
                    excerpt.pause();
                }
                excerptPlaying = false;
                broadcastExcerptState(false);
                return;
            }
            Player main = player;
            // The main player is paused so the excerpt is not played over it.
            if (main != null && main.isPlaying()) {
                player.pause();
            }
            if (excerptPlaying) {
                stopExcerpt();
                broadcastExcerptState(false);
            }
            ExoPlayer excerpt = excerptPlayer;
            if (excerpt != null) {
                // The excerpt is stopped and cleared before the new URL is loaded; this method
                // prepares it and does not call play itself.
                excerpt.stop();
                excerptPlayer.clearMediaItems();
                MediaItem item = MediaItem.fromUri(url);
                excerptPlayer.setMediaItem(item);
                excerptPlayer.prepare();
                // A new PlaybackStateListener with this excerpt id is added on every start.
                excerptPlayer.addListener(new PlaybackStateListener(this, id));
                excerptPlaying = true;
                excerptId = id;
            }
        }
    }

    /** Prépare le dernier flux écouté au démarrage, puis reprend le podcast éventuel. */
    public final void startupPlaceholder() {
        if (player == null) {
            return;
        }
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(nowTitle);
        metadataBuilder.setArtist(nowSubtitle);
        // The placeholder shows the current texts with the app's bundled drawable as artwork.
        metadataBuilder.setArtworkUri(Uri.parse("android.resource://" + getPackageName() + "/2131230842"));
        MediaMetadata metadata = metadataBuilder.build();
        player.setPlaylistMetadata(metadata);
        String url = null;
        try {
            UserPreferencesStore store = prefs;
            if (store != null) {
                // The last stream URL is used when saved; otherwise the default stream.
                url = store.preferences.getString("last_played_stream_url", "");
            }
        } catch (RuntimeException e) {
            url = null;
        }
        if (url == null || url.isEmpty()) {
            url = getDefaultStreamUrl();
        }
        Uri uri = Uri.parse(url);
        // The id "startup_placeholder" is matched in onPlayerError for retries and skipped by the
        // position listener.
        MediaItem item = new MediaItem.Builder().setMediaId("startup_placeholder").setUri(uri)
                .setMediaMetadata(metadata).build();
        player.setMediaItem(item);
        player.prepare();
        // The stream starts right away unless the last session was a podcast, in which case
        // PlaceholderReplacer receives the resumed item.
        if (!"podcast".equals(getSharedPreferences("auto_resume", MODE_PRIVATE).getString("kind", ""))) {
            player.play();
            return;
        }
        resumeLastPodcast(new PlaceholderReplacer(this));
    }

    public final void updateMediaSessionActions() {
        MediaSession session = mediaSession;
        // Layout updates are skipped after destruction, and runtime errors from a closing session
        // are ignored.
        if (session != null && !destroyed) {
            try {
                ArrayList layout = buildCustomLayout();
                ImmutableList buttons = ImmutableList.copyOf(layout);
                session.setCustomLayout(buttons);
            } catch (RuntimeException e) {
                // Session en cours de fermeture
            }
        }
    }

    public final void resetSpeed() {
        ExoPlayer current = player;
        // Only the player's speed is reset, not the saved preference; the buttons are rebuilt
        // either way.
        if (current != null && current.getPlaybackParameters().speed != 1.0F) {
            player.setPlaybackParameters(new PlaybackParameters(1.0F));
        }
        updateMediaSessionActions();
    }

    public final void resumeLastPodcast(Consumer<MediaItem> consumer) {
        String id = getSharedPreferences("auto_resume", MODE_PRIVATE).getString("id", "");
        // A saved podcast episode is loaded on its own through loadPodcasts; QueueHeadConsumer
        // gets the result. Any other case delivers the resume stream, which can be null.
        if ("podcast".equals(getSharedPreferences("auto_resume", MODE_PRIVATE).getString("kind", ""))
                && PodcastProgress.isEpisodeId(id)) {
            loadPodcasts(Collections.singletonList(PodcastProgress.normalizeId(id)), new HashMap<>(),
                    new QueueHeadConsumer(this, consumer));
            return;
        }
        consumer.accept(getResumeItem());
    }

    public final void resumePlayback() {
        Player current = player;
        if (current == null) {
            return;
        }
        if (!isPodcast) {
            // Example: a stream paused 90 s ago resumes and broadcasts a live delay of 90 000 ms;
            // without a recorded pause it is 0.
            long delay = pauseStartedAt > 0L ? SystemClock.elapsedRealtime() - pauseStartedAt : 0L;
            pauseStartedAt = 0L;
            // Streams resume at volume 0 with an 800 ms fade-in; podcasts just play.
            player.setVolume(0.0F);
            player.play();
            fader.fadeIn(800L);
            broadcastLiveDelay(delay);
            return;
        }
        current.play();
    }

    public final void sendError(String message) {
        MediaSession session = mediaSession;
        if (session != null && !destroyed) {
            try {
                // Code -5 with a message cut to 40 characters.
                SessionError error = new SessionError(-5, SearchTextUtils.truncateWithEllipsis(40, message));
                session.sendError(error);
            } catch (RuntimeException e) {
                // Session en cours de fermeture
            }
        }
    }

    public final void setVolumeBoost(int level) {
        // A missing enhancer is recreated from the player's session; the gain in millibels is
        // applied with the effect briefly disabled.
        if (loudnessEnhancer == null) {
            ExoPlayer current = player;
            if (current != null) {
                initAudioEffects(current.getAudioSessionId());
            }
        }
        LoudnessEnhancer enhancer = loudnessEnhancer;
        if (enhancer != null) {
            try {
                enhancer.setEnabled(false);
                loudnessEnhancer.setTargetGain(level);
                loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {
                Log.e("PlayerService", "Erreur setVolumeBoostLevel: " + e.getMessage());
            }
        }
    }

    /** Passe à l'épisode suivant (direction > 0) ou précédent de la file de podcasts. */
    public final void skipEpisode(int direction) {
        // Moves through the episode queue under its lock and plays the chosen episode; nothing
        // happens outside podcast mode or at either end of the queue.
        PodcastQueue queue = podcastQueue;
        if (queue == null || !isPodcast) {
            return;
        }
        Podcast podcast = null;
        if (direction > 0) {
            if (!queue.hasNext()) {
                return;
            }
            PodcastQueue nextQueue = podcastQueue;
            // The index is checked again under the lock after hasNext, since the queue can change
            // between the two checks. Example: index 2 of 5 items moves to 3.
            synchronized (nextQueue) {
                if (!nextQueue.items.isEmpty()) {
                    int index = nextQueue.currentIndex;
                    if (index >= 0 && index + 1 < nextQueue.items.size()) {
                        nextQueue.currentIndex = index + 1;
                        podcast = (Podcast) nextQueue.items.get(index + 1);
                    }
                }
            }
        } else {
            boolean hasPrevious;
            synchronized (queue) {
                hasPrevious = queue.currentIndex > 0;
            }
            if (!hasPrevious) {
                return;
            }
            PodcastQueue previousQueue = podcastQueue;
            // Going back needs currentIndex > 0; it is re-read under the lock before moving, e.g.
            // 3 becomes 2.
            synchronized (previousQueue) {
                if (!previousQueue.items.isEmpty()) {
                    int index = previousQueue.currentIndex;
                    if (index >= 0 && index - 1 >= 0) {
                        previousQueue.currentIndex = index - 1;
                        podcast = (Podcast) previousQueue.items.get(index - 1);
                    }
                }
            }
        }
        if (podcast == null) {
            return;
        }
        if (player == null) {
            Log.e("PlayerService", "\u274c Podcast null ou player null");
            return;
        }
        // The artist is always the app name followed by " Podcast"; the cover comes from the
        // featured image.
        podcastTitle = podcast.getTitle();
        podcastArtist = AppConfig2.appName().concat(" Podcast");
        podcastCover = podcast.getFeaturedImage();
        currentPodcastId = String.valueOf(podcast.getId());
        String cover = podcastCover;
        String artUri = cover != null && !cover.isEmpty() ? podcastCover
                : "android.resource://" + getPackageName() + "/2131230842";
        PlayerStateStore.getInstance().update(podcastTitle, podcastArtist, artUri);
        getSharedPreferences("player_state", MODE_PRIVATE).edit().putBoolean("isPlayingPodcast", true).apply();
        nowTitle = podcastTitle;
        nowSubtitle = podcastArtist;
        String audioUrl = podcast.getAudioUrl();
        String url;
        if (audioUrl != null && !audioUrl.isEmpty()) {
            if (audioUrl.startsWith("/")) {
                url = "https://radio.example/".concat(audioUrl.substring(1));
            } else {
                url = audioUrl.replace("http://", "https://");
            }
        } else {
            url = "";
        }
        if (url != null && !url.isEmpty()) {
            File file = PodcastDirs.podcastFile(getApplicationContext(), podcast.getId());
            // A downloaded, non-empty file is played instead of the remote URL; playAudio then
            // sets podcast mode.
            playAudio(0, "podcast", file.exists() && file.length() > 0L ? Uri.fromFile(file).toString() : url);
            Intent intent = new Intent("ACTION_PODCAST_STATUS_CHANGED");
            intent.putExtra("isPlayingPodcast", true);
            intent.putExtra("podcastTitle", podcastTitle);
            intent.putExtra("podcastArtist", podcastArtist);
            intent.putExtra("podcastCover", podcastCover);
            intent.putExtra("podcastId", currentPodcastId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // The play is reported to the API once playback has been requested.
            ApiClient.getService()
                    .addPodcastPlay("addPodcastPlay", podcast.getId(), "YOUR_API_KEY")
                    .enqueue(new CodecUtils(5));
            updateNotification();
            return;
        }
        Log.e("PlayerService", "\u274c Podcast " + podcast.getId() + " sans URL audio valide");
        // An episode without a URL is logged and StartupTask is posted on the main thread.
        MainThreadExecutor.INSTANCE.execute(new StartupTask(this, 1));
    }

    public final void stopExcerpt() {
        Player excerpt = excerptPlayer;
        if (excerpt != null) {
            excerpt.pause();
            // Rewinding makes the excerpt start over next time; all UI handler callbacks are
            // cleared too.
            excerptPlayer.seekTo(0L);
        }
        excerptPlaying = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final MediaLibrarySession onGetSession(MediaSession.ControllerInfo controller) {
        // The same session is returned to every controller; access to the catalogue is checked in
        // onGetLibraryRoot.
        return mediaSession;
    }

    public final MediaItem toStreamItem(StationRepository.Station2 station) {
        String description = station.description;
        // An empty description shows the app name instead.
        String subtitle = description != null && !description.isEmpty() ? station.description : AppConfig2.appName();
        return buildStreamCompleteMediaItem(station.mediaId, station.name, subtitle, station.imageUri, station.streamUrl);
    }

    public final void toggleBassBoost() {
        ExoPlayer current = player;
        if (current == null) {
            Log.e("PlayerService", "toggleBassBoost: Player est null");
            return;
        }
        // Effects need a valid audio session; they are rebuilt when missing or bound to an older
        // session.
        int sessionId = current.getAudioSessionId();
        if (sessionId <= 0) {
            Log.e("PlayerService", "toggleBassBoost: audioSessionId invalide: " + sessionId);
            return;
        }
        if (bassBoost == null || equalizerSessionId != sessionId) {
            initAudioEffects(sessionId);
        }
        try {
            // The saved flag is flipped and applied through both the equalizer's low bands and
            // BassBoost; the new state is saved even if BassBoost itself is unsupported.
            boolean enabled = prefs.preferences.getBoolean("bass_boost_enabled", false);
            boolean newState = !enabled;
            if (!enabled) {
                applyBassBoostViaEqualizer(true);
                BassBoost boost = bassBoost;
                if (boost != null) {
                    try {
                        boost.setEnabled(true);
                        bassBoost.setStrength((short) 1000);
                    } catch (Exception e) {
                        // Effet non supporté
                    }
                }
            } else {
                applyBassBoostViaEqualizer(false);
                BassBoost boost = bassBoost;
                if (boost != null) {
                    try {
                        boost.setEnabled(false);
                    } catch (Exception e) {
                        // Effet non supporté
                    }
                }
            }
            prefs.preferences.edit().putBoolean("bass_boost_enabled", newState).apply();
        } catch (Exception e) {
            Log.e("PlayerService", "\u274c toggleBassBoost: Exception - " + e.getMessage(), e);
        }
    }

    public final void updateNotification() {
        // Does nothing until startForegroundNotification has succeeded; it then replaces
        // notification 1001 with fresh texts and actions.
        if (!foregroundStarted) {
            return;
        }
        String title;
        String subtitle;
        if (isPodcast) {
            title = nowTitle.isEmpty() ? AppConfig2.appName() : nowTitle;
            subtitle = nowSubtitle.isEmpty() ? getString(R.string.chargement) : nowSubtitle;
        } else {
            title = nowTitle.isEmpty() ? AppConfig2.appName() : nowTitle;
            subtitle = nowSubtitle.isEmpty() ? getString(R.string.en_direct) : nowSubtitle;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "player_channel");
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(title);
        builder.setContentText(subtitle);
        builder.setPriority(-1);
        builder.setCategory("service");
        // Ongoing, so the user cannot swipe the notification away while it shows.
        builder.setOngoing(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (artworkBitmap != null) {
            builder.setLargeIcon(artworkBitmap);
        }
        MediaLibrarySession session = mediaSession;
        if (session != null) {
            builder.setStyle(new MediaStyleNotificationHelper.MediaStyle(session));
        }
        addCommonActions(builder);
        if (isPodcast) {
            addPodcastActions(builder);
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.notify(1001, builder.build());
        }
    }

    /** Met à jour titre, sous-titre et image en cours (notification, widget, session). */
    public final void updateNowPlaying(String title, String subtitle, String imageUrl, byte[] artworkBytes) {
        // Nulls become "" for the stored fields; the widget below still receives the raw values.
        String safeTitle = title == null ? "" : title;
        String safeSubtitle = subtitle == null ? "" : subtitle;
        String appName = AppConfig2.appName();
        String liveLabel = getString(R.string.en_direct);
        nowTitle = safeTitle;
        nowSubtitle = safeSubtitle;
        // Artwork in order: given bytes are decoded on the scheduler, a new remote URL is
        // downloaded there, and otherwise the old bitmap is cleared and the notification
        // refreshed.
        if (artworkBytes != null && artworkBytes.length > 0) {
            scheduler.execute(() -> {
                Bitmap decoded = decodeScaledBitmap(artworkBytes);
                if (decoded != null) {
                    MainThreadExecutor.INSTANCE.execute(new PlayerRunnable(this, decoded, imageUrl, 1));
                }
            });
        } else if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.startsWith("android.resource")) {
            // A URL equal to the one already shown is not downloaded again.
            if (!imageUrl.equals(artworkUrl)) {
                scheduler.execute(new RunnableDispatcher(2, this, imageUrl));
            }
        } else if (artworkBitmap != null) {
            artworkBitmap = null;
            artworkUrl = imageUrl;
            updateNotification();
        }
        Player current = player;
        RadioWidgetProvider.sendWidgetUpdate(this, title, subtitle, current != null && current.isPlaying(), imageUrl);
        // The session metadata is updated on the main thread with the safe texts, the app name and
        // the live label.
        MainThreadExecutor.INSTANCE.execute(
                new PlayPodcastTask(this, safeTitle, safeSubtitle, appName, liveLabel, artworkBytes, imageUrl));
    }

    public final void broadcastExcerptState(boolean playing) {
        Intent intent = new Intent("com.talnodor.UPDATE_EXCERPT_UI").putExtra("isPlaying", playing);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void updatePodcastMetadata() {
        if (player == null || destroyed) {
            return;
        }
        try {
            String title = podcastTitle;
            // Fills in defaults (a default title, an empty artist, the bundled drawable) and
            // pushes them to the session and UI.
            String safeTitle = title == null || title.isEmpty()
                    ? getString(R.string.podcast_default_title) : title;
            String artist = podcastArtist;
            String safeArtist = artist != null && !artist.isEmpty() ? podcastArtist : "";
            String cover = podcastCover;
            String artUrl;
            if (cover != null && !cover.isEmpty()) {
                artUrl = podcastCover;
            } else {
                artUrl = null;
            }
            // Rien à compléter si titre, artiste et image sont déjà renseignés
            if (safeTitle.equals(podcastTitle) && safeArtist.equals(podcastArtist)) {
                // Nothing to do when the title and artist are already set and a cover exists.
                String currentCover = podcastCover;
                if (currentCover != null && !currentCover.isEmpty()) {
                    return;
                }
            }
            String fallbackArt = "android.resource://" + getPackageName() + "/2131230842";
            if (artUrl == null || artUrl.isEmpty()) {
                artUrl = fallbackArt;
            }
            // PlaybackCommand applies the texts on the main thread; a remote cover is also fetched
            // on the scheduler.
            MainThreadExecutor.INSTANCE.execute(new PlaybackCommand(this, safeTitle, safeArtist, artUrl, 0));
            if (artUrl != null && !artUrl.startsWith("android.resource")) {
                scheduler.execute(new AnimatedTaskRunnable(this, artUrl, safeTitle, safeArtist, 1));
            }
        } catch (Exception e) {
            Log.e("PlayerService", "\ud83d\udca5 Erreur updatePodcastMetadata", e);
        }
    }

    /** Ajoute les actions file d'attente et commande vocale à la notification. */
    public final void addCommonActions(NotificationCompat.Builder builder) {
        // Request codes 10 and 11 keep these two PendingIntents apart from the podcast actions (2
        // to 6).
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent queue = new Intent(this, PlayerService.class);
        queue.setAction("action_show_queue");
        PendingIntent queueIntent = PendingIntent.getService(this, 10, queue, flags);
        builder.addAction(0, getString(R.string.notif_action_queue), queueIntent);
        Intent voice = new Intent(this, PlayerService.class);
        voice.setAction("action_voice_control");
        PendingIntent voiceIntent = PendingIntent.getService(this, 11, voice, flags);
        builder.addAction(0, getString(R.string.notif_action_voice), voiceIntent);
    }

}
