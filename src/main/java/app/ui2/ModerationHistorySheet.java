/*
 * Shows moderation history in a bottom sheet as three swipeable tabs. The sheet inflates its
 * layout, wires an optional close button and binds a ViewPager2 to a TabLayout whose labels come
 * from a string array. The caller sets targetUserId before the view is created. That id goes to
 * the pager adapter, which passes it only to the user-search tab, and it also decides which tab
 * opens first.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.listeners.RetryClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

/**
 * MODÉRATION - ModerationHistorySheet
 * Bottom-sheet contenant un ViewPager2 + TabLayout (trois onglets d'historique de modération).
 */
public class ModerationHistorySheet extends BottomSheetDialogFragment {

    /** Identifiant de l'utilisateur ciblé ; s'il est renseigné (> 0), l'onglet de recherche s'ouvre. */
    public int targetUserId = 0;

    /**
     * Tab positions shared by createFragment and by the initial selection in onViewCreated.
     */
    private static final int TAB_MY_HISTORY = 0;
    private static final int TAB_SANCTIONS  = 1;
    private static final int TAB_USER_SEARCH = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(R.layout.fragment_moderation_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewPager2 viewPager = view.findViewById(R.id.modHistoryViewPager);
        TabLayout tabLayout  = view.findViewById(R.id.modHistoryTabLayout);
        ImageButton btnClose = view.findViewById(R.id.btnClose);

        // The close button may be absent from the layout. When present, its click goes to a shared
        // listener with kind 6 and this sheet.
        if (btnClose != null) {
            btnClose.setOnClickListener(new RetryClickListener(this, 6));
        }

        // The adapter is built on each view creation from the current targetUserId, so later
        // changes to the field do not reach an existing pager.
        viewPager.setAdapter(new ModerationPagerAdapter(this, targetUserId));
        // With three pages and a limit of two, every tab stays created once shown, whichever page
        // is visible.
        viewPager.setOffscreenPageLimit(2);

        // Labels des onglets
        String[] tabLabels = getResources().getStringArray(R.array.mod_history_tabs);
        // The adapter must be set before attach, or the mediator has nothing to bind to.
        // autoRefresh true keeps the tabs in step with adapter changes.
        new TabLayoutMediator(tabLayout, viewPager, true, new MultiCallback2(tabLabels, 1)).attach();

        // Utilisateur ciblé → onglet de recherche, sinon onglet Sanctions
        if (targetUserId > 0) {
            // smoothScroll false jumps straight to the tab. Example: targetUserId 42 opens tab 2,
            // while 0 or a negative value opens tab 1.
            viewPager.setCurrentItem(TAB_USER_SEARCH, false);
            return;
        }
        viewPager.setCurrentItem(TAB_SANCTIONS, false);
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // ADAPTATEUR INTERNE
    // ══════════════════════════════════════════════════════════════════════════════

    public static final class ModerationPagerAdapter extends FragmentStateAdapter {

        /**
         * User id captured when the adapter is built; only the search tab receives it.
         */
        public final int userId;

        public ModerationPagerAdapter(@NonNull ModerationHistorySheet sheet, int userId) {
            super(sheet.getChildFragmentManager(), sheet.getLifecycle());
            this.userId = userId;
        }

        /**
         * Fixed at three, one for each tab index.
         */
        @Override
        public int getItemCount() { return 3; }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case TAB_SANCTIONS:
                    ModerationHistoryFragment2 f2 = new ModerationHistoryFragment2();
                    return f2;

                // The search fragment gets the id under "target_user_id", even when it is 0.
                case TAB_USER_SEARCH: {
                    ModerationHistoryFragment3 f3 = new ModerationHistoryFragment3();
                    Bundle args = new Bundle();
                    args.putInt("target_user_id", userId);
                    f3.setArguments(args);
                    return f3;
                }

                case TAB_MY_HISTORY:
                // Position 0, and any position other than 1 or 2, gives the personal-history
                // fragment with a null "channel_name" argument.
                default: {
                    ModerationHistoryFragment f = new ModerationHistoryFragment();
                    Bundle args = new Bundle();
                    args.putString("channel_name", null);
                    f.setArguments(args);
                    return f;
                }
            }
        }
    }
}
