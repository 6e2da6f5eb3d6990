// Library cases cut from src/main/java/app/ui2/NewsCategoryCallback.java (not built): media3-exoplayer
// DefaultAnalyticsCollector onEvents iteration (ListenerSet.IterationFinishedEvent) and a
// media3-session setPlaybackParameters remote task, merged by R8 into the app's callback group.
import android.os.Bundle;
import android.os.RemoteException;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsListener;
import app.chat2.ControllerStub;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.core.ListenerSet;
import app.player.FlagSet;
import app.player.MediaPlayer2;
import app.player.PlaybackParams;

    /**
     * Wraps the flag set and the collector's eventTimes in one Events object, then passes it with
     * the player from argument to the listener's onEvents.
     */
    @Override
    public void onIterationFinished(Object obj, FlagSet flags) {
        AnalyticsCollector collector = (AnalyticsCollector) this.target;
        MediaPlayer2 player = (MediaPlayer2) this.argument;
        ((AnalyticsListener) obj).onEvents(player, new AnalyticsListener.Events(flags, collector.eventTimes));
    }

    /**
     * Builds a fresh Bundle holding speed and pitch as floats under the PlaybackParams keys. It
     * then sends the Bundle with the controller's stub and the sequence number; a RemoteException
     * propagates.
     */
    @Override
    public void run(RemoteCallbackBinder binder, int sequence) throws RemoteException {
        RemoteController remoteController = (RemoteController) this.target;
        PlaybackParams params = (PlaybackParams) this.argument;
        ControllerStub stub = remoteController.stub;
        Bundle bundle = new Bundle();
        bundle.putFloat(PlaybackParams.KEY_SPEED, params.speed);
        bundle.putFloat(PlaybackParams.KEY_PITCH, params.pitch);
        binder.setPlaybackParameters(stub, sequence, bundle);
    }
