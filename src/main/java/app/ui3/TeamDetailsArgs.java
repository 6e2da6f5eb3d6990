package app.ui3;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.talnodor.slywebradio.R;

/**
 * Navigation to the team details screen. It carries no argument: the team list and the chosen
 * index go through ShareHelper.items and ShareHelper.counter.
 */
public final class TeamDetailsArgs implements NavDirections {

    @Override
    public final int getActionId() {
        return R.id.action_global_teamDetails;
    }

    @Override
    public final Bundle getArguments() {
        return new Bundle();
    }
}
