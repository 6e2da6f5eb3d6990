// Library code inlined into src/main/java/app/ui3/YouTubeTvActivity.java, replaced there by its public
// call (new WindowInsetsControllerCompat(window, decorView), androidx.core). Not built.
import t0.Api30InsetsController;
import t0.Api35InsetsController;
import t0.ImmersiveLegacy;
import t0.InsetsContext;
import g9.ImmersiveController;
        InsetsContext windowInsets = new InsetsContext(view);
        int sdk = Build.VERSION.SDK_INT;
        ImmersiveController insetsController;
        if (sdk >= 35) {
            insetsController = new Api35InsetsController(window, windowInsets);
        } else {
            if (sdk >= 30) {
                insetsController = new Api30InsetsController(window, windowInsets);
            }
            else {
                insetsController = new ImmersiveLegacy(window, windowInsets);
            }
        }
