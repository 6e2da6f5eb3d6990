package app.ui2;

import android.os.ResultReceiver;
import android.widget.Toast;

import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.CommandResult;
import app.chat2.ListUtils;
import app.futures.ResultFuture;
import app.media.ConstantsHolder;
import app.media.MediaLog;
import app.nav.NavDirections;
import app.playback.MediaSessionHolder;
import app.tasks.EntryTask;
import app.ui3.PodcastCategoryListArgs;
import app.updates.UpdateReceiver;
import app.util.AppUtils;
import com.talnodor.fragment.FragmentSettings;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import sharing.ShareHelper;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    public final void run() {
        int i = this.type;
        Object obj = this.argument;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                FragmentSettings fragmentSettings = (FragmentSettings) obj2;
                NavDirections navDirections = (NavDirections) obj;
                AppUtils.navigateSafely(fragmentSettings.requireView(), navDirections);
                return;
            case 1:
                CategoryGridFragment2 categoryGridFragment2 = (CategoryGridFragment2) obj2;
                PodcastCategoryListArgs podcastCategoryListArgs = (PodcastCategoryListArgs) obj;
                AppUtils.navigateSafely(categoryGridFragment2.requireView(), podcastCategoryListArgs);
                return;
            case 2:
                ChatUploadCallback chatUploadCallback = (ChatUploadCallback) obj2;
                String str = (String) obj;
                ChatFragment chatFragment = chatUploadCallback.fragment;
                Toast.makeText(chatFragment.getContext(), str, 0).show();
                chatFragment.sendButton.setEnabled(true);
                chatFragment.uploadProgress.setVisibility(8);
                return;
            case 3:
                BrowseController browseController = (BrowseController) obj2;
                BrowseItem.Entry entry = (BrowseItem.Entry) obj;
                ListUtils listUtils = browseController.utils;
                listUtils.dispatch(entry, Integer.MIN_VALUE, 1, ListUtils.wrap(new EntryTask(listUtils, entry)));
                return;
            case 4:
                Future future = (ResultFuture) obj2;
                ResultReceiver resultReceiver = (ResultReceiver) obj;
                CommandResult commandResult;
                try {
                    commandResult = (CommandResult) future.get();
                    ShareHelper.checkNotNull(commandResult, "SessionResult must not be null");
                } catch (CancellationException e) {
                    MediaLog.warn("Custom command cancelled", e);
                    commandResult = new CommandResult(1);
                } catch (ExecutionException | InterruptedException e2) {
                    MediaLog.warn("Custom command failed", e2);
                    commandResult = new CommandResult(-1);
                }
                resultReceiver.send(commandResult.resultCode, commandResult.resultData);
                return;
            case 5:
                MediaSessionHolder mediaSessionHolder = (MediaSessionHolder) obj2;
                Exception exc = (Exception) obj;
                androidx.media3.exoplayer.e_2.b_2 eventListener = mediaSessionHolder.listener;
                int i3 = ConstantsHolder.value;
                eventListener.this$0.r.h0(exc);
                return;
            default:
                UpdateReceiver.Pending pending = (UpdateReceiver.Pending) obj2;
                UpdateReceiver updateReceiver = (UpdateReceiver) obj;
                updateReceiver.apply(pending.first, pending.second);
                return;
        }
    }
}
