/*
 * Process-wide holder of the current NowPlaying state and of a PlaybackInfo value, each exposed
 * through MutableLiveData. update cleans the incoming id, title and address and replaces the state
 * under lock only when something changed. It then publishes the state: directly on the main
 * thread, otherwise through postLatest, which reads the state again when the posted task runs.
 * reset clears both values with setValue, so it must run on the main thread. getInstance creates
 * the single instance lazily.
 */
package com.talnodor.player;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public final class PlayerStateStore {
    /**
     * volatile so the double-checked lock in getInstance never hands a partly built store to
     * another thread.
     */
    public static volatile PlayerStateStore instance;
    /**
     * Guards state; the LiveData values are written only after the lock is released.
     */
    public final Object lock = new Object();
    public PlayerService.NowPlaying state = new PlayerService.NowPlaying("", "", "", "", "", "", "");
    public final MutableLiveData<PlayerService.NowPlaying> stateLiveData;
    public final MutableLiveData<PlaybackInfo> trackLiveData;

    /**
     * Immutable value with a label (a null becomes ""), a duration in milliseconds and an index;
     * equals and hashCode use all three fields.
     */
    public static final class PlaybackInfo {
        public static final PlaybackInfo EMPTY = new PlaybackInfo("", 0L, 0);
        public final long durationMillis;
        public final int index;
        public final String label;

        public PlaybackInfo(String str, long durationMillis, int index) {
            this.label = str != null ? str : "";
            this.index = index;
            this.durationMillis = durationMillis;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof PlaybackInfo)) {
                return false;
            }
            PlaybackInfo playbackInfo = (PlaybackInfo) obj;
            return this.index == playbackInfo.index && this.durationMillis == playbackInfo.durationMillis && Objects.equals(this.label, playbackInfo.label);
        }

        @Override
        public final int hashCode() {
            // Example: label "x", duration 0 and index 1 give hash("x") + (0 + 31) × 31, which is
            // hash("x") + 961.
            return Objects.hashCode(this.label) + ((Long.hashCode(this.durationMillis) + (this.index * 31)) * 31);
        }

        @Override
        public final String toString() {
            Integer num = this.index;
            Long duration = this.durationMillis;
            Object[] objArr = {this.label, num, duration};
            // The field names are split from a fixed string, so the output reads
            // PlaybackInfo[a=label, b=index, c=duration].
            String[] names = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
            StringBuilder sb = new StringBuilder();
            sb.append(PlaybackInfo.class.getSimpleName());
            sb.append("[");
            for (int i = 0; i < names.length; i++) {
                sb.append(names[i]);
                sb.append("=");
                sb.append(objArr[i]);
                if (i != names.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append("]");
            return sb.toString();
        }
    }

    public PlayerStateStore() {
        PlayerService.NowPlaying nowPlaying = this.state;
        this.stateLiveData = new MutableLiveData<>(nowPlaying);
        this.trackLiveData = new MutableLiveData<>(PlaybackInfo.EMPTY);
    }

    /**
     * The unlocked read skips the lock once the instance exists; the second check inside stops two
     * threads that both saw null from building two stores.
     */
    public static PlayerStateStore getInstance() {
        if (instance == null) {
            synchronized (PlayerStateStore.class) {
                if (instance == null) {
                    instance = new PlayerStateStore();
                }
            }
        }
        return instance;
    }

    public static String removeLoneSurrogates(String str) {
        String strTrim = str.trim();
        int j = 0;
        for (int i = 0; i < strTrim.length(); i++) {
            if (Character.isSurrogate(strTrim.charAt(i))) {
                StringBuilder sb = new StringBuilder(strTrim.length());
                while (j < strTrim.length()) {
                    char ch = strTrim.charAt(j);
                    if (Character.isHighSurrogate(ch)) {
                        int next = j + 1;
                        if (next < strTrim.length() && Character.isLowSurrogate(strTrim.charAt(next))) {
                            sb.append(ch);
                            sb.append(strTrim.charAt(next));
                            // Moves onto the low half so that the j++ below steps past the whole
                            // pair.
                            j = next;
                        }
                    } else if (!Character.isLowSurrogate(ch)) {
                        sb.append(ch);
                    }
                    j++;
                }
                return sb.toString();
            }
        }
        return strTrim;
    }

    public static String sanitizeUrl(String str) {
        String strTrim = str.trim();
        return (strTrim.startsWith("http://") || strTrim.startsWith("https://") || strTrim.startsWith("android.resource://")) ? strTrim : "";
    }

    public final void reset() {
        PlayerService.NowPlaying nowPlaying = new PlayerService.NowPlaying("", "", "", "", "", "", "");
        synchronized (this.lock) {
            this.state = nowPlaying;
        }
        // setValue must run on the main thread, so reset has to be called there.
        this.stateLiveData.setValue(nowPlaying);
        this.trackLiveData.setValue(PlaybackInfo.EMPTY);
    }

    public final void update(String rawId, String rawTitle, String rawUrl) {
        String id = removeLoneSurrogates(rawId);
        String title = removeLoneSurrogates(rawTitle);
        String url = sanitizeUrl(rawUrl);
        PlayerService.NowPlaying updated;
        synchronized (this.lock) {
            PlayerService.NowPlaying nowPlaying = this.state;
            // If id, title and url equal the stored id, title and artist, the call returns without
            // notifying observers.
            if (id.equals(nowPlaying.id) && title.equals(nowPlaying.title) && url.equals(nowPlaying.artist)) {
                return;
            }
            // The other four fields are carried over from the previous state.
            updated = new PlayerService.NowPlaying(id, title, url, nowPlaying.subtitle, nowPlaying.excerpt, nowPlaying.imageUrl, nowPlaying.audioUrl);
            this.state = updated;
        }
        MutableLiveData<PlayerService.NowPlaying> liveData = this.stateLiveData;
        // setValue delivers at once on the main thread; other threads post to the main thread,
        // which then delivers the state stored at that moment.
        if (Looper.getMainLooper().isCurrentThread()) {
            liveData.setValue(updated);
        } else {
            postLatest();
        }
    }

    /** Posts to the main thread, which then delivers the state stored at that moment, not an older one. */
    public final void postLatest() {
        // The task reads state under the lock when it runs, so several quick updates from a
        // background thread end up delivering only the newest state. The identity check skips
        // setValue when that object is already the LiveData value.
        new Handler(Looper.getMainLooper()).post(() -> {
            PlayerService.NowPlaying current;
            synchronized (this.lock) {
                current = this.state;
            }
            if (stateLiveData.getValue() != current) {
                stateLiveData.setValue(current);
            }
        });
    }
}
