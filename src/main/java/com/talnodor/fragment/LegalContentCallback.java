package com.talnodor.fragment;

import android.text.Html;
import android.text.TextUtils;

import com.talnodor.api.models.LegalData;
import com.talnodor.api.response.BasicResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the about screens from the legal content: the app screen gets the intellectual property
 * title and details, the station screen its slogan, studio and main text. Empty values keep the
 * local defaults; a failure or a gone view changes nothing.
 */
public final class LegalContentCallback implements Callback<BasicResponse<LegalData>> {
    public final androidx.fragment.app.Fragment fragment;
    public final int kind;

    public LegalContentCallback(androidx.fragment.app.Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<BasicResponse<LegalData>> call, Response<BasicResponse<LegalData>> response) {
        BasicResponse<LegalData> body = response.body();
        if (!response.isSuccessful() || body == null || body.getData() == null || !fragment.isAdded()) return;
        LegalData data = body.getData();
        if (fragment instanceof FragmentAboutApp) {
            FragmentAboutApp about = (FragmentAboutApp) fragment;
            if (!((AtomicBoolean) about.subscriptions.payload).get()) return;
            setIfPresent(about.legalTitleView, data.getIntellectualPropertyTitle(), false);
            setIfPresent(about.legalDetailsView, data.getIntellectualPropertyDetails(), true);
        } else {
            FragmentAboutUs about = (FragmentAboutUs) fragment;
            if (!((AtomicBoolean) about.subscriptions.payload).get()) return;
            setIfPresent(about.sloganView, data.getAboutUsSlogan(), false);
            setIfPresent(about.studioView, data.getAboutUsStudio(), false);
            setIfPresent(about.aboutTextView, data.getAboutUsMainText(), true);
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<LegalData>> call, Throwable t) {
        // The screen keeps the texts it already shows.
    }

    public static void setIfPresent(android.widget.TextView view, String text, boolean html) {
        if (view == null || TextUtils.isEmpty(text)) return;
        view.setText(html ? Html.fromHtml(text, 0) : text);
    }
}
