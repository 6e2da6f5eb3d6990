package com.talnodor.slyradiotv;

import app.ui.MultiClickListener;
import app.ui.PhotoViewerAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.talnodor.slywebradio.R;

import ui.ResultListener;

import java.util.ArrayList;

import insets.SystemBarsHelper;
import insets.InsetsContext;
import insets.ImmersiveLegacy;
import insets.Api30InsetsController;
import insets.Api35InsetsController;

import bars.ImmersiveController;

import app.ui3.BaseActivity;

/**
 * Full-screen pager over the "photos" list extra, starting at the "photoIndex" extra (default 0).
 */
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

        SystemBarsHelper.setFitsSystemWindows(this.getWindow(), false);
        Window window = this.getWindow();
        View barView = this.getWindow().getDecorView();
        InsetsContext ctx = new InsetsContext(barView);
        ImmersiveController controller;
        // The bar-hiding controller is picked by API level: 35 and up, 30 to 34, or legacy flags
        // below 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35InsetsController(window, ctx);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new Api30InsetsController(window, ctx);
        } else {
            controller = new ImmersiveLegacy(window, ctx);
        }
        controller.hideBars(7);
        controller.applyPolicy();

        this.photoPager = this.findViewById(R.id.viewPagerPhotos);
        ArrayList images = (ArrayList) this.getIntent().getSerializableExtra("photos");
        int startIndex = this.getIntent().getIntExtra("photoIndex", 0);

        // A missing or empty list leaves the pager without an adapter; only the back button then
        // works.
        if (images != null && !images.isEmpty()) {
            PhotoViewerAdapter adapter = new PhotoViewerAdapter(images, this, new ResultListener(this, 14));
            this.photoPager.setAdapter(adapter);
            this.photoPager.b(startIndex, false);
        }
        this.findViewById(R.id.btnBack).setOnClickListener(new MultiClickListener(this, 8));
    }
}
