package app.library;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.OnBoardingActivity;


/**
 * Taches diverses : lecture d'une URL, affichage des boutons de l'onboarding.
 */
public final class BackgroundTask implements Runnable
{
    @Override
    public final void run()
    {
        // Mode 0 plays a URL on the service, and any other mode updates the onboarding buttons.
        switch (this.mode)
        {
            case 0:
            {
                PlayerService service = (PlayerService) target;
                String url = (String) arg1;
                String mediaId = (String) arg2;
                MediaMetadata metadata = (MediaMetadata) arg3;
                PlayerService instance = PlayerService.instance;
                // Sans URL, on lit le flux par defaut
                String streamUrl = url == null ? service.getDefaultStreamUrl() : url;
                Uri uri = Uri.parse(streamUrl);
                // Null metadata is replaced by MediaMetadata.EMPTY, so the item never carries null metadata.
                MediaItem item = new MediaItem.Builder().setMediaId(mediaId).setUri(uri)
                        .setMediaMetadata(metadata == null ? MediaMetadata.EMPTY : metadata).build();
                // The item is set on the player before prepare() and play() are called, in that order.
                service.player.setMediaItem(item);
                service.player.prepare();
                service.player.play();
                return;
            }
            default:
            {
                OnBoardingActivity activity = (OnBoardingActivity) target;
                ImageView nextButton = (ImageView) arg1;
                View doneView = (View) arg2;
                View otherView = (View) arg3;
                int currentItem = activity.viewPager.getCurrentItem();
                int count = activity.introCount;
                // Derniere page atteinte
                boolean lastPage = count > 0 && currentItem >= count - 1;
                nextButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
                doneView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
                otherView.setVisibility(lastPage ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }

    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public BackgroundTask(Object target, Object arg1, Object arg2, Object arg3, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
