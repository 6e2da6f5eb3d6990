// Library cases cut from src/main/java/app/ui3/FullscreenVideoActivity.java: WindowInsetsControllerCompat(window, decorView) constructor inlined (androidx.core), replaced by the public call
        t0.t_2 keyboardController = new t0.t_2(decorView);
        // The insets controller class depends on API level, with separate ones for 35 and above,
        // 30 to 34, and older versions.
        int sdk = Build.VERSION.SDK_INT;
        g9.b_2 insetsController;
        if (sdk >= 35) {
            insetsController = new t0.y0_2(window, keyboardController);
        } else if (sdk >= 30) {
            insetsController = new t0.x0_2(window, keyboardController);
        } else {
            insetsController = new t0.w0_2(window, keyboardController);
        }
