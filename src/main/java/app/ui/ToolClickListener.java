/*
 * Opens the tool tapped in a tools grid. The tool's key is looked up in the fragment's map of
 * navigation action ids. A known key navigates to that destination and highlights the live tab
 * under MainActivity, while an unknown key shows a short toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.talnodor.fragment.SocialToolsFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

/**
 * Opens a tool from ToolsAdapter. The types of owner and payload must match the kind, or
 * the casts throw ClassCastException.
 */
public final class ToolClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ToolClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 and every other value run the same branch.
        switch (this.kind) {
            case 0:
            default:
                ToolsAdapter toolsAdapter = (ToolsAdapter) this.owner;
                String str = (String) this.payload;
                SocialToolsFragment socialToolsFragment = (SocialToolsFragment) toolsAdapter.listener.target;
                // Keys come from ToolsAdapter's list, so a key with no action id in the map ends
                // in the toast path.
                Integer num = (Integer) SocialToolsFragment.actionIdsByKey.get(str);
                if (num != null) {
                    NavHostFragment.findNavController(socialToolsFragment).navigate(num.intValue(), null, null);
                    if (socialToolsFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) socialToolsFragment.getActivity()).highlightLiveTab();
                        return;
                    }
                    return;
                }
                Context context = socialToolsFragment.getContext();
                // The toast is skipped when the fragment is detached or has no context, so a late
                // click does not throw.
                if (socialToolsFragment.isAdded() && context != null) {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, R.string.bient_t_disponible, 0).show();
                    return;
                }
                return;
        }
    }
}
