// Library cases cut from src/main/java/app/chat/DeferredTask.java: media3-session lambdas: MediaLibraryServiceLegacyStub artwork future (case 1) and MediaNotificationManager custom command (case 2, with its command constructor)
import android.os.Bundle;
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
import app.player.MediaItem;
import app.results.ResultFutures;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
            case 1: {
                ListenableFuture rawFuture = (ListenableFuture) first;
                CompletableTask resultFuture = (CompletableTask) second;
                MediaItem mediaItem = (MediaItem) third;
                Bitmap bitmap = null;
                // If the future was cancelled or failed, a warning is logged and bitmap stays
                // null, so the result below still completes.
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
                // A disconnected controller is given the EMPTY set, so no command matches and
                // nothing is sent.
                CommandSet availableCommands = mediaController.isConnected() ? mediaController.getAvailableCommands() : CommandSet.EMPTY;
                CustomCommand cmd = null;
                Iterator iterator = availableCommands.commands.createIterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    CustomCommand c = (CustomCommand) iterator.next();
                    // Only custom commands (code 0) with an equal action match, and the first
                    // match wins.
                    if (c.code == 0 && c.action.equals(action)) {
                        cmd = c;
                        break;
                    }
                }
                if (cmd != null) {
                    controller.checkThread();
                    // The command set is read again after another thread check, and the command is
                    // sent only if it is still available.
                    CommandSet commands = mediaController.isConnected() ? mediaController.getAvailableCommands() : CommandSet.EMPTY;
                    if (commands.commands.contains(cmd)) {
                        CustomCommand command = new CustomCommand(args, action);
                        Bundle nonNull = Bundle.EMPTY;
                        controller.checkThread();
                        // When disconnected, a future failed with -100 stands in for the send, so
                        // the handler still gets an error.
                        ListenableFuture future = mediaController.isConnected() ? mediaController.sendCustomCommand(command) : ResultFutures.failedFuture(-100);
                        ChatActionHandler handler = new ChatActionHandler(action);
                        // With the direct executor, the handler runs on whichever thread completes
                        // the future, and it receives the action so an error can name it.
                        future.addListener(new FutureUtils.CallbackListener<>(future, handler), DirectExecutor.INSTANCE);
                    }
                }
                return;
            }

    public DeferredTask(CustomCommandRequest request, SessionController controller, String action, Bundle args) {
        // Kind 2 routes run to the custom command case; the request argument is not stored.
        this.kind = 2;
        this.first = controller;
        this.second = action;
        this.third = args;
    }
