/*
 * Legal-notice screen that requests its text over the network and renders HTML into four
 * TextViews. The views are looked up in onViewCreated before the request is enqueued. The
 * lifeState flag is set in onCreateView and cleared in onDestroyView, bracketing the period in
 * which the view exists.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.core.CallbackHandler;
import app.network.ApiClient;
import app.ui2.ClickDispatcher5;

import com.talnodor.slywebradio.R;

public class FragmentLegal extends Fragment {
    private static final String LEGAL_PATH = "getLegalContent";
    private static final String API_KEY = "YOUR_API_KEY";

    public final ResultHandler lifeState = new ResultHandler();
    public TextView editorText;
    public TextView addressText;
    public TextView staffText;
    public TextView hostText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.lifeState.setFlag();
        return inflater.inflate(R.layout.fragment_mentions_legales, container, false);
    }

    @Override
    public void onDestroyView() {
        lifeState.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        editorText = view.findViewById(R.id.tv_legal_editor);
        addressText = view.findViewById(R.id.tv_legal_address);
        staffText = view.findViewById(R.id.tv_legal_staff);
        hostText = view.findViewById(R.id.tv_legal_host);

        View back = view.findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new ClickDispatcher5(this, 3));
        }

        // The request starts on every view creation, so returning to this screen fetches the
        // content again.
        ApiClient.getInstance();
        ApiClient.getService().getLegalData(LEGAL_PATH, API_KEY)
                .enqueue(new CallbackHandler(this, 2));
    }

    /**
     * A null view or value is skipped, so a missing field leaves that text unchanged; mode 0 is
     * Html.FROM_HTML_MODE_LEGACY.
     */
    public static void setHtmlText(FragmentLegal legal, TextView textView, String value) {
        if (textView == null || value == null) {
            return;
        }
        textView.setText(Html.fromHtml(value, 0));
    }
}
