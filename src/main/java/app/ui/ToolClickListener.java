package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.SocialToolsFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

/**
 * One listener class for two click kinds, chosen by kind. 0 opens a tool from ToolsAdapter, and
 * any other value runs a Snackbar action. The types of owner and payload must match the kind, or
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
        switch (this.kind) {
            case 0:
                ToolsAdapter toolsAdapter = (ToolsAdapter) this.owner;
                String str = (String) this.payload;
                SocialToolsFragment socialToolsFragment = (SocialToolsFragment) toolsAdapter.listener.target;
                // Keys with no navigation action id fall through to the toast below.
                Integer num = (Integer) SocialToolsFragment.actionIdsByKey.get(str);
                if (num != null) {
                    NavHostFragment.c0(socialToolsFragment).navigate(num.intValue(), null, null);
                    // The live tab is highlighted only when the host activity is MainActivity.
                    if (socialToolsFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) socialToolsFragment.getActivity()).highlightLiveTab();
                        return;
                    }
                    return;
                }
                Context context = socialToolsFragment.getContext();
                // The toast is skipped when the fragment is detached or has no context.
                if (socialToolsFragment.isAdded() && context != null) {
                    Toast.makeText(context, R.string.bient_t_disponible, 0).show();
                    return;
                }
                return;
            default:
                BaseTransientBottomBar snackbar = (Snackbar) this.owner;
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;
                snackbar.getClass();
                // The wrapped listener runs first, with the same clicked view, before
                // snackbar.b(1).
                onClickListener.onClick(view);
                snackbar.b(1);
                return;
        }
    }
}
