/*
 * Back-press handler for the website screen, enabled from construction. It steps back through the
 * WebView history and finishes the activity only when there is no WebView or no earlier page.
 */
package app.ui3;

import androidx.activity.OnBackPressedCallback;
import com.talnodor.slyradiotv.WebsiteActivity;

public final class WebsiteBackCallback extends OnBackPressedCallback {
    private final WebsiteActivity activity;

    public WebsiteBackCallback(WebsiteActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebsiteActivity act = activity;
        if (act.webView != null && act.webView.canGoBack()) {
            act.webView.goBack();
        } else {
            act.finish();
        }
    }
}
