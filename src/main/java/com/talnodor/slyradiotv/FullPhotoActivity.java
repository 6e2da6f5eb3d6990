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

import com.bumptech.glide.l_2;
import com.github.chrisbanes.photoview.PhotoView;
import com.talnodor.slywebradio.R;

import t0.o0_2;
import t0.t_2;
import t0.w0_2;
import t0.x0_2;
import t0.y0_2;

public class FullPhotoActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        o0_2.a(getWindow(), false);

        setContentView(R.layout.activity_fullscreen_photo);

        PhotoView photoView = findViewById(R.id.ivFullscreenPhoto);
        ImageButton btnBack = findViewById(R.id.btnBack);
        ProgressBar progressBar = findViewById(R.id.photoLoader);

        // 2. Logique d'Immersion
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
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

        // 3. Logique de la photo
        String photoUrl = getIntent().getStringExtra("photoUrl");
        // A null or empty photoUrl shows a toast and closes the screen; finish() does not return,
        // so the listeners below are still attached.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            // The bar is shown before loading; PhotoLoadListener hides it on success and on
            // failure.
            progressBar.setVisibility(View.VISIBLE);
            ((l_2) ((l_2) com.bumptech.glide.c_2.c(this).e(this).s(photoUrl).k(p6.l_2.a)).a0(new PhotoLoadListener(progressBar)).m(R.drawable.logoradio)).Y(photoView);
        } else {
            Toast.makeText(this, R.string.image_introuvable, Toast.LENGTH_SHORT).show();
            finish();
        }

        // 4. Listeners
        btnBack.setOnClickListener(new EmojiClickListener(this, 13));
        photoView.setOnPhotoTapListener(new MultiActionCallback(this, 14));
    }

}
