// Library methods cut from src/main/java/app/ui2/ListenerAdapter.java (not built): media3 CeaUtil SEI
// consume, a media3-session remote task, media3 Player.Listener events (invoke), the media3-ui
// play/pause button handler and an androidx.credentials HiddenActivity onSuccess, merged by R8.
import android.os.RemoteException;

import com.google.android.gms.tasks.OnSuccessListener;

import app.cea.CaptionUtil;
import app.chat2.ControllerImpl;
import app.chat2.ControlsController;
import app.chat2.ControlsLayout;
import app.chat2.PlaybackControls;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.chat2.SessionPlayer;
import app.container.SeiMessageQueue;
import app.core.ListenerSet;
import app.core.ParsableBuffer;
import app.core.PlayerUtil;
import app.credentials.CredentialCallback;
import app.exo.DeviceVolumeInfo;
import app.extractor.SeiReader;
import app.player.MediaPlayer2;

    @Override
    public void consume(long timeUs, ParsableBuffer buffer) {
        // The time and buffer go straight to CaptionUtil.consume along with the outputs of the
        // SeiReader held in target.
        CaptionUtil.consume(timeUs, buffer, ((SeiReader) this.target).outputs);
    }

    @Override
    public void run(RemoteCallbackBinder binder, int sequence) throws RemoteException {
        RemoteController remoteController = (RemoteController) this.target;
        // The command goes through the remote controller's stub, tagged with the caller's sequence
        // number.
        binder.sendCommand(remoteController.stub, sequence);
    }

    @Override
    public void invoke(Object obj) {
        // Kind 9 reports volume and mute state. Kind 10 reports the N field of the outer object.
        // Every other kind reports the metadata of the snapshot's controller.
        switch (this.kind) {
            case 9:
                DeviceVolumeInfo volumeInfo = (DeviceVolumeInfo) this.target;
                MediaPlayer2.Listener listener = (MediaPlayer2.Listener) obj;
                boolean muted = volumeInfo.muted;
                listener.onDeviceVolumeChanged(volumeInfo.volume, muted);
                return;
            case 10:
                androidx.media3.exoplayer.e_2.b_2 handler = (androidx.media3.exoplayer.e_2.b_2) this.target;
                ((MediaPlayer2.Listener) obj).onStarted(handler.this$0.N);
                return;
            default:
                ControllerImpl.Snapshot snapshot = (ControllerImpl.Snapshot) this.target;
                ((MediaPlayer2.Listener) obj).onMetadataChanged(snapshot.controller.metadata);
                return;
        }
    }

    @Override
    public void onButtonClicked(ControlsLayout.Item item) {
        ControlsController controller = ((PlaybackControls) this.target).controller;
        SessionPlayer session = controller.session;
        // If the play button should show, play handling runs. Otherwise playback is paused only
        // when a session exists and command 1 is available, so a null session does nothing here.
        if (PlayerUtil.shouldShowPlayButton(session, controller.playIfSuppressed)) {
            PlayerUtil.handlePlayButton(session);
        } else if (session != null && session.isCommandAvailable(1)) {
            session.pause();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        CredentialCallback callback = (CredentialCallback) this.target;
        // The success value is passed unchanged to the credential callback.
        callback.invoke(obj);
    }
