/*
 * Shows the privacy page: an image, a back button, a contact button, and legal text fetched from
 * the API and rendered as HTML with clickable links. The request is enqueued when the view is
 * created. setHtmlContent renders HTML into the content view and does nothing once onDestroyView
 * has cleared it, so a result arriving late cannot touch a destroyed view.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

import app.ui2.ClickHandler4;
import app.ui2.NavigateClickListener;

import app.buffers.ResultHandler;

import app.core2.ConfigManager;

import app.network.ApiClient;
import app.network.RadioApiService;

import androidx.fragment.app.Fragment;

public class FragmentConfidentiality extends Fragment
{
    public final ResultHandler lifecycleHelper =
            new ResultHandler();
    public TextView contentText;
    public String legalText;

    /**
     * Reads dpoEmail from the shared config when the fragment is constructed, before any view
     * exists, storing an empty string when the config or the value is missing.
     */
    public FragmentConfidentiality() {
        String configValue = null;
        if (ConfigManager.getInstance().config != null) {
            configValue = ConfigManager.getInstance().config.dpoEmail;
        }
        legalText = (configValue == null) ? "" : configValue;
    }

    public static void setHtmlContent(FragmentConfidentiality fragment, String html) {
        TextView textView = fragment.contentText;
        if (textView == null) {
            return;
        }
        // Flag 0 parses in legacy mode; the link movement method makes links in the text respond
        // to taps.
        textView.setText(Html.fromHtml(html, 0));
        fragment.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_confidentiality, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        contentText = v.findViewById(R.id.textView);
        ImageButton btnBack = v.findViewById(R.id.btn_back);
        ImageView politicsImage = v.findViewById(R.id.imageView);
        View contactBtn = v.findViewById(R.id.btn_contact_dpo);

        if (politicsImage != null) {
            politicsImage.setImageResource(R.drawable.politique);
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new NavigateClickListener(1));
        }
        if (contactBtn != null) {
            contactBtn.setOnClickListener(new ClickHandler4(this, 0));
        }

        // The call is asynchronous, so the text appears only after the response, which may come
        // after the view is gone.
        ApiClient.getService()
                .getLegalData("getLegalTexts", "YOUR_API_KEY")
                .enqueue(new androidx.lifecycle.b_2(this, 4));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentText = null;
    }
}
