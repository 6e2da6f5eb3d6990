/*
 * Opens a social profile link through a series of fallbacks. It first tries an app-specific deep
 * link built from the URL. Then it tries the plain URL restricted to the given package, if that
 * package is installed. Next comes any app that handles the URL, then a chooser, and finally a
 * toast when nothing can open it. Each stage returns as soon as tryStartActivity reports a
 * successful start.
 */
package app.ui3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.ui2.AndroidCompatUtils;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.List;

// Opens a social link in its app when possible, otherwise in any app that handles the URL.
public final class OpenSocialLinkListener implements View.OnClickListener {
    public final String url;
    public final MainActivity activity;
    public final String packageName;

    public OpenSocialLinkListener(MainActivity activity, String url, String packageName) {
        this.activity = activity;
        this.url = url;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        Uri appUri = null;
        String url = this.url;
        String pkg = this.packageName;
        if (pkg != null) {
            if (pkg.equals("com.facebook.katana")) {
                appUri = Uri.parse("fb://facewebmodal/f?href=" + Uri.encode(url));
            } else if (pkg.equals("com.instagram.android")) {
                java.util.List segs = Uri.parse(url).getPathSegments();
                if (!segs.isEmpty()) {
                    appUri = Uri.parse("http://instagram.com/_u/" + ((String) segs.get(0)));
                }
            } else if (pkg.equals("com.google.android.youtube") || pkg.equals("com.zhiliaoapp.musically")) {
                // No app-specific deep link; the web URL is used.
            } else if (pkg.equals("com.twitter.android")) {
                Uri uri = Uri.parse(url);
                if (uri.getHost() != null && (uri.getHost().contains("twitter.com") ||
                    uri.getHost().contains("x.com"))
                    && !uri.getPathSegments().isEmpty()) {
                    appUri = Uri.parse("twitter://user?screen_name=" + uri.getPathSegments()
                        .get(0));
                }
            } else if (pkg.equals("com.discord")) {
                // No app-specific deep link; the web URL is used.
            }
        }

        MainActivity activity = this.activity;
        if (appUri != null && activity.tryStartActivity(
            new Intent("android.intent.action.VIEW", appUri).setPackage(pkg))) {
            return;
        }

        // The package lookup throws NameNotFoundException when the app is absent, which skips
        // straight to the generic intent.
        if (pkg != null) {
            try {
                // API 33 and later use the PackageInfoFlags overload. Older releases use the
                // int-flags method.
                if (Build.VERSION.SDK_INT >= 33) {
                    AndroidCompatUtils.verifyPackage(activity.getPackageManager(), pkg,
                        PackageManager.PackageInfoFlags.of(0));
                } else {
                    //noinspection deprecation
                    activity.getPackageManager().getPackageInfo(pkg, 0);
                }
                if (activity.tryStartActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse(url)).setPackage(pkg))) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // Reached when no package was given, the app is missing, or neither intent aimed at the
        // app could start.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (activity.tryStartActivity(intent)) {
            return;
        }
        // This is the last attempt. Any exception from the chooser becomes a short "no app" toast
        // instead of a crash.
        try {
            activity.startActivity(
                Intent.createChooser(intent, activity.getString(R.string.chooser_open_with)));
        } catch (Exception e) {
            Toast.makeText(activity,
                activity.getString(R.string.no_app_for_link),
                Toast.LENGTH_SHORT).show();
        }
    }
}
