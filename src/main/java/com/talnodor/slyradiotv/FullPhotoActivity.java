/*
 * Displays one photo, given by the photoUrl intent extra, full screen in a zoomable PhotoView with
 * the system bars hidden. Glide loads and disk-caches the image while a progress bar spins.
 * PhotoLoadListener hides that bar once loading succeeds or fails. Without a URL, the activity
 * shows a toast and finishes.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.ui2.EmojiClickListener;
import app.ui2.MultiActionCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.talnodor.slywebradio.R;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class FullPhotoActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Letting content draw behind the system bars lets the photo fill the whole screen once
        // the bars are hidden.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_fullscreen_photo);

        PhotoView photoView = findViewById(R.id.ivFullscreenPhoto);
        ImageButton btnBack = findViewById(R.id.btnBack);
        ProgressBar progressBar = findViewById(R.id.photoLoader);

        // 2. Logique d'Immersion
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat immersive = new WindowInsetsControllerCompat(window, decorView);
        immersive.hide(WindowInsetsCompat.Type.systemBars());
        // With this behavior the bars reappear only temporarily after an edge swipe, then hide
        // again.
        immersive.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // 3. Logique de la photo
        String photoUrl = getIntent().getStringExtra("photoUrl");
        // Null and empty URLs are both rejected.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // On failure the logo drawable replaces the photo; the listener returns false, so
            // Glide still applies that error image.
            Glide.with(this).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new PhotoLoadListener(progressBar)).error(R.drawable.logoradio).into(photoView);
        } else {
            Toast.makeText(this, R.string.image_introuvable, Toast.LENGTH_SHORT).show();
            // finish does not end onCreate, so the listeners below are still attached before the
            // activity closes.
            finish();
        }

        // 4. Listeners
        btnBack.setOnClickListener(new EmojiClickListener(this, 13));
        photoView.setOnPhotoTapListener(new MultiActionCallback(this, 14));
    }

}
