// Library code that the minifier had inlined into FullPhotoActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: RequestBuilder
import com.bumptech.glide.l_2;

// ---- imports: WindowCompat / WindowInsetsControllerCompat internals
import t0.o0_2;
import t0.t_2;
import t0.w0_2;
import t0.x0_2;
import t0.y0_2;

// ---- onCreate: new WindowInsetsControllerCompat(window, decor).hide(systemBars) / setSystemBarsBehavior(swipe), inlined (per-API implementations)
        t_2 insetsHost = new t_2(decorView);
        g9.b_2 immersive;
        // The immersive controller is chosen by API level: 35 and above, 30 to 34, and older
        // versions each get their own class.
        if (Build.VERSION.SDK_INT >= 35) {
            immersive = new y0_2(window, insetsHost);
        }
        else if (Build.VERSION.SDK_INT >= 30) {
            immersive = new x0_2(window, insetsHost);
        }
        else {
            immersive = new w0_2(window, insetsHost);
        }
        immersive.d(7);
        immersive.n();

// ---- onCreate: Glide.with(this).load(url)..into(view), inlined (RequestManagerRetriever)
            ((l_2) ((l_2) com.bumptech.glide.c_2.c(this).e(this).s(photoUrl).k(p6.l_2.a)).a0(new PhotoLoadListener(progressBar)).m(R.drawable.logoradio)).Y(photoView);
