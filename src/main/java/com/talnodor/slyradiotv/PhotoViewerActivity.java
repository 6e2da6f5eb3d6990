/*
 * Full-screen photo pager. It takes a serializable "photos" list and a "photoIndex" start position
 * from the launching intent. System bars stay hidden and reappear briefly on a swipe from the
 * edge. The back button is wired whether or not any photos arrived.
 */
package com.talnodor.slyradiotv;

import app.ui.MultiClickListener;
import app.ui.PhotoViewerAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.talnodor.slywebradio.R;

import app.ui2.ResultListener;

import java.util.ArrayList;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.ui3.BaseActivity;

public class PhotoViewerActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;

    public ViewPager2 photoPager;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_viewer);

        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        Window window = this.getWindow();
        View barView = this.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, barView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // A swipe shows the bars briefly; they hide again on their own without changing the
        // layout.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        this.photoPager = this.findViewById(R.id.viewPagerPhotos);
        // When the extra is missing this is null.
        ArrayList images = (ArrayList) this.getIntent().getSerializableExtra("photos");
        // The start index defaults to 0 when the extra is absent.
        int startIndex = this.getIntent().getIntExtra("photoIndex", 0);

        // With no photos, no adapter is set and the pager stays empty.
        if (images != null && !images.isEmpty()) {
            PhotoViewerAdapter adapter = new PhotoViewerAdapter(images, this, new ResultListener(this, 14));
            this.photoPager.setAdapter(adapter);
            // false skips the scroll animation, so the viewer opens directly on the chosen photo.
            this.photoPager.setCurrentItem(startIndex, false);
        }
        this.findViewById(R.id.btnBack).setOnClickListener(new MultiClickListener(this, 8));
    }
}
