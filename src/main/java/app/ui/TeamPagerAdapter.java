/*
 * Supplies one detail page per team to a ViewPager2, building each page from the team at that
 * position. The list is held by reference, not copied, so its size must stay in step with what the
 * pager was last told.
 */
package app.ui;

import android.os.Bundle;

import com.talnodor.api.models.Team;

import app.ui2.TeamDetailFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TeamPagerAdapter
        extends FragmentStateAdapter {
    public final List<Team> teams;

    public TeamPagerAdapter(FragmentActivity activity, ArrayList teams) {
        super(
                activity
                        .getSupportFragmentManager(),
                activity.getLifecycle()
        );
        this.teams = teams;
    }

    @Override
    public final int getItemCount() {
        return teams.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Each page receives the team's text fields as string arguments; a null field is stored as
        // null.
        Team t = teams.get(position);
        Fragment fragment = new TeamDetailFragment();
        Bundle args = new Bundle();

        args.putString(
                "arg_name",
                t.getName()
        );
        args.putString(
                "arg_role",
                t.getRole()
        );
        args.putString(
                "arg_image_url",
                t.getImageUrl()
        );
        args.putString(
                "arg_bio",
                t.getBio()
        );
        args.putString(
                "arg_town",
                t.getTown()
        );
        // The birth year is added only when present, so the detail page must handle a missing
        // arg_birthday_year key.
        if (t.getBirthdayYear() != null) {
            args.putInt(
                    "arg_birthday_year",
                    t.getBirthdayYear()
            );
        }

        fragment.setArguments(args);
        return fragment;
    }
}
