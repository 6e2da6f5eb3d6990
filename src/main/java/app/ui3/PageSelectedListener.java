package app.ui3;

import androidx.viewpager.widget.ViewPager;

import app.library.BackgroundTask;

/**
 * Écouteur de page du ViewPager qui exécute la tâche fournie.
 */
public final class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
    public final BackgroundTask callback;

    public PageSelectedListener(BackgroundTask callback) {
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        // The same task runs whatever position is passed.
        callback.run();
    }
}
