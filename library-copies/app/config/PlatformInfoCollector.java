/*
 * Works out from the Context which cross-platform framework built the app. A non-zero id for the
 * Unity version string resource gives "Unity", with that string as the version. Otherwise an
 * openable flutter_assets/NOTICES.Z asset gives "Flutter" with no version, and any other case
 * leaves both fields null.
 */
package app.config;

import android.content.Context;

import ic.ResourceLookup;

import java.io.IOException;
import java.io.InputStream;

public final class PlatformInfoCollector {
    public final Context context;
    public PlatformInfo platformInfo = null;

    public PlatformInfoCollector(Context context) {
        this.context = context;
    }

    public final class PlatformInfo {
        public final String frameworkName;
        public final String frameworkVersion;

        public PlatformInfo() {
            final Context ctx = PlatformInfoCollector.this.context;
            int id = ResourceLookup.getResourceId(ctx, "com.google.firebase.crashlytics.unity_version", "string");

            // Unity is checked first, so an app with both markers reports Unity.
            if (id != 0) {
                this.frameworkName = "Unity";
                String res = ctx.getResources().getString(id);
                this.frameworkVersion = res;
                return;
            }

            if (ctx.getAssets() != null) {
                try {
                    // The stream is opened only to test that the asset exists and is closed at
                    // once; its contents are never read.
                    InputStream is = ctx.getAssets().open("flutter_assets/NOTICES.Z");
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // A missing asset throws here; that counts as neither Unity nor Flutter, so
                    // both fields stay null.
                    String fw = null;
                    this.frameworkName = fw;
                    this.frameworkVersion = null;
                    return;
                }

                String fw = "Flutter";
                this.frameworkName = fw;
                this.frameworkVersion = null;
            } else {
                String fw = null;
                this.frameworkName = fw;
                this.frameworkVersion = null;
            }
        }
    }
}
