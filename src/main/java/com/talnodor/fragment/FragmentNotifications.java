/*
 * Shows notification preferences as seven switches plus quiet-hours controls, and keeps the
 * switches usable only while notifications may be posted. verifyNotificationPermission sets ish,
 * which decides whether the switches are enabled and loaded from UserPreferencesStore or unchecked
 * and dimmed. onViewCreated runs this once, and onResume repeats it so that a permission granted
 * in system settings shows up on return. onViewCreated must run first, since it creates prefsStore
 * and binds every view the other methods touch. It also requests followed-artist news when a
 * server user id exists, and wires quiet hours, the toggle-all button and one listener shared by
 * all seven switches.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.buffers.ResultHandler;
import app.ui.MenuClickHandler;
import app.ui.ActionClickListener9;
import app.ui.ResultMapper;
import app.ui2.ListenerAdapter2;
import app.ui2.FragmentClickHandler;
import app.ui2.NavigateUpClickListener;
import app.ui2.MultiClickListener;
import app.ui2.NotificationToggleListener;
import app.ui2.QuietHoursSwitchListener;
import app.ui2.NotificationsCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.Locale;

public class FragmentNotifications extends androidx.fragment.app.Fragment {

    public UserPreferencesStore prefsStore;
    public SwitchMaterial se, pr, ss, idd, it, sf, spn;
    public MaterialButton btnToggleAll;
    public MaterialButton btnViewAlerts;
    public androidx.activity.result.ActivityResultLauncher<String> launcher;
    /**
     * Whether notifications may be posted; stays false until verifyNotificationPermission has run
     * with an attached context.
     */
    public boolean ish = false;
    public final ResultHandler buffer = new ResultHandler();

    public FragmentNotifications() {
        super(R.layout.fragment_noti_choice);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onViewCreated these are still null, so a resume at that point does nothing
        // instead of throwing.
        if (prefsStore == null || se == null) return;
        verifyNotificationPermission();
        // The switch listeners are attached by now, so checked-state changes made here by
        // loadSwitchState or disableAll reach NotificationToggleListener.
        if (ish) {
            enableAll();
            loadSwitchState();
        } else {
            disableAll();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.buffer.setFlag();
        this.prefsStore = new UserPreferencesStore(requireContext());
        // The boolean result of the permission request is handed to ListenerAdapter2, built with
        // this fragment and 0.
        this.launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new ListenerAdapter2(this,0));

        // Binding Views
        this.se = view.findViewById(R.id.switch_radio);
        this.pr = view.findViewById(R.id.switch_promo);
        this.ss = view.findViewById(R.id.switch_shows);
        this.idd = view.findViewById(R.id.switch_inapp_dedi);
        this.it = view.findViewById(R.id.switch_inapp_tag);
        this.sf = view.findViewById(R.id.switch_artists);
        this.spn = view.findViewById(R.id.switch_podcasts);
        this.btnToggleAll = view.findViewById(R.id.button_toggle_all);
        this.btnViewAlerts = view.findViewById(R.id.btn_view_alerts);

        ImageButton backBtn = (ImageButton) view.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new NavigateUpClickListener());
        }

        // Runs before the switch listeners further down are attached, so this first
        // loadSwitchState does not fire NotificationToggleListener.
        verifyNotificationPermission();
        if (ish) {
            enableAll();
            loadSwitchState();
        }

        int serverUserId = UserPreferencesStore.getServerUserId(requireContext());
        // Ids of zero or below skip the artist-news request; the asynchronous response goes to
        // NotificationsCallback together with this view.
        if (serverUserId > 0) {
            ResultMapper.getService().getArtistNews("getNewsForFollowedArtists", String.valueOf(serverUserId), "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc")
                    .enqueue(new NotificationsCallback(this, view));
        }

        // If no root view is found, setup stops here and none of the listeners below are attached,
        // the seven switch listeners included.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        SwitchMaterial quietSwitch = rootView.findViewById(R.id.switch_quiet);
        MaterialButton quietRange = rootView.findViewById(R.id.btn_quiet_range);
        if (quietSwitch != null && quietRange != null) {
            // Quiet hours are read straight from the underlying preferences and default to off;
            // the range button is enabled only while the switch is on.
            quietSwitch.setChecked(this.prefsStore.preferences.getBoolean("quiet_hours_enabled", false));
            quietRange.setEnabled(quietSwitch.isChecked());
            
            // Values are minutes, shown as HH:MM: the defaults 1320 and 480 format as 22:00 and
            // 08:00 (1320 / 60 = 22, 1320 % 60 = 0). Locale.ROOT keeps the digits ASCII whatever
            // the device locale.
            int startMin = this.prefsStore.preferences.getInt("quiet_hours_start_min", 1320);
            int endMin = this.prefsStore.preferences.getInt("quiet_hours_end_min", 480);
            quietRange.setText(getString(R.string.quiet_hours_range,
                    String.format(Locale.ROOT, "%02d:%02d", startMin / 60, startMin % 60),
                    String.format(Locale.ROOT, "%02d:%02d", endMin / 60, endMin % 60)));

            // Listeners are attached after the stored state is applied, so the setChecked call
            // above does not trigger them.
            quietSwitch.setOnCheckedChangeListener(new QuietHoursSwitchListener(this, quietRange));
            quietRange.setOnClickListener(new ActionClickListener9(3,this,quietRange));
        }
        if (this.btnViewAlerts != null) {
            this.btnViewAlerts.setOnClickListener(new MenuClickHandler(this,5));
        }

        View btnManageArtists = rootView.findViewById(R.id.btn_manage_artists);
        if (btnManageArtists != null) {
            btnManageArtists.setOnClickListener(new FragmentClickHandler(this, 4));
        }

        // A single listener instance serves all seven switches.
        NotificationToggleListener toggleListener = new NotificationToggleListener(this);
        if (this.btnToggleAll != null) {
            this.btnToggleAll.setOnClickListener(new MultiClickListener(this,3));
        }
        sf.setOnCheckedChangeListener(toggleListener);
        spn.setOnCheckedChangeListener(toggleListener);
        se.setOnCheckedChangeListener(toggleListener);
        pr.setOnCheckedChangeListener(toggleListener);
        ss.setOnCheckedChangeListener(toggleListener);
        idd.setOnCheckedChangeListener(toggleListener);
        it.setOnCheckedChangeListener(toggleListener);
    }

    /**
     * True only when every one of the seven switches is checked; one unchecked switch makes it
     * false.
     */
    public final boolean allSwitchesOn() {
        return se.isChecked() && pr.isChecked() && ss.isChecked() && idd.isChecked() && it.isChecked() && sf.isChecked() && spn.isChecked();
    }

    public final void verifyNotificationPermission() {
        Context context = getContext();
        if (context == null) return;
        // Below API 33 posting needs no runtime permission, so ish is true. Otherwise it is true
        // only when POST_NOTIFICATIONS is granted, where checkSelfPermission returns 0
        // (PERMISSION_GRANTED). A null context leaves ish unchanged.
        this.ish = (Build.VERSION.SDK_INT < 33) || (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0);
        if (!this.ish) {
            disableAll();
        }
    }

    /**
     * Unchecks and dims the switches without writing any preference. Also sets the toggle label to
     * the tout_activer text.
     */
    public final void disableAll() {
        se.setChecked(false); se.setAlpha(0.5f);
        pr.setChecked(false); pr.setAlpha(0.5f);
        ss.setChecked(false); ss.setAlpha(0.5f);
        idd.setChecked(false); idd.setAlpha(0.5f);
        it.setChecked(false); it.setAlpha(0.5f);
        sf.setChecked(false); sf.setAlpha(0.5f);
        spn.setChecked(false); spn.setAlpha(0.5f);
        btnToggleAll.setAlpha(0.5f);
        btnToggleAll.setText(R.string.tout_activer);
    }

    /**
     * Restores enabled state and full opacity to the switches and the toggle button without
     * touching any checked state; loadSwitchState supplies that.
     */
    public final void enableAll() {
        se.setEnabled(true); se.setAlpha(1.0f);
        pr.setEnabled(true); pr.setAlpha(1.0f);
        ss.setEnabled(true); ss.setAlpha(1.0f);
        idd.setEnabled(true); idd.setAlpha(1.0f);
        it.setEnabled(true); it.setAlpha(1.0f);
        sf.setEnabled(true); sf.setAlpha(1.0f);
        spn.setEnabled(true); spn.setAlpha(1.0f);
        btnToggleAll.setEnabled(true); btnToggleAll.setAlpha(1.0f);
    }

    /**
     * Each switch takes its own stored boolean. The toggle label is refreshed last so that it
     * matches the new states.
     */
    public final void loadSwitchState() {
        se.setChecked(this.prefsStore.getConfigBoolean("pref_noti_radio"));
        pr.setChecked(this.prefsStore.getConfigBoolean("pref_noti_promo"));
        ss.setChecked(this.prefsStore.getConfigBoolean("pref_noti_shows"));
        idd.setChecked(this.prefsStore.getConfigBoolean("pref_inapp_dedi"));
        it.setChecked(this.prefsStore.getConfigBoolean("pref_inapp_tag"));
        sf.setChecked(this.prefsStore.getConfigBoolean("noti_artists_alerts"));
        spn.setChecked(this.prefsStore.getConfigBoolean("noti_podcast_new_alerts"));
        updateToggleText();
    }

    public final void updateToggleText() {
        // Example: six switches on and one off gives tout_activer, while all seven on gives
        // tout_d_sactiver.
        btnToggleAll.setText(getString(allSwitchesOn() ? R.string.tout_d_sactiver : R.string.tout_activer));
    }
}
