/*
 * Switches the cinema screen between its spinner, error view, empty state and list each time the
 * paging adapter's combined load state changes. Only the refresh state is read. The spinner, error
 * and empty views may be null and are checked before use, while the list view and the adapter are
 * used without checks. While loading, the list keeps whatever visibility it had, so items from an
 * earlier load stay on screen under the spinner.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.fragment.CinemaFragment;
import com.talnodor.slywebradio.R;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gère le rendu du fragment de cinéma en fonction des événements de statut asynchrones.
 */
public final class CinemaStateHandler implements Function1 {

    /**
     * Fragment whose views are toggled; its adapter's item count decides between the empty state
     * and the list once loading ends.
     */
    public final CinemaFragment fragment;

    public CinemaStateHandler(CinemaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs once per load-state change and returns Unit.INSTANCE on every path. The cast assumes
     * CombinedLoadStates; any other object throws ClassCastException.
     */
    @Override
    public final Object invoke(Object taskState) {
        CombinedLoadStates stateEvent = (CombinedLoadStates) taskState;

        // Events that arrive after the fragment is detached are ignored, so views that are no
        // longer attached are never touched.
        if (!fragment.isAdded()) return Unit.INSTANCE;

        // Append and prepend states at the list ends are not read, so paging further never shows
        // the spinner or the error view.
        LoadState state = stateEvent.getRefresh();

        if (state instanceof LoadState.Loading) {
            if (fragment.progressView != null) {
                fragment.progressView.setVisibility(View.VISIBLE);
            }
            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.GONE);
            }
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else if (state instanceof LoadState.NotLoading) {
            // A finished refresh with zero items means nothing came back, for example an empty
            // first page, and the empty state replaces the list.
            if (fragment.cinemaAdapter.getItemCount() == 0) {
                if (fragment.progressView != null) {
                    fragment.progressView.setVisibility(View.GONE);
                }
                if (fragment.errorView != null) {
                    fragment.errorView.setVisibility(View.GONE);
                }
                fragment.cinemaListView.setVisibility(View.GONE);

                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    // The shared empty layout is filled with the cinema icon and texts each time
                    // it is shown; each child lookup may miss, and then that child is skipped.
                    ImageView emptyIcon = fragment.emptyView.findViewById(R.id.empty_state_icon);
                    if (emptyIcon != null) {
                        emptyIcon.setImageResource(R.drawable.ic_movie_filter);
                        emptyIcon.setAlpha(0.4f);
                    }
                    TextView emptyTitle = fragment.emptyView.findViewById(R.id.empty_state_title);
                    if (emptyTitle != null) {
                        emptyTitle.setText(R.string.empty_cinema_title);
                    }
                    TextView emptyMsg = fragment.emptyView.findViewById(R.id.empty_state_msg);
                    if (emptyMsg != null) {
                        emptyMsg.setText(R.string.empty_cinema_desc);
                    }
                }
            } else {
                if (fragment.progressView != null) {
                    fragment.progressView.setVisibility(View.GONE);
                }
                if (fragment.errorView != null) {
                    fragment.errorView.setVisibility(View.GONE);
                }
                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                // One item or more is enough to show the list and hide the other three views.
                fragment.cinemaListView.setVisibility(View.VISIBLE);
            }
        } else if (state instanceof LoadState.Error) {
            if (fragment.progressView != null) {
                fragment.progressView.setVisibility(View.GONE);
            }
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }
            // An error hides the list even when items from an earlier load are still in the
            // adapter.
            fragment.cinemaListView.setVisibility(View.GONE);
            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.VISIBLE);
            }
        }

        return Unit.INSTANCE;
    }
}
