/*
 * Shows an about-us screen. The constructor reads cityRadio from ConfigManager's config into
 * contactInfo, falling back to an empty string. onViewCreated binds the views, sets the logo and
 * HTML text from resources, attaches two click listeners and enqueues a legal-content request
 * handled by LegalContentCallback. onDestroyView clears the flag and every view field.
 */
package com.talnodor.fragment;

import app.ui2.ActionClickListener;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.slywebradio.R;


import app.ui2.MenuClickListener;

import app.core2.ConfigManager;
import app.network.RadioApiService;
import app.network.ApiClient;
import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;

public class FragmentAboutUs extends Fragment {
    public String contactInfo;
    public ImageView logoView;
    public TextView sloganView;
    public TextView studioView;
    public TextView aboutTextView;
    public View backButton;
    public View findUsButton;

    public final ResultHandler subscriptions = new ResultHandler();

    public FragmentAboutUs() {
        super(R.layout.fragment_about_us);
        // This runs when the fragment is constructed, including when the framework recreates it.
        // If config is still null at that moment, contactInfo stays "" even if config loads later.
        String contact = null;
        if (ConfigManager.getInstance().config != null) {
            contact = ConfigManager.getInstance().config.cityRadio;
        }
        // Never null afterwards, so readers need no null check.
        this.contactInfo = contact != null ? contact : "";
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.subscriptions.setFlag();

        logoView = (ImageView) view.findViewById(R.id.image_aboutus);
        sloganView = (TextView) view.findViewById(R.id.tv_about_slogan);
        studioView = (TextView) view.findViewById(R.id.tv_about_studio);
        aboutTextView = (TextView) view.findViewById(R.id.text_aboutus);
        backButton = view.findViewById(R.id.btn_back);
        findUsButton = view.findViewById(R.id.btn_find_us);

        if (backButton != null) {
            backButton.setOnClickListener(new MenuClickListener(this, 0));
        }
        if (findUsButton != null) {
            findUsButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        if (logoView != null) {
            logoView.setImageResource(R.drawable.logoradio);
        }
        if (aboutTextView != null) {
            // Flag 0 is FROM_HTML_MODE_LEGACY; markup in the string resource is rendered as styled
            // text.
            aboutTextView.setText(Html.fromHtml(getString(R.string.default_about_us), 0));
        }

        // The response goes to LegalContentCallback with this fragment and code 1, the same
        // pairing FragmentAboutApp uses.
        ApiClient.getService().getLegalData("getLegalContent", "YOUR_API_KEY").enqueue(new LegalContentCallback(this, 1));
    }

    @Override
    public final void onDestroyView() {
        this.subscriptions.clearFlag();
        logoView = null;
        sloganView = null;
        studioView = null;
        aboutTextView = null;
        backButton = null;
        findUsButton = null;

        // Marks the lifecycle call as handled.
        super.onDestroyView();
    }
}
