package app.ui2;

import android.content.Context;
import android.os.RemoteException;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.talnodor.api.models.Show;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.fragment.FragmentShows;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slyradiotv.SlyFirebaseMessagingService;
import com.talnodor.utils.UserPreferencesStore;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat2.BrowseItem;
import app.chat2.ChatController;
import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import app.chat2.ServiceConnections;
import app.core2.NotificationCategories;
import app.player.MediaPlayer2;
import app.ui.ShowsAdapter;
import app.ui.WeekSectionAdapter;
import app.ui3.ChatPermissionListener;
import callbacks.ResultHandler;
import listeners.ChangeListener;
import listeners.StringListener;
import loading.Results;
import pagination.ArtistsDataSource;
import state.StateHolder.StateCallback;
import sync.DataSync;
import syncdata.SyncItem;
import syncguard.SyncGuard;

/**
 * Implements many callback interfaces. Each method casts target to its own expected type, so an
 * instance works only for the interface matching the target it was built with. Only onSuccess
 * reads type.
 */
public final class EventHandler implements WeekSectionAdapter.WeekSectionListener, StringListener, MediaChooserFragment.IdCallback, ChangeListener, StateCallback, ServiceConnections.ServiceConnectionCallback, ChatController.ChatTask, PermissionVerificationController.PermissionCallback, OnSuccessListener, SyncGuard.CriticalTask {

    public final int type;

    public final Object target;

    public EventHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onIdReceived(String str) {
        VoiceRecorderSheet voiceRecorderSheet = new VoiceRecorderSheet();
        MediaChooserFragment mediaChooserFragment = (MediaChooserFragment) this.target;
        voiceRecorderSheet.recorder = mediaChooserFragment.audioRecorder;
        // The recorder sheet shares the fragment's recorder and hands the recorded file, together
        // with the received id, to VoiceFileConsumer.
        voiceRecorderSheet.fileCallback = new VoiceFileConsumer(mediaChooserFragment, str);
        // Shown only when the fragment is attached and its state is not yet saved. Showing a
        // DialogFragment after state is saved throws IllegalStateException.
        if (mediaChooserFragment.isAdded() && !mediaChooserFragment.isStateSaved()) {
            voiceRecorderSheet.show(mediaChooserFragment.getParentFragmentManager(), "voice_recorder");
        }
    }

    @Override
    public void accept(Object obj) {
        FragmentShows fragmentShows = (FragmentShows) this.target;
        BasicResponse basicResponse = (BasicResponse) obj;
        // Results that arrive after the view guard is off or the fragment is detached are dropped.
        if (((AtomicBoolean) fragmentShows.viewGuard.state).get() && fragmentShows.isAdded()) {
            // An unsuccessful response or missing data counts as no shows: the list is cleared and
            // the empty state is set.
            List<Show> shows = (!basicResponse.isSuccess() || basicResponse.getData() == null) ? null : ((ShowsListResponse) basicResponse.getData()).getShows();
            fragmentShows.showEmpty = shows == null || shows.isEmpty();
            ShowsAdapter showsAdapter = fragmentShows.showsAdapter;
            showsAdapter.allShows.clear();
            if (shows != null) {
                showsAdapter.allShows.addAll(shows);
            }
            // Reapplies the currently selected day filter to the refreshed list.
            showsAdapter.filterByDay(showsAdapter.selectedDay);
            // dataLoaded is set even after a failed response, so refreshUi treats loading as
            // finished.
            fragmentShows.dataLoaded = true;
            fragmentShows.refreshUi();
        }
    }

    @Override
    public Object apply(Object obj) {
        ArtistsDataSource artistsDataSource = (ArtistsDataSource) this.target;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(artistsDataSource);
        // Wraps any error in an ErrorResult instead of throwing.
        return new Results.Outcome.ErrorResult<>(th);
    }

    @Override
    public void onPermissionAction() {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        int i = PrivateChatActivity.unusedFlag;
        privateChatActivity.chatHelper.register(new ChatPermissionListener(privateChatActivity));
    }

    @Override
    public Object call() {
        DataSync dataSync = (DataSync) this.target;
        Iterator it = dataSync.source.items().iterator();
        while (it.hasNext()) {
            // Copies every source item into the sink, each with the argument 1. The method always
            // returns null.
            dataSync.sink.add((SyncItem) it.next(), 1);
        }
        return null;
    }

    @Override
    public void onResult(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        remoteCallbackBinder.sendResult(((ServiceConnections.ServiceConnectionHelper) this.target).holder.binder, i, null);
    }

    @Override
    public void invoke(Object obj) {
        ((MediaPlayer2.ResultListener) obj).onResult(((DataHolder) this.target).payload);
    }

    @Override
    public void onItemClick(BrowseItem.ItemListener itemListener) {
        ((ChatController) this.target).chatFragment.messages.loadMore();
    }

    @Override
    public void onSuccess(Object obj) {
        NotificationCategories.Category category;
        int i = this.type;
        Object target = this.target;
        switch (i) {
            // Type 8 expects a Context as target and the FCM token string as obj. The token is
            // saved locally, then sent to the server, both using the application context.
            case 8:
                Context context = (Context) target;
                String str = (String) obj;
                category = SlyFirebaseMessagingService.recentMessages;
                UserPreferencesStore.saveFcmToken(context.getApplicationContext(), str);
                SlyFirebaseMessagingService.sendTokenToServer(context.getApplicationContext(), str);
                return;
            // Every other type passes obj unchanged to the ResultHandler.
            default:
                ResultHandler resultHandler = (ResultHandler) target;
                int flag = HiddenActivity.c;
                resultHandler.invoke(obj);
                return;
        }
    }
}
