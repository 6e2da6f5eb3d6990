/*
 * Pages through team members one per screen, starting at a chosen position. The list and start
 * index come from static fields on ShareHelper, which are copied and then cleared so each handoff
 * is used once. When no list is waiting, the fragment navigates up instead.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import app.ui.TeamPagerAdapter;
import app.ui2.MixedCallbacks;
import sharing.ShareHelper;

import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public class FragmentTeamDetails extends Fragment {

    public ViewPager2 viewPager;
    public ArrayList<Team> items = new ArrayList<>();
    /**
     * Reset to 0 in onCreate and then replaced by the shared counter when a list is present.
     */
    public int selectedPosition = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPosition = 0;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_details, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager_team_details);

        // Les membres et la position sont transmis via ShareHelper, puis consommés
        ArrayList<Team> fromShareHelper = ShareHelper.items;
        if (fromShareHelper != null && !fromShareHelper.isEmpty()) {
            // Copying keeps the adapter's list intact after the shared field is set to null below.
            items = new ArrayList<>(fromShareHelper);
            // The index is not range-checked here. ViewPager2.setCurrentItem clamps it to the
            // adapter's item range.
            int safe = ShareHelper.counter;
            selectedPosition = safe;

            if (viewPager != null) {
                TeamPagerAdapter adapter = new TeamPagerAdapter(requireActivity(), items);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(selectedPosition, false);
                // Applied after the adapter and starting page are set.
                viewPager.setPageTransformer(new MixedCallbacks());
            }

            // Once cleared, a later onViewCreated with no new handoff takes the navigateUp branch.
            ShareHelper.items = null;
            ShareHelper.counter = 0;

        } else {
            // A null or empty shared list leaves this screen at once.
            Navigation.findNavController(view).navigateUp();
        }
    }
}
