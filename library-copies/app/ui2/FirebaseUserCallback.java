// Library method cut from src/main/java/app/ui2/FirebaseUserCallback.java (not built): a media3-exoplayer
// MediaSourceEventListener.EventDispatcher load-event lambda (renamed ResultAcceptor / TrackRenderer),
// merged by R8 into the app's Firebase-user callback.
import app.events.ResultAcceptor;
import app.tracks.SampleHolder;
import app.tracks.TrackData;
import app.tracks.TrackRenderer;

    @Override
    public final void accept(Object obj) {
        // first must be a RenderTarget; its two parts become the first two render arguments.
        TrackRenderer.RenderTarget renderTarget = (TrackRenderer.RenderTarget) this.first;
        TrackData trackData = (TrackData) this.second;
        SampleHolder sampleHolder = (SampleHolder) this.third;
        ((TrackRenderer) obj).render(renderTarget.first, renderTarget.second, trackData, sampleHolder);
    }

