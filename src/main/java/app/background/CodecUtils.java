package app.background;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that ignores the answer (addPodcastPlay counts a play and needs no reply).
 * The library statics R8 merged into this class stand in library-copies/.
 */
public class CodecUtils implements Callback {
    public final int kind;

    public CodecUtils(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response result) {
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
    }
}
