/*
 * Polls the now-playing endpoint through one shared instance, picks a single station from each
 * reply and publishes it to LiveData, a SharedPreferences cache and the PlayerStateStore. start
 * switches polling on, restores the cached station map and runs the first refresh. After that,
 * every reply or failure calls scheduleNext, which posts refreshRunnable after a delay based on
 * visibility, playback and the RefreshGate backoff. RefreshGate, locked on its own monitor, lets
 * one request run at a time and records a pending one. ForegroundObserver and selectStation
 * trigger extra refreshes between polls. getInstance must run first, because it sets appContext,
 * which every preference access uses.
 */
package app.repository;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.core2.AppState;
import app.core2.MainThreadHandler;
import app.core2.RefreshGate;
import app.library.RadioStation;
import app.network.ApiClient;
import app.session.SessionManager;

import com.talnodor.api.models.CurrentTrack;
import com.talnodor.api.models.NextTrack;
import com.talnodor.api.models.Station;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.RadioNowPlayingResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.utils.UserPreferencesStore;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dépôt du titre en cours de diffusion : interroge l'API périodiquement
 * et expose les résultats sous forme de LiveData.
 */
public final class RadioNowPlayingRepository {

    /**
     * Written only inside the synchronized getInstance; volatile so other threads read a fully
     * published reference.
     */
    public static volatile RadioNowPlayingRepository instance;
    /**
     * Set once, on the first getInstance call, from the caller's application context, and used for
     * all SharedPreferences and UserPreferencesStore access.
     */
    public static Context appContext;

    /**
     * Holds the last station map written to the cache. It is set from the restored cache in start
     * and replaced only when the selected station's title changes, so it can lag behind
     * nowPlayingLive.
     */
    public RadioNowPlayingResponse nowPlaying;

    // ── LiveData exposées à l'UI ──
    public final MutableLiveData<RadioNowPlayingResponse> nowPlayingLive = new MutableLiveData<>();
    public final MutableLiveData<Station> stationLive = new MutableLiveData<>();
    /**
     * Receives texts such as "API Error: 500", or "Network: " followed by the exception message.
     */
    public final MutableLiveData<String> errorLive = new MutableLiveData<>();
    /**
     * True while a request is in flight; it is posted true just before enqueue and false first
     * thing in both callbacks.
     */
    public final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();

    /**
     * Runs refreshRunnable now or after a delay; calling removeCallbacks with that runnable is how
     * queued polls are cancelled.
     */
    public final MainThreadHandler handler = new MainThreadHandler();

    /**
     * Set only by start and never cleared in this class; refresh, requestRefresh and scheduleNext
     * do nothing until it is true.
     */
    public volatile boolean started = false;
    // ── Orchestration du refresh (concurrence + backoff) ─────────────
    public final RefreshGate refreshState;

    // ── Dernier état observé ; null = état inconnu ────────────
    public Boolean foreground;

    /**
     * Kept in a field so that start registers this same observer instance.
     */
    public final ForegroundObserver foregroundObserver;

    /**
     * A single instance, so that removeCallbacks can find and cancel every queued run of it; each
     * run calls refresh.
     */
    public final Runnable refreshRunnable;

    // ════════════════════════════════════════════════════════════════
    //  SINGLETON
    // ════════════════════════════════════════════════════════════════

    public RadioNowPlayingRepository() {
        // The gate starts idle, with no request running, none pending and backoff zero, so the
        // first delay is not stretched.
        RefreshGate gate = new RefreshGate();
        gate.running = false;
        gate.pending = false;
        gate.backoff = 0;
        refreshState = gate;
        foreground = null;
        foregroundObserver = new ForegroundObserver(this);
        refreshRunnable = new Runnable() {
            @Override public void run() { refresh(); }
        };
        // Publishes an empty placeholder station, so stationLive has a value before the first
        // reply arrives.
        stationLive.postValue(new Station(null, null, null));
    }

    public static synchronized RadioNowPlayingRepository getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new RadioNowPlayingRepository();
        }
        return instance;
    }

    public final void refresh() {
        // Before start nothing runs and nothing is rescheduled, so early calls are dropped, not
        // queued.
        if (!started) return;

        boolean online;
        // If the network state cannot be read, the refresh proceeds as online.
        try { online = SessionManager.getInstance().connected; }
        catch (Throwable t) { online = true; }

        // OFFLINE → planifie la prochaine tentative.
        // ALREADY_RUNNING → marque un refresh en attente.
        RefreshGate gate = this.refreshState;
        RefreshGate.Decision decision;
        // Reading and updating running and pending happen under the gate's monitor, so two threads
        // can never both get GO.
        synchronized (gate) {
            if (!online) {
                decision = RefreshGate.Decision.OFFLINE;
            } else if (gate.running) {
                // A refresh requested during a request in flight is not lost: it is recorded as
                // pending on the gate instead of starting a second request.
                gate.pending = true;
                decision = RefreshGate.Decision.ALREADY_RUNNING;
            } else {
                gate.running = true;
                decision = RefreshGate.Decision.GO;
            }
        }
        boolean ok = switch (decision) {
            // Offline, the gate is left untouched and only the next poll is scheduled, so polling
            // continues at the cadence scheduleNext computes until the network returns.
            case OFFLINE         -> { scheduleNext(); yield false; }
            // No reschedule here, because the request in flight reschedules when it ends.
            case ALREADY_RUNNING -> false;
            case GO              -> true;
        };
        if (!ok) return;

        loadingLive.postValue(true);

        ApiClient.getService()
                .getNowPlaying("getNowPlaying")
                .enqueue(new Callback<BasicResponse<RadioNowPlayingResponse>>() {

                    @Override
                    public final void onResponse(Call<BasicResponse<RadioNowPlayingResponse>> call,
                                        Response<BasicResponse<RadioNowPlayingResponse>> r) {
                        loadingLive.postValue(false);

                        // Success needs a 2xx status, a body and the body's own success flag; any
                        // failed check goes to the error branch.
                        boolean success = r.isSuccessful()
                                && r.body() != null
                                && r.body().isSuccess();

                        if (success) {
                            RadioNowPlayingResponse data = r.body().getData();
                            // ── Sélection de la station ────────────────
                            String sel = appContext
                                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                                    .getString("radio_selected_station", "");

                            // Starts as the saved choice, which is an empty string when nothing
                            // was saved. For example, if "X" is saved but missing from the reply,
                            // and the favorites are [null, "B"] with "B" present, the target
                            // becomes "B".
                            String targetKey = sel;
                            // Station sélectionnée absente : premier favori disponible, sinon première station
                            if ((data == null || sel == null || sel.isEmpty()
                                    || data.getStationByName(sel) == null) && data != null) {
                                if (sel != null && !sel.isEmpty()) {
                                    Objects.toString(data.getAllStations().keySet());
                                }
                                boolean found = false;
                                // Favorites are tried in the order getAvailableStreams returns
                                // them; the first whose non-empty name exists in this reply wins.
                                for (RadioStation favorite : new UserPreferencesStore(appContext).getAvailableStreams()) {
                                    if (favorite != null) {
                                        String name = favorite.name;
                                        if (name != null && !name.isEmpty()
                                                && data.getStationByName(favorite.name) != null) {
                                            targetKey = favorite.name;
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    // With no matching favorite, the reply's first station key is
                                    // used; if the map is empty, targetKey keeps the saved value.
                                    Iterator<String> keys = data.getAllStations().keySet().iterator();
                                    if (keys.hasNext()) {
                                        targetKey = keys.next();
                                    }
                                }
                            }

                            // Data can still be null after a successful body; nothing is published
                            // then, but the poll is still finished and rescheduled below.
                            if (data != null) {
                                Station currentStation = data.getStationByName(targetKey);
                                if (currentStation != null) {
                                    CurrentTrack currentTrack = currentStation.getCurrentTrack();
                                    // A reply whose chosen station has no title, or only
                                    // whitespace, is ignored entirely: nowPlayingLive, the cache
                                    // and the player store all stay as they were.
                                    if (currentTrack != null && currentTrack.getTitle() != null
                                            && !currentTrack.getTitle().trim().isEmpty()) {
                                        nowPlayingLive.postValue(data);

                                        // ── Met à jour le cache seulement si la piste a changé ──
                                        boolean trackChanged = true;
                                        // With no previous cache, the reply always counts as a
                                        // change and is written.
                                        if (nowPlaying != null) {
                                            Station old = nowPlaying.getStationByName(targetKey);
                                            String oldTitle = old != null && old.getCurrentTrack() != null
                                                    ? old.getCurrentTrack().getTitle() : null;
                                            Station fresh = data.getStationByName(targetKey);
                                            String title = fresh != null && fresh.getCurrentTrack() != null
                                                    ? fresh.getCurrentTrack().getTitle() : null;
                                            // Only the chosen station's title is compared, so if
                                            // it stays "A" while other stations change, the cache
                                            // keeps the older map.
                                            trackChanged = !Objects.equals(oldTitle, title);
                                        }

                                        if (trackChanged) {
                                            nowPlaying = data;
                                            // Saves the whole station map as JSON, which start
                                            // reads back through StationMapType; the timestamp
                                            // goes into a second edit.
                                            appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                                                    .edit()
                                                    .putString("radio_cached_data",
                                                            new Gson().toJson(data.getAllStations()))
                                                    .apply();
                                            appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                                                    .edit()
                                                    .putLong("radio_cache_timestamp", System.currentTimeMillis())
                                                    .apply();
                                        }

                                        // Repeats the lookup made for currentStation with the same
                                        // key.
                                        Station st = data.getStationByName(targetKey);
                                        if (st != null) {
                                            stationLive.postValue(st);
                                            PlayerStateStore store = PlayerStateStore.getInstance();
                                            PlayerService.NowPlaying current;
                                            // Snapshots the player state under store.lock, the
                                            // same lock the next-track update below uses.
                                            synchronized (store.lock) {
                                                current = store.state;
                                            }
                                            CurrentTrack ct = st.getCurrentTrack();
                                            // Metadata and timing are pushed only when the
                                            // station's title differs from the stored state's id,
                                            // so repeated polls of the same track leave the player
                                            // alone.
                                            if (ct != null && !Objects.equals(ct.getTitle(), current.id)) {
                                                store.update(ct.getTitle(), ct.getArtist(), ct.getCoverUrl());
                                                String videoClipUrl = ct.getVideoClipUrl();
                                                int elapsedSeconds = ct.getElapsedSeconds();
                                                MutableLiveData<PlayerStateStore.PlaybackInfo> timingLive = store.trackLiveData;
                                                // Pairs the server's elapsed seconds with the local
                                                // monotonic clock reading taken now.
                                                PlayerStateStore.PlaybackInfo timing = new PlayerStateStore.PlaybackInfo(
                                                        videoClipUrl, SystemClock.elapsedRealtime(), elapsedSeconds);
                                                // LiveData allows setValue only on the main thread;
                                                // from any other thread, postValue hands the value
                                                // over to it.
                                                if (Looper.getMainLooper().isCurrentThread()) {
                                                    timingLive.setValue(timing);
                                                } else {
                                                    timingLive.postValue(timing);
                                                }
                                            }
                                            NextTrack nt = st.getNextTrack();
                                            nextTrackUpdate:
                                            if (nt != null && !Objects.equals(nt.getTitle(), current.subtitle)) {
                                                // Null next-track fields become empty strings, so
                                                // the equals checks below never receive null.
                                                String subtitle = nt.getTitle() != null ? nt.getTitle() : "";
                                                String excerpt  = nt.getArtist() != null ? nt.getArtist() : "";
                                                String imageUrl  = nt.getCoverUrl() != null ? nt.getCoverUrl() : "";
                                                String cleanSubtitle = PlayerStateStore.removeLoneSurrogates(subtitle);
                                                String cleanExcerpt = PlayerStateStore.removeLoneSurrogates(excerpt);
                                                String cleanImageUrl = PlayerStateStore.sanitizeUrl(imageUrl);
                                                PlayerService.NowPlaying next;
                                                synchronized (store.lock) {
                                                    PlayerService.NowPlaying previous = store.state;
                                                    // Rien à publier si la piste suivante est inchangée
                                                    if (cleanSubtitle.equals(previous.subtitle)
                                                            && cleanExcerpt.equals(previous.excerpt)
                                                            && cleanImageUrl.equals(previous.imageUrl)) {
                                                        // Leaves the labeled block, which releases the lock
                                                        // and skips publishing when the cleaned values
                                                        // already match.
                                                        break nextTrackUpdate;
                                                    }
                                                    // Keeps id, title, artist and audioUrl from the
                                                    // latest state and replaces only the next-track
                                                    // fields, so the data store.update just wrote is
                                                    // kept.
                                                    next = new PlayerService.NowPlaying(previous.id, previous.title,
                                                            previous.artist, cleanSubtitle, cleanExcerpt,
                                                            cleanImageUrl, previous.audioUrl);
                                                    store.state = next;
                                                }
                                                MutableLiveData<PlayerService.NowPlaying> nowPlayingState = store.stateLiveData;
                                                if (Looper.getMainLooper().isCurrentThread()) {
                                                    nowPlayingState.setValue(next);
                                                } else {
                                                    // Delivers the state stored when the main thread runs it, as PlayerStateStore.update does.
                                                    store.postLatest();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                }   else {
                            // This branch also covers 2xx replies with no body or a false success
                            // flag, which produce messages such as "API Error: 200".
                            String msg = "API Error: " + r.code();
                            Log.e("RadioNowPlayingRepo", "❌ " + msg);
                            errorLive.postValue(msg);
                        }

                        // The regular poll is scheduled first. When finish returns true,
                        // requestRefresh then cancels that delayed run and posts an immediate one.
                        boolean again = refreshState.finish(success);
                        scheduleNext();
                        if (again) requestRefresh();
                    }

                    @Override
                    public final void onFailure(Call<BasicResponse<RadioNowPlayingResponse>> call,
                                        Throwable t) {
                        loadingLive.postValue(false);
                        String msg = "Network: " + t.getMessage();
                        Log.e("RadioNowPlayingRepo", "❌ " + msg);
                        errorLive.postValue(msg);
                        // A network failure is passed to finish as unsuccessful, the same as an
                        // API error.
                        boolean again = refreshState.finish(false);
                        scheduleNext();
                        if (again) requestRefresh();
                    }
                });
    }

    public final void requestRefresh() {
        if (!started) return;
        // Removing queued runs first merges repeated requests into one run, and cancels any
        // delayed poll, which that run or the request in flight schedules again.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }


    // ════════════════════════════════════════════════════════════════
    //  SCHEDULE
    // ════════════════════════════════════════════════════════════════
    public final void scheduleNext() {
        if (!started) return;
        // Cancelling first keeps at most one refreshRunnable queued.
        handler.removeCallbacks(refreshRunnable);

        PlayerService service = PlayerService.instance;
        boolean playing = service != null && service.isPlaying();
        // The short interval applies while AppState.visibleCount is above zero or the player
        // service reports playing.
        boolean visible = AppState.visibleCount > 0;

        long interval;
        int attempt;
        synchronized (refreshState) {   // snapshot cohérent backoff + cadence
            // The backoff is read under the gate's lock, the same monitor refresh uses.
            attempt  = refreshState.backoff;
            interval = (visible || playing) ? 5_000 : 60_000;
        }
        // Backoff exponentiel plafonné à 60 s.
        long base = Math.min(60_000L, interval << Math.max(0, Math.min(attempt, 4)));
        // Worked values: at 5 s with backoff 2, the delay is 5 000 << 2 = 20 000 ms. With backoff
        // 4 or more it would be 80 000 ms, so it is capped at 60 000. The 60 s idle interval is
        // never lengthened, and a negative backoff counts as zero.
        handler.postDelayed(refreshRunnable, base);
    }

    // ════════════════════════════════════════════════════════════════
    //  SÉLECTION UTILISATEUR
    // ════════════════════════════════════════════════════════════════

    public final void selectStation(String stationName) {
        // A null name is ignored: nothing is saved and no refresh runs.
        if (stationName == null) return;
        // Saved before the refresh, so the next reply selects this station.
        appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString("radio_selected_station", stationName)
                .apply();
        // Shows the station from the last published data at once, before the network answer;
        // null means nothing was published yet.
        RadioNowPlayingResponse data = nowPlayingLive.getValue();
        if (data != null) {
            Station st = data.getStationByName(stationName);
            if (st != null) {
                stationLive.postValue(st);
            }
        }
        // Goes through the gate, so while a request is in flight this only marks a refresh as
        // pending.
        refresh();
    }

    // ════════════════════════════════════════════════════════════════
    //  DÉMARRAGE
    // ════════════════════════════════════════════════════════════════

    public final void start() {
        // Repeated calls are ignored, and started is never reset here, so start does its work only
        // once per instance.
        if (started) return;
        started = true;

        // Observe l'état de SessionManager pour relancer un refresh.
        try {
            // LiveData requires observeForever to run on the main thread; any exception here is
            // swallowed and start carries on without the observer.
            SessionManager.getInstance().connectedLiveData.observeForever(foregroundObserver);
        } catch (Throwable ignored) { }

        // ── Restaurer le cache NowPlaying ──
        String legacyCache = appContext
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getString("radio_cached_data", null);
        // This key is written by the reply handler when the title changes; absent or empty means
        // no cache yet.
        if (legacyCache != null && !legacyCache.isEmpty()) {
            try {
                // StationMapType carries the generic Map<String, Station> type that Gson needs to
                // rebuild the map.
                Map<String, Station> allStations = new Gson()
                        .fromJson(legacyCache, new StationMapType().getType());
                if (allStations != null) {
                    nowPlaying = new RadioNowPlayingResponse(allStations);
                    // Observers see cached stations before the first network reply; stationLive is
                    // not updated from the cache.
                    nowPlayingLive.postValue(nowPlaying);
                }
            } catch (Exception e) {
                Log.e("RadioNowPlayingRepo", "❌ Erreur restauration cache", e);
            }
        }

        // Runs the first request; later ones come from scheduleNext, the observer or
        // selectStation.
        refresh();
    }

}
