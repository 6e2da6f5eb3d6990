/*
 * Edits an admin's notification preferences with six switches that share one listener. The stored
 * server user id decides the path: a positive id fetches the current preferences through
 * RadioApiService, while zero or less skips the request and shows the form at once. A shimmer
 * placeholder covers the form until showContent swaps in the scroll view. initializing is public
 * and starts true; nothing in this class changes it.
 */
package com.talnodor.fragment;

import app.ui.ResultMapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnodor.slywebradio.R;

import app.ui2.NavigateClickListener;
import app.ui2.AdminNotificationSwitchListener;
import app.network.RadioApiService;
import com.talnodor.utils.UserPreferencesStore;
import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;

public class FragmentAdminNotificationSettings extends Fragment {
    public ShimmerFrameLayout shimmerLayout;
    public NestedScrollView scrollView;
    public SwitchMaterial dedicationsSwitch, moderationSwitch, newMembersSwitch, contactSwitch, requestsSwitch, commentsSwitch;
    /**
     * Read from UserPreferencesStore; any value of 0 or less is treated as no signed-in user.
     */
    public int notificationPrefsId;
    public RadioApiService settingsApi;
    public final ResultHandler subscriptions = new ResultHandler();
    public boolean initializing = true;

    public FragmentAdminNotificationSettings() {
        // No layout id is passed here, so onCreateView inflates the layout explicitly.
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments, the flag is set here in onCreateView; onDestroyView clears
        // it.
        this.subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_admin_notification_settings, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        View backBtn = view.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new NavigateClickListener(0));
        }

        shimmerLayout = view.findViewById(R.id.shimmer_admin_notif_settings);
        scrollView = view.findViewById(R.id.scroll_admin_notif_settings);

        commentsSwitch = view.findViewById(R.id.switch_notif_comments);
        requestsSwitch = view.findViewById(R.id.switch_notif_requests);
        contactSwitch = view.findViewById(R.id.switch_notif_contact);
        newMembersSwitch = view.findViewById(R.id.switch_notif_new_members);
        moderationSwitch = view.findViewById(R.id.switch_notif_moderation);
        dedicationsSwitch = view.findViewById(R.id.switch_notif_dedications);

        settingsApi = ResultMapper.getService();
        this.notificationPrefsId = UserPreferencesStore.getServerUserId(requireContext());

        // Listener commun à tous les switchs
        AdminNotificationSwitchListener listener = new AdminNotificationSwitchListener(this);

        // The switches are used without null checks, so the layout must contain all six, unlike
        // the optional back button.
        commentsSwitch.setOnCheckedChangeListener(listener);
        requestsSwitch.setOnCheckedChangeListener(listener);
        contactSwitch.setOnCheckedChangeListener(listener);
        newMembersSwitch.setOnCheckedChangeListener(listener);
        moderationSwitch.setOnCheckedChangeListener(listener);
        dedicationsSwitch.setOnCheckedChangeListener(listener);

        // With a stored id of 0 or -1, no request is sent and the switches keep their layout
        // defaults.
        if (this.notificationPrefsId <= 0) {
            // Si l'utilisateur n'est pas connecté, on affiche quand même l'interface vide
            showContent();
            return;
        }

        // On this path the shimmer stays visible until showContent is called; the response goes to
        // a callback built with this fragment and 3.
        settingsApi.getAdminNotificationPrefs("getAdminNotificationPrefs", this.notificationPrefsId, "YOUR_API_KEY")
                .enqueue(new androidx.lifecycle.b_2(this, 3));
    }

    @Override
    public final void onDestroyView() {
        this.subscriptions.clearFlag();
        this.shimmerLayout = null;
        this.scrollView = null;
        this.dedicationsSwitch = null;
        this.moderationSwitch = null;
        this.newMembersSwitch = null;
        this.contactSwitch = null;
        this.requestsSwitch = null;
        this.commentsSwitch = null;
        // Marks the lifecycle call as handled.
        super.onDestroyView();
    }

    /**
     * Both views must be bound; once onDestroyView has set them to null, a late call does nothing.
     */
    public final void showContent() {
        if (shimmerLayout != null && scrollView != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
