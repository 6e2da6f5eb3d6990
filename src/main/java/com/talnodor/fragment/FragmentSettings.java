/*
 * Builds the settings screen. bindSettingItem fills each row with a title, a description and a
 * tinted icon, and then the row gets its own click listener. Two rows show only when their
 * condition holds: privacy options when the consent SDK reports them required, and account
 * deletion when a server user id above zero is stored. applyTheme saves a new theme choice and
 * shows a four-second countdown snackbar with a cancel action; it then sets the night-mode default
 * and recreates the activity. navigate hands failed navigations to the activity's error display.
 * prefsHelper is created in onViewCreated, so applyTheme must only run once the view exists.
 */
package com.talnodor.fragment;

import app.ui.MenuClickHandler;
import app.ui.MiscUtils;
import app.ui.listeners.RetryClickListener;
import app.ui2.ActionClickListener;
import app.ui2.ActionClickListener4;
import app.ui2.ClickDispatcher4;
import app.ui2.ClickDispatcher6;
import app.ui2.ClickHandler2;
import app.ui2.DispatchRunnable;
import app.ui2.EmojiClickListener;
import app.ui2.FragmentClickHandler;
import app.ui2.MenuClickListener;
import app.ui2.OnClickDispatcher;
import app.ui2.OptionClickListener;
import app.ui3.BaseActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.NavDirections;
import app.util.AppUtils;

public class FragmentSettings extends Fragment {
    /**
     * Created in onViewCreated; applyTheme reads and writes the custom_theme key through its
     * preferences.
     */
    public UserPreferencesStore prefsHelper;

    public FragmentSettings() {
        super(R.layout.fragment_settings);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        prefsHelper = new UserPreferencesStore(requireContext());

        final ImageButton btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            // The back button is optional in the layout, hence the null check; the eight rows
            // below are used without one and must exist in the layout.
            btnBack.setOnClickListener(new ClickDispatcher6(this, 3));
        }
        
        View llCache = view.findViewById(R.id.ll_cache);
        View llLanguages = view.findViewById(R.id.ll_languages);
        View llNotifications = view.findViewById(R.id.ll_notifications);
        View llPerso = view.findViewById(R.id.ll_system_playerperso);
        View llPrivacy = view.findViewById(R.id.ll_privacy);
        View llTerms = view.findViewById(R.id.ll_terms);
        View llAboutApp = view.findViewById(R.id.ll_about_app);
        View llAbout = view.findViewById(R.id.ll_about);

        // Every row reuses the same item layout, so the calls differ only in strings, icon and
        // tint color.
        bindSettingItem(llCache, getStringRes(R.string.nettoyage), getStringRes(R.string.nettoyage_description), R.drawable.ic_clean_code, R.color.color_setting_2);
        bindSettingItem(llLanguages, getStringRes(R.string.langues), getStringRes(R.string.changer_la_langue_utilis_e_dans_l_application), R.drawable.ic_language, R.color.color_setting_3);
        bindSettingItem(llNotifications, getStringRes(R.string.alertes), getStringRes(R.string.g_rer_vos_notifications_push), R.drawable.ic_notifications, R.color.color_setting_3);
        bindSettingItem(llPerso, getStringRes(R.string.personnalisation), getStringRes(R.string.look_et_comportement_du_lecteur), R.drawable.ic_persoplayer, R.color.color_setting_3);
        bindSettingItem(llPrivacy, getStringRes(R.string.confidentialit), getStringRes(R.string.politique_de_protection_des_donn_es), R.drawable.ic_shield_keyhole, R.color.color_setting_6);
        bindSettingItem(llTerms, getStringRes(R.string.mentions_l_gales), getStringRes(R.string.coordonn_es), R.drawable.ic_todo, R.color.color_setting_7);
        bindSettingItem(llAboutApp, getStringRes(R.string.l_application), getStringRes(R.string.version_droits_et_licence), R.drawable.ic_information, R.color.color_setting_2);
        bindSettingItem(llAbout, getStringRes(R.string.qui_sommes_nous), getStringRes(R.string.quelques_mots_sur_notre_m_dia), R.drawable.ic_information, R.color.color_setting_1);

        // Gestion dynamique des options de confidentialité (RGPD)
        final View llPrivacyOptions = view.findViewById(R.id.ll_privacy_options);
        final View dividerPrivacyOptions = view.findViewById(R.id.divider_privacy_options);
        if (llPrivacyOptions != null) {
            Context context = requireContext();
            // Starts false, so any failure inside the try below leaves the row hidden.
            boolean isEeaGdpr = false;
            try {
                // On vérifie si le widget d'options de confidentialité est requis
                isEeaGdpr = UserMessagingPlatform.getConsentInformation(context).getPrivacyOptionsRequirementStatus() 
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
            } catch (Throwable t) {
                // Erreur ou SDK non initialisé : on cache le champ par sécurité
            }

            // The row and its divider share one visibility, so no divider is left behind when the
            // row is hidden.
            llPrivacyOptions.setVisibility(isEeaGdpr ? View.VISIBLE : View.GONE);
            if (dividerPrivacyOptions != null) {
                dividerPrivacyOptions.setVisibility(isEeaGdpr ? View.VISIBLE : View.GONE);
            }

            bindSettingItem(llPrivacyOptions, 
                getStringRes(R.string.options_confidentialite), 
                getStringRes(R.string.options_confidentialite_description), 
                R.drawable.ic_shield_keyhole, R.color.color_setting_6);

            llPrivacyOptions.setOnClickListener(new x_2(this, 6));
        }

        // Gestion dynamique de la suppression de compte utilisateur (RGPD)
        final View llDeleteAccount = view.findViewById(R.id.ll_delete_account);
        final View dividerDeleteAccount = view.findViewById(R.id.divider_delete_account);
        if (llDeleteAccount != null) {
            int serverUserId = UserPreferencesStore.getServerUserId(requireContext());
            // Any id above zero counts as signed in; zero or a negative id hides the row and its
            // divider.
            boolean isLoggedIn = serverUserId > 0;
            
            llDeleteAccount.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            if (dividerDeleteAccount != null) {
                dividerDeleteAccount.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            }

            bindSettingItem(llDeleteAccount, 
                getStringRes(R.string.supprimer_mon_compte), 
                getStringRes(R.string.supprimer_mon_compte_description), 
                R.drawable.ic_delete, R.color.color_setting_7);

            llDeleteAccount.setOnClickListener(new ClickHandler2(this, 4));
        }

        llCache.setOnClickListener(new MenuClickListener(this, 2));
        llLanguages.setOnClickListener(new ActionClickListener(this, 4));
        llNotifications.setOnClickListener(new RetryClickListener(this, 4));
        llPerso.setOnClickListener(new OnClickDispatcher(this, 4));
        llPrivacy.setOnClickListener(new EmojiClickListener(this, 7));
        llTerms.setOnClickListener(new MenuClickHandler(this, 6));
        llAbout.setOnClickListener(new FragmentClickHandler(this, 5));
        llAboutApp.setOnClickListener(new ActionClickListener4(this, 4));

        view.findViewById(R.id.tv_light_theme).setOnClickListener(new app.ui.listeners.ActionClickListener(this, 6));

        view.findViewById(R.id.tv_blue_theme).setOnClickListener(new ClickDispatcher4(this, 7));

        // Tied to the view lifecycle owner, so the callback is removed when this view is destroyed
        // and does not pile up across view recreations.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackCallback(view));
    }

    /**
     * getString goes through requireContext, so calling this while the fragment is detached throws
     * IllegalStateException.
     */
    public final String getStringRes(int resId) {
        return getString(resId);
    }

    /**
     * Skips a null row; otherwise the row must contain item_title, item_desc and item_icon, and
     * colorRes is resolved to a color int used as the icon's tint.
     */
    public final void bindSettingItem(View rootView, String title, String desc, int iconRes, int colorRes) {
        if (rootView == null) return;
        TextView tvTitle = rootView.findViewById(R.id.item_title);
        TextView tvDesc = rootView.findViewById(R.id.item_desc);
        ImageView ivIcon = rootView.findViewById(R.id.item_icon);

        tvTitle.setText(title);
        tvDesc.setText(desc);
        ivIcon.setImageResource(iconRes);
        ivIcon.setColorFilter(requireContext().getColor(colorRes));
    }

    /**
     * themeIndex is passed to AppCompatDelegate.setDefaultNightMode, and newTheme is the string
     * stored under custom_theme.
     */
    public final void applyTheme(final int themeIndex, final String newTheme) {
        SharedPreferences preferences = prefsHelper.preferences;
        String currentTheme = "";
        String storedTheme = preferences.getString("custom_theme", "");
        // An absent key yields the empty default, and a null value also maps to empty, so the
        // equals check below cannot throw.
        if (storedTheme != null) {
            currentTheme = storedTheme;
        }
        // Picking the theme that is already stored only shows a notice; nothing is saved or
        // restarted.
        if (currentTheme.equals(newTheme)) {
            View rootView = requireView();
            MiscUtils.showSnackbar(R.string.ce_th_me_est_d_j_actif, -1, rootView, rootView);
            return;
        }

        // The choice is saved before the countdown starts, so it is already stored while the
        // snackbar is showing.
        prefsHelper.preferences.edit().putString("custom_theme", newTheme).apply();

        final String message = getStringRes(R.string.th_me_mis_jour);
        
        // Afficher le Snackbar immédiatement avec le message de base
        final Snackbar snackbar = Snackbar.make(requireView(), message + " (4s)", -2);

        // Créer un CountDownTimer pour 4 secondes
        CountDownTimer timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one second so the label never reads zero: a tick with 2995 ms left gives 2
                // + 1 = 3, shown as "(3s)".
                String countdownText = new StringBuilder().append(message).append(" (")
                        .append(millisUntilFinished / 1000 + 1).append("s)").toString();
                // Mettre à jour le texte du Snackbar
                TextView tv = ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView();
                // The message view is looked up on each tick through the snackbar view's first
                // child, taken as a SnackbarContentLayout.
                tv.setText(countdownText);
            }

            @Override
            public void onFinish() {
                // Fermer le Snackbar
                snackbar.dismiss();
                
                // Appliquer le thème et redémarrer
                AppCompatDelegate.setDefaultNightMode(themeIndex);
                // The night-mode default is set whether or not the fragment is still attached;
                // recreate is skipped when it is detached, because requireActivity would throw.
                if (isAdded()) {
                    requireActivity().recreate();
                }
            }
        };

        // The cancel action receives the running timer and the theme that was stored before this
        // change.
        snackbar.setAction("ANNULER", new OptionClickListener(this, timer, currentTheme, 0));

        timer.start();
        // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until onFinish
        // dismisses it.
        snackbar.show();
    }

    public final void navigate(NavDirections directions) {
        // A false result means the navigation did not happen; the directions are then wrapped in a
        // runnable for the activity's error display, which requires the host to be a BaseActivity.
        if (!AppUtils.navigateSafely(requireView(), directions)) {
            final Runnable dispatchTask = new DispatchRunnable(0, this, directions);
            final BaseActivity ui = (BaseActivity) requireActivity();
            ui.showNavigationError(dispatchTask);
        }
        // Runs whether or not the navigation succeeded.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).highlightLiveTab();
        }
    }

    /**
     * Static so listeners can call it. It shows the message only while the fragment is attached
     * and its view is set, so late callbacks do nothing.
     */
    public static void showSnackbar(FragmentSettings self, int resId) {
        if (self.isAdded() && self.getView() != null) {
            View view = self.requireView();
            MiscUtils.showSnackbar(resId, 0, view, view);
        }
    }
}
