/*
 * One listener class implements several callback interfaces, and each method casts target to the
 * single type its interface's caller supplies. The methods open news, navigate to team details,
 * tint artist bio controls from an image palette and refresh show comments. Each instance must be
 * registered only for the interface that matches its target, or the cast in that method fails.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import app.ui.ActionRunnable;
import app.ui.FavoritePodcastAdapter;
import app.ui.NewsAdapter2;
import app.ui.ShowAdapter;
import app.ui.TeamAdapter;
import app.ui3.BaseActivity;
import app.ui3.TeamDetailsArgs;
import app.util.AppUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnodor.api.models.News;
import com.talnodor.api.models.Team;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentTeam;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slywebradio.R;
import sharing.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public final class ResultListener implements Palette.PaletteAsyncListener, FavoritePodcastAdapter.Callback, TeamAdapter.TeamClickListener, ShowAdapter.ShowActionHost, NewsAdapter2.NewsClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public ResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNewsClick(News news) {
        NewsListFragment newsListFragment;
        newsListFragment = (NewsListFragment) this.target;
        newsListFragment.openNews(news);
    }

    @Override
    public void onTeamClick(Team team) {
        int iMax;
        FragmentTeam fragmentTeam = (FragmentTeam)this.target;
        View view2 = fragmentTeam.getView();
        // Nothing happens when the fragment has no view or no team list.
        if (view2 != null) {
            List<Team> teams = fragmentTeam.teams;
            if (teams != null) {
                // indexOf returns -1 for a team not in the list, which is raised to 0 so the
                // details screen starts at the first team.
                iMax = Math.max(teams.indexOf(team), 0);
                teams = fragmentTeam.teams;
                // A copy of the team list and the start index are stored in ShareHelper's static
                // fields before navigation begins.
                ShareHelper.items = new ArrayList(teams);
                ShareHelper.counter = iMax;
                TeamDetailsArgs teamDetailsArgs = new TeamDetailsArgs();
                // If navigation fails, a BaseActivity host shows a navigation error carrying an
                // ActionRunnable in mode 3 with the same args. Any other host shows nothing.
                if (!AppUtils.navigateSafely(view2, teamDetailsArgs)) {
                    if (fragmentTeam.getActivity() instanceof BaseActivity) {
                        ((BaseActivity) fragmentTeam.getActivity()).showNavigationError(new ActionRunnable(3, fragmentTeam, teamDetailsArgs));
                    }
                }
            }
        }
    }

    @Override
    public void onGenerated(Palette palette) {
        BioArtistImageTarget imageTarget;
        int tint;
        imageTarget = (BioArtistImageTarget)this.target;
        BiosArtistFragment biosArtistFragment = imageTarget.fragment;
        // Skipped for a null palette or a detached fragment, since requireContext needs an
        // attached fragment.
        if (palette != null && biosArtistFragment.isAdded()) {
            int color = ContextCompat.getColor(biosArtistFragment.requireContext(), R.color.dark_blue);
            Palette.Swatch swatch = palette.getDominantSwatch();
            // Color precedence is the muted swatch, then the dominant swatch's RGB, then the app's
            // dark blue. A palette with no swatches therefore yields dark blue.
            int fallbackColor = swatch != null ? swatch.getRgb() : color;
            tint = palette.getColorForTarget(Target.MUTED, fallbackColor);
            FloatingActionButton floatingActionButton2 = biosArtistFragment.playFab;
            if (floatingActionButton2 != null) {
                floatingActionButton2.setBackgroundTintList(ColorStateList.valueOf(tint));
            }
            // The same tint is applied to the follow button's icon, text and stroke, so all three
            // always match the play button.
            MaterialButton materialButton = biosArtistFragment.followButton;
            if (materialButton != null) {
                materialButton.setIconTint(ColorStateList.valueOf(tint));
                biosArtistFragment.followButton.setTextColor(tint);
                biosArtistFragment.followButton.setStrokeColor(ColorStateList.valueOf(tint));
            }
        }
    }

    @Override
    public void onRefresh() {
        ShowCommentsFragment showCommentsFragment;
        showCommentsFragment = (ShowCommentsFragment)this.target;
        // The refresh indicator is set before the request starts, and the comments reply is
        // handled by CallbackHandler in mode 0.
        showCommentsFragment.refreshLayout.setRefreshing(true);
        showCommentsFragment.commentsRepository.getShowComments("getShowComments", showCommentsFragment.showId, "YOUR_API_KEY")
                .enqueue(new CallbackHandler(showCommentsFragment, 0));
    }
}
