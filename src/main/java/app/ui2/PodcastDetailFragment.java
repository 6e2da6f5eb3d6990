/*
 * Resolves a podcast description from the fragment arguments and renders it as HTML. A Podcast
 * stored under "podcast" takes priority; otherwise a plain string under "podcast_description" is
 * used. A null, empty or blank description shows a localized placeholder instead.
 */
package app.ui2;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodor.api.models.Podcast;
import com.talnodor.slywebradio.R;

/**
 * Tab-detail fragment for a single podcast — shows the full description.
 */
public class PodcastDetailFragment extends androidx.fragment.app.Fragment {
    public String description = "";
    public TextView descriptionText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podcast_tab_detail, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        descriptionText = view.findViewById(R.id.podcast_detail_text);

        Bundle args = getArguments();
        if (args != null) {
            Podcast podcast = null;
            // When "podcast" is present, "podcast_description" is never read, even if it also
            // exists. A null Podcast leaves description at "".
            if (args.containsKey("podcast")) {
                // API 33 (Android 13) is where the untyped getSerializable is deprecated, so newer
                // devices read the value through AndroidCompatUtils.
                if (Build.VERSION.SDK_INT >= 33) {
                    podcast = (Podcast) AndroidCompatUtils.getPodcast(args);
                } else {
                    podcast = (Podcast) args.getSerializable("podcast");
                }
                if (podcast != null) {
                    // getDescription may return null. showDescription treats null the same as
                    // blank.
                    description = podcast.getDescription();
                }
            } else {
                description = args.getString("podcast_description", "");
            }
        }
        // With no arguments, the field default "" is shown, which means the placeholder.
        showDescription(description);
    }

    public final void showDescription(String text) {
        // When called before the view is bound, this returns without storing the text.
        if (descriptionText == null) return;
        // Text made only of whitespace counts as empty. For example, "  " shows the placeholder.
        if (text == null || text.trim().isEmpty()) {
            descriptionText.setText(Html.fromHtml(
                getString(R.string.i_aucune_description_disponible_i), Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
