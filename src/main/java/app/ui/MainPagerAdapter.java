package app.ui;

import android.util.SparseArray;

import app.ui2.GiphyPopularFragment;
import app.ui2.GiphyRecentFragment;
import app.ui2.GiphySearchFragment;
import app.ui2.GiphySearchSheet;

import java.lang.ref.WeakReference;

public final class MainPagerAdapter extends v5.b_2 {

    /**
     * Weak references, so this map does not keep fragments alive after the pager releases them;
     * entries may read null.
     */
    public final SparseArray<WeakReference<q1.g_2>> fragments;

    public MainPagerAdapter(final GiphySearchSheet dialog) {
        super(dialog.k(), dialog.b0);
        this.fragments = new SparseArray<>();
    }

    @Override
    public q1.g_2 createFragment(final int position) {
        // Positions 0 to 2 must match the count of 3; any other position throws.
        final q1.g_2 fragment = switch (position) {
            case 0 -> new GiphySearchFragment();
            case 1 -> new GiphyPopularFragment();
            case 2 -> new GiphyRecentFragment();
            default -> throw new IllegalArgumentException(Messages.withNumber(position, "Position invalide : "));
        };
        // A recreated fragment replaces the earlier entry for its position.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

}
