/*
 * Handles each notification preference switch. Turning a switch on while the fragment's ish is not
 * set reverts it and, on API 33 and above, requests the notification permission. Otherwise the new
 * state is saved locally under a key chosen by the switch's view id. It is also sent to the server
 * for switches that have a server column, but only when a positive server user id is stored. Then
 * the fragment's toggle label is refreshed.
 */
package app.ui2;

public final class NotificationToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final com.talnodor.fragment.FragmentNotifications fragment;

    public NotificationToggleListener(com.talnodor.fragment.FragmentNotifications fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        com.talnodor.fragment.FragmentNotifications fragment = this.fragment;
        // Unchecking is never blocked; only turning a switch on needs ish set.
        if (checked && !fragment.ish) {
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                fragment.launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
            // Reverting fires this listener again with checked false. That second call takes the
            // normal path and stores false for the switch.
            button.setChecked(false);
            return;
        }

        // An id that matches none of the switches leaves prefKey null, so nothing is saved, synced
        // or refreshed.
        String prefKey = null;
        if (button.getId() == com.talnodor.slywebradio.R.id.switch_radio) {
            prefKey = "pref_noti_radio";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_promo) {
            prefKey = "pref_noti_promo";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_shows) {
            prefKey = "pref_noti_shows";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_inapp_dedi) {
            prefKey = "pref_inapp_dedi";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_inapp_tag) {
            prefKey = "pref_inapp_tag";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_artists) {
            // The artist and podcast switches use keys without the "pref_" prefix.
            prefKey = "noti_artists_alerts";
        } else if (button.getId() == com.talnodor.slywebradio.R.id.switch_podcasts) {
            prefKey = "noti_podcast_new_alerts";
        }

        if (prefKey != null) {
            fragment.prefsStore.preferences.edit().putBoolean(prefKey, checked).apply();
            button.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK);

            // Each server column has the same name as its switch's id. The podcast switch has no
            // column, so it is only stored locally.
            String serverColumn = null;
            int id = button.getId();
            if (id == com.talnodor.slywebradio.R.id.switch_radio) {
                serverColumn = "switch_radio";
            } else if (id == com.talnodor.slywebradio.R.id.switch_promo) {
                serverColumn = "switch_promo";
            } else if (id == com.talnodor.slywebradio.R.id.switch_shows) {
                serverColumn = "switch_shows";
            } else if (id == com.talnodor.slywebradio.R.id.switch_inapp_dedi) {
                serverColumn = "switch_inapp_dedi";
            } else if (id == com.talnodor.slywebradio.R.id.switch_inapp_tag) {
                serverColumn = "switch_inapp_tag";
            } else if (id == com.talnodor.slywebradio.R.id.switch_artists) {
                serverColumn = "switch_artists";
            }

            if (serverColumn != null) {
                android.content.Context appContext = fragment.getContext();
                if (appContext != null) {
                    int userId = com.talnodor.utils.UserPreferencesStore.getServerUserId(appContext);
                    // A user id of 0 or below sends nothing to the server.
                    if (userId > 0) {
                        app.network.ApiClient.getInstance();
                        app.network.ApiClient.getService().updateNotificationPreferences(
                                "updateNotificationPreferences", userId, serverColumn, checked ? 1 : 0,
                                "API_KEY_PLACEHOLDER")
                                .enqueue(new androidx.lifecycle.b_2(fragment, serverColumn, checked));
                    }
                }
            }

            // The label is refreshed after the local save, without waiting for the server reply.
            fragment.updateToggleText();
        }
    }
}
