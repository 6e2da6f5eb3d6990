/*
 * Attaches click handlers to the home header's back, search and menu buttons, skipping any the
 * layout lacks. The search button is shown only when the loaded config enables it.
 */
package app.home;

import android.view.View;

import com.talnodor.slywebradio.R;

import app.core2.AppConfigManager;
import app.ui.MenuClickHandler;
import app.ui2.ClickDispatcher6;
import app.ui2.EmojiClickListener;

import androidx.fragment.app.Fragment;

public final class HomeHeaderBinder {

    public static void bind(View root, Fragment frag) {
        View backBtn = root.findViewById(R.id.btn_hero_back);
        View searchBtn = root.findViewById(R.id.btn_home_search);
        View menuBtn = root.findViewById(R.id.btn_home_menu);

        if (backBtn != null) {
            backBtn.setOnClickListener(new ClickDispatcher6(frag, 10));
        }

        if (searchBtn != null) {
            AppConfigManager configManager = AppConfigManager.getInstance(frag.getContext());
            // A missing config, or a searchIconVisible value other than 1, hides the button. The
            // click listener below is attached either way.
            searchBtn.setVisibility(configManager.config != null && configManager.config.searchIconVisible == 1 ? View.VISIBLE : View.GONE);
            searchBtn.setOnClickListener(new EmojiClickListener(frag, 15));
        }

        if (menuBtn != null) {
            menuBtn.setOnClickListener(new MenuClickHandler(frag, 13));
        }
    }
}
