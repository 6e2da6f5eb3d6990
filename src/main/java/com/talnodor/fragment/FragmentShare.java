/*
 * Fills three share rows with a title, a description and an icon that keeps its own colors. It
 * wires each row, the rating card, the QR image and the back button to click listeners, and loads
 * a QR code image with Glide from an address taken from configuration. shareApp builds a
 * plain-text send intent whose text embeds the configured package link, or a fixed store link when
 * none is set. It launches the intent through a chooser via startActivitySafe, which shows a toast
 * on failure.
 */
package com.talnodor.fragment;

import app.core2.ConfigManager;
import app.ui.MenuClickHandler;
import app.ui2.ClickDispatcher5;
import app.ui2.EmojiClickListener;
import app.ui2.FragmentClickHandler;
import app.ui2.MultiClickListener;
import app.ui2.NavigationClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

import androidx.fragment.app.Fragment;
import config.AppConfig2;

public class FragmentShare extends Fragment {

    public FragmentShare() {
        super(R.layout.fragment_shareappli);
    }

    /**
     * Skips a null row; unlike the settings rows, it clears the icon's color filter and tint list
     * so each drawable keeps its own colors.
     */
    public static void bindShareOption(View rootView, String title, String desc, int iconRes) {
        if (rootView == null) return;

        TextView tvTitle = rootView.findViewById(R.id.item_title);
        TextView tvDesc = rootView.findViewById(R.id.item_desc);
        ImageView ivIcon = rootView.findViewById(R.id.item_icon);

        tvTitle.setText(title);
        tvDesc.setText(desc);
        
        ivIcon.setImageResource(iconRes);
        ivIcon.setColorFilter(null);
        ivIcon.setImageTintList(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Configuration des options de partage
        bindShareOption(view.findViewById(R.id.ll_mail), getStringRes(R.string.par_email), getStringRes(R.string.envoi_d_un_lien_direct), R.drawable.ic_mailshare);
        bindShareOption(view.findViewById(R.id.ll_sms), getStringRes(R.string.par_sms), getStringRes(R.string.partage_rapide_par_message), R.drawable.ic_sms);
        bindShareOption(view.findViewById(R.id.ll_apps), getStringRes(R.string.autres_apps), getStringRes(R.string.whatsapp_facebook_messenger), R.drawable.ic_share_blue);

        // Actions
        view.findViewById(R.id.ll_mail).setOnClickListener(new EmojiClickListener(this, 8));

        view.findViewById(R.id.ll_sms).setOnClickListener(new MenuClickHandler(this, 7));

        view.findViewById(R.id.ll_apps).setOnClickListener(new FragmentClickHandler(this, 6));

        // Action du bouton de notation
        view.findViewById(R.id.cardRateApp).setOnClickListener(new ClickDispatcher5(this, 6));

        // Chargement du QR Code
        final ImageView imgQr = view.findViewById(R.id.qrcodeImage);
        // The placeholder drawable shows while the image loads and also when the load fails.
        com.bumptech.glide.Glide.with(this).load(AppConfig2.getQrUrl(requireContext()))
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(imgQr);

        // Actions de clic sur le QR Code
        MultiClickListener openApps = new MultiClickListener(this, 5);

        imgQr.setOnClickListener(openApps);
        view.findViewById(R.id.iconQR).setOnClickListener(openApps);

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new NavigationClickListener(this, 4));
        }
    }

    public final String getStringRes(int resId) {
        return getString(resId);
    }

    /**
     * Starts the share intent. When no app can take it, the share error is shown instead of
     * crashing.
     */
    public final void startActivitySafe(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            showShareError();
        }
    }

    public final void showShareError() {
        // Short toast shown when no share target could be started.
        android.widget.Toast.makeText(requireContext(), R.string.erreur_partage, android.widget.Toast.LENGTH_SHORT).show();
    }

    public final void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
        String url = null;
        // The configured link is used only when a config is loaded and its packageUrl is
        // non-empty; a null or empty value keeps the fixed store link.
        if (ConfigManager.getInstance().config != null) {
            url = ConfigManager.getInstance().config.packageUrl;
        }
        
        String urlString = "https://play.google.com/store/apps/details?id=com.talnodor.slywebradio";
        if (url != null && !url.isEmpty()) {
            urlString = url;
        }
        
        // share_app_text is a format string that takes the chosen link as its argument.
        String androidLink = requireContext().getString(R.string.share_app_text, urlString);
        shareIntent.putExtra(Intent.EXTRA_TEXT, androidLink);
        // The chooser title comes from resources; if starting the chooser throws, the share error
        // toast appears instead.
        startActivitySafe(Intent.createChooser(shareIntent, getStringRes(R.string.partager_sly_radio)));
    }
}
