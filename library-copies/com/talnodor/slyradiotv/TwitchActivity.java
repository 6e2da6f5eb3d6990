// Library code that the minifier had inlined into TwitchActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: WindowInsetsControllerCompat implementations
import shared.ImmersiveController;

// ---- imports: WindowCompat / WindowInsetsControllerCompat internals
import insets.Api30InsetsController;
import insets.Api35InsetsController;
import insets.ImmersiveLegacy;
import insets.InsetsContext;
import insets.SystemBarsHelper;

// ---- onCreate: new WindowInsetsControllerCompat(window, decor).hide(systemBars) / setSystemBarsBehavior(swipe), inlined (per-API implementations)
            InsetsContext insetsController = new InsetsContext(decorView);

            ImmersiveController windowInsetsController;
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            // Chooses the insets implementation by SDK level: 35 and up, then 30 to 34, then
            // legacy below 30.
            if (sdkVersion >= 35) {
                // Utilisation de l'API 35 pour Android 15 et supérieur
                windowInsetsController = new Api35InsetsController(window, insetsController);
            } else if (sdkVersion >= 30) {
                // Utilisation de l'API 30 pour Android 11 à 14
                windowInsetsController = new Api30InsetsController(window, insetsController);
            } else {
                // Utilisation de la méthode legacy pour les versions Android plus anciennes
                windowInsetsController = new ImmersiveLegacy(window, insetsController);
            }

            // Cacher les barres système
            windowInsetsController.hide(7);

            windowInsetsController.applyBarsBehavior();

