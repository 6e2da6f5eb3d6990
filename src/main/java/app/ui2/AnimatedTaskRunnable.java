/*
 * Runs one of two deferred jobs chosen by mode, and casts the four Object arguments to the types
 * that mode expects. Mode 0 plays a burst of twelve tinted thumbs-up icons over a ViewGroup. Any
 * other mode asks PlayerService to download artwork for the second argument and, if bytes arrive,
 * posts a PlayStreamTask to the main thread. Callers must pass the arguments in the order each
 * case casts them, or run() throws ClassCastException.
 */
package app.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.Random;

import app.core2.MainThreadExecutor;
import app.library.PlayStreamTask;

public final class AnimatedTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 plays the burst, and 1 or any other value takes the artwork
     * branch.
     */
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    public AnimatedTaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
        this.fourthArg = obj4;
    }

    @Override
    public final void run() {
        int width;
        int height;
        switch (this.mode) {
            case 0:
                // Burst of thumbs-up icons floating upwards and fading out.
                ViewGroup viewGroup = (ViewGroup) this.firstArg;
                Context context = (Context) this.secondArg;
                int[] colors = (int[]) this.thirdArg;
                Random random = (Random) this.fourthArg;
                width = viewGroup.getWidth();
                height = viewGroup.getHeight();
                // A group that has not been laid out reports zero size, and the burst is then
                // skipped.
                if (width != 0 && height != 0) {
                    for (int i = 0; i < 12; i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(R.drawable.ic_thumb_up);
                        // colors needs at least three entries, because the index is 0 to 2.
                        imageView.setColorFilter(colors[random.nextInt(3)], PorterDuff.Mode.SRC_ATOP);
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
                        // Icons are 100 px wide, so x falls in 0..width-101, and max(...,1) keeps
                        // the bound positive for groups 100 px or narrower. For width 500, x is 0
                        // to 399.
                        imageView.setX(random.nextInt(Math.max(width - 100, 1)));
                        // Icons start 200 px above the bottom edge, so a 100 px icon begins fully
                        // inside the group.
                        imageView.setY(height - 200);
                        viewGroup.addView(imageView);
                        // Each icon drifts up to ±200 px sideways and rises 800–1199 px over
                        // 1200–1999 ms. The icon is removed from the group when it ends.
                        imageView.animate().translationXBy((random.nextFloat() - 0.5f) * 400.0f).translationYBy(-800 - random.nextInt(400)).rotationBy(random.nextInt(360)).alpha(0.0f).setDuration(random.nextInt(800) + 1200).withEndAction(new ActionRunnable2(4, viewGroup, imageView)).start();
                    }
                }
                break;
            case 1:
            default:
                PlayerService playerService = (PlayerService) this.firstArg;
                String str = (String) this.secondArg;
                String str2 = (String) this.thirdArg;
                String str3 = (String) this.fourthArg;
                // The download runs on whatever thread runs this runnable, and only the
                // PlayStreamTask moves to the main thread.
                byte[] artwork = playerService.downloadArtwork(str);
                // A null or empty download skips playback.
                if (artwork != null && artwork.length > 0) {
                    MainThreadExecutor.INSTANCE.execute(new PlayStreamTask(playerService, str2, str3, str, artwork));
                }
                break;
        }
        return;

    }
}
