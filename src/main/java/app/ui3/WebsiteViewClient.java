/*
 * Routes WebView navigation by scheme and mirrors page loading on the activity's loading
 * indicator. Both shouldOverrideUrlLoading overloads go through handleUrl. The indicator is
 * switched on at page start and off at page finish or on a main-frame error.
 */
package app.ui3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnodor.slyradiotv.WebsiteActivity;

/**
 * Client web : les liens non HTTP(S) sont ouverts par une application externe.
 */
public final class WebsiteViewClient extends WebViewClient {

    private final WebsiteActivity activity;

    public WebsiteViewClient(WebsiteActivity activity) {
        this.activity = activity;
    }

    /**
     * true tells the WebView not to load the URL itself, and false lets it load; a null URL is
     * left to the WebView.
     */
    public boolean handleUrl(String url) {
        if (url == null) return false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception ignored) {}
            // Still returns true when no app can open the scheme, so the WebView never tries to
            // load it.
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setLoading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setLoading(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors on subresources such as images are ignored, so they do not hide the indicator
        // while the page is still loading.
        if (request.isForMainFrame()) activity.setLoading(false);
    }
}
