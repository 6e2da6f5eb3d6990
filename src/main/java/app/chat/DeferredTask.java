package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.chat2.ArtworkHelper;
import app.chat2.ChatActionHandler;
import app.chat2.CommandSet;
import app.chat2.CustomCommand;
import app.chat2.CustomCommandRequest;
import app.chat2.SessionController;
import app.common.Logger;
import app.concurrent.CompletableTask;
import app.concurrent.DirectExecutor;
import app.concurrent.FutureUtils;
import app.concurrent.ListenableFuture;
import app.ui3.AdManager;
import app.library.DeferredPlayback;
import app.player.MediaItem;
import app.results.ResultFutures;

import com.talnodor.api.models.AdDTO;

import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * kind selects the job; first, second and third must match that kind's types. Unlike
 * BackgroundTask, the constructor takes kind last.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object first, Object second, Object third, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Bitmap thumbnail = (Bitmap) first;
                String url = (String) second;
                ImageView target = (ImageView) third;
                // Drops the frame if the view was rebound to another URL during extraction. A null
                // frame keeps the placeholder.
                if (thumbnail != null && url.equals(target.getTag())) target.setImageBitmap(thumbnail);
                return;
            }
            case 1: {
                ListenableFuture rawFuture = (ListenableFuture) first;
                CompletableTask resultFuture = (CompletableTask) second;
                MediaItem mediaItem = (MediaItem) third;
                Bitmap bitmap = null;
                // rawFuture must already be done. On failure or cancellation, resultFuture still
                // completes, with bitmap left null.
                try { bitmap = (Bitmap) FutureUtils.getDone(rawFuture); } catch (CancellationException | ExecutionException e) { Logger.warn("failed to get bitmap", e); }
                resultFuture.complete(ArtworkHelper.withArtwork(mediaItem, bitmap));
                return;
            }
            case 2: {
                SessionController controller = (SessionController) first;
                String action = (String) second;
                Bundle args = (Bundle) third;
                controller.checkThread();
                SessionController.Impl mediaController = controller.impl;
                // A disconnected controller counts as having no commands, so nothing is found or
                // sent.
                CommandSet availableCommands = mediaController.isConnected() ? mediaController.getAvailableCommands() : CommandSet.EMPTY;
                CustomCommand cmd = null;
                Iterator iterator = availableCommands.commands.createIterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    CustomCommand c = (CustomCommand) iterator.next();
                    // Only an entry with code 0 and the identical action string matches.
                    if (c.code == 0 && c.action.equals(action)) {
                        cmd = c;
                        break;
                    }
                }
                if (cmd != null) {
                    controller.checkThread();
                    // Availability is read again just before sending; the command goes out only if
                    // cmd is still listed.
                    CommandSet commands = mediaController.isConnected() ? mediaController.getAvailableCommands() : CommandSet.EMPTY;
                    if (commands.commands.contains(cmd)) {
                        CustomCommand command = new CustomCommand(args, action);
                        Bundle nonNull = Bundle.EMPTY;
                        controller.checkThread();
                        // If the connection is gone, a future already failed with -100 is used, so
                        // the handler still runs.
                        ListenableFuture future = mediaController.isConnected() ? mediaController.sendCustomCommand(command) : ResultFutures.failedFuture(-100);
                        ChatActionHandler handler = new ChatActionHandler(action);
                        // DirectExecutor runs the handler on whichever thread completes the
                        // future.
                        future.addListener(new FutureUtils.CallbackListener<>(future, handler), DirectExecutor.INSTANCE);
                    }
                }
                return;
            }
            default: {
                AdManager mgr = (AdManager) first;
                AdDTO ad = (AdDTO) second;
                DeferredPlayback cb = (DeferredPlayback) third;
                // loading makes this run once: it is set before the work and never cleared here,
                // so later runs return at once.
                if (mgr.loading) return;
                mgr.loading = true;
                mgr.logAd(ad, "interrupted");
                Context appCtx = mgr.appContext.getApplicationContext();
                // Stores the interruption time as last_ad_timestamp in UserPreferences; apply()
                // writes asynchronously.
                appCtx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("last_ad_timestamp", System.currentTimeMillis())
                        .apply();
                mgr.release();
                mgr.dismissSheet();
                // Callback runs last, after release and dismissal.
                cb.run();
            }
        }
    }

    /**
     * Builds a kind 2 task. request is not stored.
     */
    public DeferredTask(CustomCommandRequest request, SessionController controller, String action, Bundle args) {
        this.kind = 2;
        this.first = controller;
        this.second = action;
        this.third = args;
    }
}
