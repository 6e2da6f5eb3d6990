// Library code that the minifier had inlined into ErrorActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: EdgeToEdge internals (SystemBarStyle, EdgeToEdgeApi28/29, detector function)
import app.tasks.c0_2;
import app.tasks.d0_2;
import app.tasks.m_2;
import app.tasks.n_2;
import app.tasks.p_2;
import app.tasks.q_2;

import eg.l_2;

// ---- onCreate: EdgeToEdge.enable(this), inlined (SystemBarStyle.auto, dark-mode detector, per-API implementation)
        l_2 detectDarkMode = c0_2.a;
        // The status bar style uses zero for both colors, the navigation bar uses the m_2 pair;
        // both share one dark-mode detector.
        d0_2 statusBarStyle = new d0_2(0, 0, detectDarkMode);
        d0_2 navigationBarStyle = new d0_2(m_2.a, m_2.b, detectDarkMode);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        boolean statusBarDark = (Boolean) detectDarkMode.invoke(resources);
        Resources navigationResources = decorView.getResources();
        boolean navigationBarDark = (Boolean) detectDarkMode.invoke(navigationResources);
        q_2 edgeToEdge = Build.VERSION.SDK_INT >= 29 ? new p_2() : new n_2();
        Window window = getWindow();
        edgeToEdge.a(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
