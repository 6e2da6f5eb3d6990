/*
 * Shows an about screen. onViewCreated binds the views, writes a version string, sends two async
 * ApiClient requests whose callbacks receive this fragment, and attaches a click listener to each
 * button that the layout provides. openUrl opens a link through an ACTION_VIEW intent and shows a
 * toast if that fails. The view fields are set in onViewCreated and set to null in onDestroyView,
 * so code that runs later must check them for null.
 */
package com.talnodor.fragment;

import app.ui.listeners.ActionClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.talnodor.slywebradio.R;

import app.ui2.ResponseHandler2;
import app.ui2.ActionClickListener3;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickDispatcher4;

import app.network.ApiClient;
import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;

public class FragmentAboutApp extends Fragment {
    public ImageButton backButton;
    public MaterialButton contactButton, rateButton, licensesButton;
    public ImageView logoView;
    public Chip versionChip;
    public TextView legalTitleView, legalDetailsView;

    public final ResultHandler subscriptions = new ResultHandler();

    public FragmentAboutApp() {
        super(R.layout.fragment_about_app);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.subscriptions.setFlag();

        backButton = view.findViewById(R.id.btn_back);
        contactButton = view.findViewById(R.id.btn_contact_foxalia);
        rateButton = view.findViewById(R.id.btn_rate_app);
        licensesButton = view.findViewById(R.id.btn_licenses);
        logoView = view.findViewById(R.id.logofox);
        versionChip = view.findViewById(R.id.chip_version_status);
        legalTitleView = view.findViewById(R.id.tv_legal_title);
        legalDetailsView = view.findViewById(R.id.tv_legal_details);

        View view2 = getView();
        // In onViewCreated, getView() already returns the view just created; the null check also
        // covers a layout without this id.
        TextView tvAppVersion = view2 != null ? (TextView) view2.findViewById(R.id.tv_app_version) : null;
        if (tvAppVersion != null) {
            // The version is formatted into the R.string.version pattern; with a pattern like
            // "Version %s" the text reads "Version 1.11".
            tvAppVersion.setText(getString(R.string.version, "1.11"));
        }

        // The result of getInstance() is unused; it runs just before each getService() call.
        ApiClient.getInstance();
        // Each response goes to a callback holding this fragment and its own integer code.
        ApiClient.getService().getAppVersion().enqueue(new ResponseHandler2(this, 0));

        ApiClient.getInstance();
        ApiClient.getService().getLegalData("getLegalContent", "YOUR_API_KEY").enqueue(new LegalContentCallback(this, 1));

        // Each button is null-checked, so the layout may omit any of them.
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener3(this, 2));
        }
        if (contactButton != null) {
            contactButton.setOnClickListener(new androidx.mediarouter.app.b_2(this, 3));
        }
        if (logoView != null) {
            logoView.setOnClickListener(new ClickDispatcher2(this, 2));
        }
        if (rateButton != null) {
            rateButton.setOnClickListener(new ActionClickListener(this, 3));
        }
        if (licensesButton != null) {
            licensesButton.setOnClickListener(new ClickDispatcher4(this, 2));
        }
    }

    public final void openUrl(String str) {
        try {
            // The catch covers the case where no installed app handles the link, e.g.
            // ActivityNotFoundException; the user gets a toast and nothing crashes.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (Exception unused) {
            Toast.makeText(getContext(), R.string.error_invalid_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The constructor leaves both TextView fields unset; whatever binds the holder must fill them
     * before use.
     */
    public static final class AboutViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, detailsView;

        public AboutViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final void onDestroyView() {
        // Pairs with setFlag at the start of onViewCreated.
        this.subscriptions.clearFlag();
        backButton = null;
        contactButton = null;
        rateButton = null;
        licensesButton = null;
        logoView = null;
        versionChip = null;
        legalTitleView = null;
        legalDetailsView = null;
        // Marks the lifecycle call as handled, which is the flag the fragment framework checks.
        super.onDestroyView();
    }
}
