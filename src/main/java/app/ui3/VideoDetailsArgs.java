package app.ui3;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

/**
 * Navigation to the video news screen (FragmentVideoDetails) for the news item set under "newsId".
 */
public final class VideoDetailsArgs implements NavDirections {
    public final HashMap args = new HashMap();

    @Override
    public final int getActionId() {
        return R.id.action_global_videoDetails;
    }

    /**
     * When newsId was never set, the screen receives -1 and treats the video as missing.
     */
    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", this.args.containsKey("newsId") ? (int) this.args.get("newsId") : -1);
        return bundle;
    }
}
