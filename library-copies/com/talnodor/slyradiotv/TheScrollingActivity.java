// Library code that the minifier had inlined into TheScrollingActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: WindowCompat / WindowInsetsControllerCompat internals
import t0.o0_2;
import t0.t_2;
import t0.w0_2;
import t0.x0_2;
import t0.y0_2;

// ---- updateSystemBars: new WindowInsetsControllerCompat(window, view).hide(statusBars | navigationBars) / setSystemBarsBehavior(swipe), inlined (per-API implementations)
        g9.b_2 controller;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new y0_2(window, new t_2(targetView));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new x0_2(window, new t_2(targetView));
        } else {
            controller = new w0_2(window, new t_2(targetView));
        }
        controller.d(3);
        controller.n();

// ---- initializePlayer: ExoPlayer.addListener(listener), inlined (the player's ListenerSet field), and the import only it used
import app.player.h0_2;
        player.l.a(new h0_2.c_2() {
