// Library code that the minifier had inlined into PhotoViewerActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: WindowCompat / WindowInsetsControllerCompat internals
import insets.SystemBarsHelper;
import insets.InsetsContext;
import insets.ImmersiveLegacy;
import insets.Api30InsetsController;
import insets.Api35InsetsController;

import bars.ImmersiveController;

// ---- onCreate: new WindowInsetsControllerCompat(window, decor).hide(systemBars) / setSystemBarsBehavior(swipe), inlined (per-API implementations)
        InsetsContext ctx = new InsetsContext(barView);
        ImmersiveController controller;
        // The bar-hiding controller is picked by API level: 35 and up, 30 to 34, or legacy flags
        // below 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35InsetsController(window, ctx);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new Api30InsetsController(window, ctx);
        } else {
            controller = new ImmersiveLegacy(window, ctx);
        }
        controller.hideBars(7);
        controller.applyPolicy();
