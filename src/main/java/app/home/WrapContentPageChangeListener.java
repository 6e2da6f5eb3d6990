package app.home;

import com.talnodor.ui.WrapContentViewPager;

/** Guarda en el visor el valor recibido del cambio de página. */
public final class WrapContentPageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
    public final WrapContentViewPager pager;

    public WrapContentPageChangeListener(WrapContentViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Copies each reported state into the pager's scrollState field as it arrives.
        pager.scrollState = state;
    }
}
