// Library code that the minifier had inlined into OnBoardingActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports: RequestBuilder
import com.bumptech.glide.l_2;

// ---- imports: Glide request options
import engine.ImageLoadOptions;

// ---- imports: AppCompatDelegateImpl
import compat.ThemeDelegateImpl;

// ---- onCreate: AppCompatDelegate.setLocalNightMode(MODE_NIGHT_NO), inlined (delegate fields, applyNightMode)
        ThemeDelegateImpl delegate = (ThemeDelegateImpl) this.getThemeDelegate();
        // Set before super.onCreate so the theme is in place at first inflation. It is re-applied
        // at once only when the delegate is already ready.
        if (delegate.nightMode != 1) {
            delegate.nightMode = 1;
            if (delegate.ready) {
                delegate.applyNightMode(true, true);
            }
        }

// ---- IntroPagerAdapter: Glide.with(ctx).load(url|res).diskCacheStrategy(..).error(res).into(view), inlined (RequestManagerRetriever, options constants)
                l_2 loader = (l_2) com.bumptech.glide.c_2
                        .e(pager.getContext())
                        .s(intro.imageUrl)
                        .k(ImageLoadOptions.URL_OPTIONS);
                if (intro.image != 0) {
                    loader = (l_2) loader.m(intro.image);
                }
                loader.Y(img);
            } else {
                ((l_2) com.bumptech.glide.c_2.e(pager.getContext())
                        .q(intro.image)
                        .k(ImageLoadOptions.RESOURCE_OPTIONS))
                        .Y(img);
