/*
 * Runs the onboarding screen. It builds one page per cached screen label, pairing each label with
 * the illustration at the same index of a resource array; when there are no usable labels it
 * builds one page per illustration. The pages are shown in a ViewPager with next, start and skip
 * buttons. When there are no pages at all it goes straight to the main screen. navigateToMain
 * clears the first-login flag, opens MainActivity with a fade/slide transition and finishes this
 * activity.
 */
package com.talnodor.slyradiotv;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatDelegate;
import com.talnodor.api.models.ImageIntro;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.NavigationClickListener;
import app.ui2.CallbackDispatcher3;
import app.ui.listeners.ClickHandler;

import java.util.ArrayList;
import java.util.Iterator;

import app.library.BackgroundTask;

import app.ui3.PageSelectedListener;

import app.core2.LabelIndex;
import app.core2.PlaylistState;

import androidx.core.view.WindowCompat;


import app.ui3.BaseActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import androidx.viewpager.widget.PagerAdapter;

public class OnBoardingActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;
    public ViewPager viewPager;
    /**
     * Page count reported by the adapter; onCreate keeps it equal to intros.size().
     */
    public int introCount = 0;
    /**
     * Launcher that requests a single runtime permission. It is registered in the constructor
     * because ActivityResult registrations must be made before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<String> resultLauncher;
    public ArrayList intros = new ArrayList();

    static {
        DEFAULT_INDEX = 0;
    }

    public OnBoardingActivity() {
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        this.resultLauncher = this.registerForActivityResult(contract,
                new CallbackDispatcher3(this, 10));
    }

    public final void navigateToMain() {
        OnBoardingActivity.this.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("first_login", false)
                .apply();

        Intent intent = new Intent(OnBoardingActivity.this, MainActivity.class);
        // Android 14 and later take the transition through ActivityOptions; older versions use
        // overridePendingTransition right after startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions opts = ActivityOptions.makeCustomAnimation(
                    OnBoardingActivity.this,
                    R.anim.fade_in_slide_in,
                    R.anim.fade_out_slide_out
            );
            startActivity(intent, opts.toBundle());
        } else {
            startActivity(intent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(R.anim.fade_in_slide_in, R.anim.fade_out_slide_out);
            }
        }
        // Finishing removes onboarding from the back stack, so Back from the main screen does not
        // return here.
        OnBoardingActivity.this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so this activity is inflated in light mode whatever the
        // app-wide night setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // Lays content out edge to edge, behind transparent status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        this.getWindow().setStatusBarColor(0);
        this.getWindow().setNavigationBarColor(0);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        this.setContentView(R.layout.activity_onboarding);

        PlaylistState names = UserPreferencesStore.getBoardingScreensCache(this);
        ArrayList images = new ArrayList();
        TypedArray ta = OnBoardingActivity.this.getResources()
                .obtainTypedArray(R.array.photo_illustration_shop);
        // The resource IDs are collected in array order, and the finally block recycles the
        // TypedArray even if reading throws.
        try {
            for (int i = 0; i < ta.length(); i++) {
                int resId = ta.getResourceId(i, 0);
                images.add(resId);
            }
        } finally {
            ta.recycle();
        }

        ArrayList items = new ArrayList();
        ArrayList nameList = names.items;
        int imageCount = images.size();
        ArrayList pairs = new ArrayList();
        // Each non-blank label keeps its original index. For example, labels ["a", " ", "c"] with
        // 3 images give (a,0) and (c,2), and a fourth label with 3 images gets -1 (no image).
        if (nameList != null) {
            for (int i = 0; i < nameList.size(); i++) {
                String raw = (String) nameList.get(i);
                if (raw != null && !raw.trim().isEmpty()) {
                    pairs.add(new LabelIndex(raw, i < imageCount ? i : -1));
                }
            }
        }
        // With no usable labels, each illustration becomes a page with a null label.
        if (pairs.isEmpty()) {
            for (int i = 0; i < imageCount; i++) {
                pairs.add(new LabelIndex(null, i));
            }
        }

        Iterator iterator = pairs.iterator();
        while (iterator.hasNext()) {
            LabelIndex p = (LabelIndex) iterator.next();
            ImageIntro intro = new ImageIntro();
            // The label string is what the adapter loads as a remote image.
            intro.imageUrl = p.label;
            // -1 becomes 0, which the adapter treats as having no local fallback.
            intro.image = p.index >= 0
                    ? (Integer) images.get(p.index)
                    : 0;
            items.add(intro);
        }

        this.intros = items;
        this.introCount = this.intros.size();
        // With nothing to show it leaves at once and returns before any view is looked up.
        if (this.introCount == 0) {
            this.navigateToMain();
            return;
        }

        this.viewPager = this.findViewById(R.id.view_pager);
        ImageView btnNextArrow = this.findViewById(R.id.btn_next_arrow);
        View btnSkip = this.findViewById(R.id.btn_skip);
        View btnStart = this.findViewById(R.id.btn_start);
        IntroPagerAdapter adapter = new IntroPagerAdapter();
        this.viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so swiping back does not reload their
        // images.
        this.viewPager.setOffscreenPageLimit(3);

        BackgroundTask updateButtonVisibilityRunnable = new BackgroundTask(
                this, btnNextArrow, btnStart, btnSkip, 3
        );

        // Runs once to set the buttons for the first page; the same runnable is passed to the
        // page-change listener.
        updateButtonVisibilityRunnable.run();

        this.viewPager.addOnPageChangeListener(
                new PageSelectedListener(updateButtonVisibilityRunnable)
        );

        btnNextArrow.setOnClickListener(new NavigationClickListener(this, 7));
        btnStart.setOnClickListener(new ClickHandler(this, 8));
        btnSkip.setOnClickListener(new app.ui2.ClickHandler4(this, 10));
    }

    public static final class PageListener {
    }

    /**
     * Reads the outer intros and introCount, so those two must stay in step or getItem positions
     * go out of range.
     */
    public final class IntroPagerAdapter extends PagerAdapter {
        @Override
        public final void destroyItem(ViewGroup pager, int position, Object item) {
            // Removes the view that instantiateItem returned as this page's key.
            pager.removeView((View) item);
        }

        @Override
        public final int getCount() {
            return introCount;
        }

        @Override
        public final Object instantiateItem(ViewGroup pager, int position) {
            // Inflated without attaching; the view is added manually below and also serves as the
            // page key that isViewFromObject compares by identity.
            LayoutInflater inflater = LayoutInflater.from(pager.getContext());
            View itemView = inflater.inflate(
                    R.layout.item_intro_card, pager, false
            );

            ImageIntro intro = (ImageIntro) intros.get(position);
            // The item layout's root is cast directly to an ImageView.
            ImageView img = (ImageView) itemView;
            // Pages with a label load it as a remote image cached on disk, using the local
            // illustration as the error image only when one exists. Pages without a label load the
            // resource ID.
            if (intro.imageUrl != null) {
                RequestBuilder<Drawable> loader = Glide.with(pager.getContext()).load(intro.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
                if (intro.image != 0) {
                    loader = loader.error(intro.image);
                }
                loader.into(img);
            } else {
                Glide.with(pager.getContext()).load(intro.image).into(img);
            }

            pager.addView(itemView);
            return itemView;
        }

        @Override
        public final boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }
}
