/*
 * Supplies the three pages of the GIF search sheet, search, popular and recent, created on demand
 * by position. The adapter is tied to the sheet's child fragment manager and lifecycle and keeps a
 * weak reference to each page it creates.
 */
package app.ui;

import android.util.SparseArray;

import app.ui2.GiphyPopularFragment;
import app.ui2.GiphyRecentFragment;
import app.ui2.GiphySearchFragment;
import app.ui2.GiphySearchSheet;

import java.lang.ref.WeakReference;

public final class MainPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    /**
     * Weak references let pages be looked up by position without keeping destroyed fragments
     * alive; a recreated page replaces the entry at its position.
     */
    public final SparseArray<WeakReference<androidx.fragment.app.Fragment>> fragments;

    public MainPagerAdapter(final GiphySearchSheet dialog) {
        super(dialog.getChildFragmentManager(), dialog.getLifecycle());
        this.fragments = new SparseArray<>();
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(final int position) {
        final androidx.fragment.app.Fragment fragment = switch (position) {
            case 0 -> new GiphySearchFragment();
            case 1 -> new GiphyPopularFragment();
            case 2 -> new GiphyRecentFragment();
            // getItemCount returns 3, so the pager only asks for positions 0 to 2; the message
            // includes the bad position.
            default -> throw new IllegalArgumentException(ResultMapper.concatInt(position, "Position invalide : "));
        };
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

}
