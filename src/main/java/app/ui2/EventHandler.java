/*
 * Gathers several unrelated callbacks in one class, with target holding the object each callback
 * acts on. The callbacks open a voice-recorder sheet for chat, fill the shows list from a
 * response, turn a paging error into an error load result, request microphone permission for a
 * private chat, and save and upload a messaging token.
 */
package app.ui2;

import android.content.Context;


import androidx.paging.PagingSource;

import com.google.android.gms.tasks.OnSuccessListener;
import com.talnodor.api.models.Show;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.fragment.FragmentShows;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slyradiotv.SlyFirebaseMessagingService;
import com.talnodor.utils.UserPreferencesStore;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.ShowsAdapter;
import app.ui.WeekSectionAdapter;
import app.ui3.ChatPermissionListener;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import pagination.ArtistsDataSource;

/**
 * Implements many callback interfaces. Each method casts target to its own expected type, so an
 * instance works only for the interface matching the target it was built with. Only onSuccess
 * reads type (8: the FCM token).
 */
public final class EventHandler implements WeekSectionAdapter.WeekSectionListener, ChatFragment.IdCallback, Function, Consumer, MicPermissionSheet.MicPermissionCallback, OnSuccessListener {

    public final int type;

    public final Object target;

    public EventHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Builds the sheet so that it records through the chat fragment's offlineStore and passes the
     * resulting file, together with the given string, to a VoiceFileConsumer.
     */
    @Override
    public void accept2(String str) {
        VoiceRecorderSheet voiceRecorderSheet = new VoiceRecorderSheet();
        ChatFragment mediaChooserFragment = (ChatFragment) this.target;
        voiceRecorderSheet.recorder = mediaChooserFragment.offlineStore;
        voiceRecorderSheet.fileCallback = new VoiceFileConsumer(mediaChooserFragment, str);
        // Showing the sheet commits a fragment transaction, which throws after the state is saved,
        // so it is skipped in that case and when the fragment is detached.
        if (mediaChooserFragment.isAdded() && !mediaChooserFragment.isStateSaved()) {
            voiceRecorderSheet.show(mediaChooserFragment.getParentFragmentManager(), "voice_recorder");
        }
    }

    /**
     * Runs only while the loading tracker flag is set and the fragment is attached. A failed
     * response, null data or an empty list each end with an empty adapter and emptyVisible set to
     * true.
     */
    @Override
    public void accept(Object obj) {
        FragmentShows fragmentShows = (FragmentShows) this.target;
        BasicResponse basicResponse = (BasicResponse) obj;
        if (((AtomicBoolean) fragmentShows.loadingTracker.payload).get() && fragmentShows.isAdded()) {
            List<Show> shows = (!basicResponse.isSuccess() || basicResponse.getData() == null) ? null : ((ShowsListResponse) basicResponse.getData()).getShows();
            fragmentShows.emptyVisible = shows == null || shows.isEmpty();
            ShowsAdapter showsAdapter = fragmentShows.adapter;
            // Clearing first makes each response replace the list instead of appending to it.
            showsAdapter.allShows1.clear();
            if (shows != null) {
                showsAdapter.allShows1.addAll(shows);
            }
            // Filtering again with the day already selected keeps the user's day choice across
            // reloads. After that, dataReady is set and the content is shown.
            showsAdapter.filterByDay(showsAdapter.selectedDay1);
            fragmentShows.dataReady = true;
            fragmentShows.showContent();
        }
    }

    /**
     * Turns a thrown error into a LoadResult.Error, so the paging library receives the failure as
     * a result and not as an exception. The data source is only null-checked.
     */
    @Override
    public Object apply(Object obj) {
        ArtistsDataSource artistsDataSource = (ArtistsDataSource) this.target;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(artistsDataSource);
        return new PagingSource.LoadResult.Error<>(th);
    }

    @Override
    public void onPermissionAction() {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        int i = PrivateChatActivity.DEFAULT_VALUE;
        // The listener passed here is bound to the same activity that asked for the permission.
        privateChatActivity.chatHelper.requestAudioPermission(new ChatPermissionListener(privateChatActivity));
    }

    /**
     * Only type 8 acts, and it takes the result as the token string. Any other type does nothing.
     */
    @Override
    public void onSuccess(Object obj) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 8:
                Context context = (Context) target;
                String str = (String) obj;
                // The token is saved locally before it is sent to the server, both calls using the
                // application context rather than the caller's context.
                UserPreferencesStore.saveFcmToken(context.getApplicationContext(), str);
                SlyFirebaseMessagingService.sendTokenToServer(context.getApplicationContext(), str);
                return;
        }
    }
}
