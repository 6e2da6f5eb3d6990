/*
 * Shows a tab's description, taken from the "desc" argument, as HTML, or a dimmed placeholder when
 * there is none.
 */
package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

public class TabDescriptionFragment extends androidx.fragment.app.Fragment {
    /**
     * Overwritten only when arguments exist; a missing "desc" key there sets it to null.
     */
    public String description;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.tab_description, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        TextView textView = (TextView) view.findViewById(R.id.tv_desc);
        BaseBundle baseBundle = getArguments();
        if (baseBundle != null) {
            description = baseBundle.getString("desc");
        }
        if (!TextUtils.isEmpty(this.description)) {
            textView.setText(Html.fromHtml(this.description, 0));
            return;
        }
        textView.setText(R.string.aucune_description_disponible);
        // Null and empty descriptions both reach this fallback, which is shown at 60% opacity.
        textView.setAlpha(0.6f);
    }
}
