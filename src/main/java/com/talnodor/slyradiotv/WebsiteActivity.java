/*
 * Shows a website in a WebView under a toolbar with an up arrow. It pauses the radio service while
 * open and sends the service a resume action on destroy. The URL comes from the extra_url intent
 * extra, or the app's base URL when that extra is absent or blank. A shimmer placeholder covers
 * the WebView while loading, and setLoading switches between the two but does nothing until both
 * views are found. Back presses go to WebsiteBackCallback and page events to WebsiteViewClient,
 * each given this activity.
 */
package com.talnodor.slyradiotv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import config.AppConfig2;

import app.ui3.BaseActivity;

import app.ui3.WebsiteBackCallback;
import app.ui3.WebsiteViewClient;

public class WebsiteActivity extends BaseActivity {

    public WebView webView;
    public ShimmerFrameLayout shimmerLayout;

    public final void setLoading(boolean isLoading) {
        if (shimmerLayout != null && webView != null) {
            if (isLoading) {
                // INVISIBLE rather than GONE keeps the WebView laid out while the shimmer covers
                // it.
                webView.setVisibility(View.INVISIBLE);
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.web_navigation_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent pauseIntent = new Intent(this, PlayerService.class);
        pauseIntent.setAction("com.talnodor.action.PAUSE");
        startService(pauseIntent);

        shimmerLayout = findViewById(R.id.shimmerWebsite);
        webView = findViewById(R.id.webview);

        // This call must follow both findViewById calls, or the null guard in setLoading skips it.
        setLoading(true);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebsiteViewClient(this));

        getOnBackPressedDispatcher().addCallback(this, new WebsiteBackCallback(this));

        String url = getIntent().getStringExtra("extra_url");
        // Blank text counts as absent, so an extra of three spaces trims to empty and loads the
        // base URL; a non-blank value is loaded untrimmed.
        String finalUrl = (url != null && !url.trim().isEmpty()) ? url : AppConfig2.getBaseUrl();
        webView.loadUrl(finalUrl);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, enabled above with
        // setDisplayHomeAsUpEnabled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // The WebView is blanked, paused, emptied and destroyed, then nulled so the onPause
            // and onResume guards skip it.
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        Intent resumeIntent = new Intent(this, PlayerService.class);
        resumeIntent.setAction("player.RESUME");
        startService(resumeIntent);
        super.onDestroy();
    }
}
