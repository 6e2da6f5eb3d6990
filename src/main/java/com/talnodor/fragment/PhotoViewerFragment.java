/*
 * Shows one photo full screen from navigation arguments, with a caption, a location and a like
 * button, and can save the shown bitmap to the device gallery. onViewCreated copies the arguments
 * into a PhotoViewerArgs map, normalises the photo URL, loads the image with Glide and wires the
 * buttons. For a positive photo id it also reads the local like flag and requests the server like
 * count. While the view exists, the activity's toolbar, bottom navigation and player panel are
 * hidden, and in landscape the window is fullscreen with the overlays faded out. onDestroyView
 * resets the orientation request, brings the hidden chrome back and leaves fullscreen.
 */
package com.talnodor.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.ui2.ActionClickListener;
import app.ui2.OnClickDispatcher;
import app.ui2.PhotoLikeClickListener;
import app.ui2.PhotoViewerArgs;
import app.ui2.ResponseHandler;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import config.AppConfig2;
import callbacks.ActionCallback;
import app.ui.listeners.RetryClickListener;
import app.network.RadioApiService;
import app.buffers.ResultHandler;
import app.ui.MiscUtils;
import app.ui.ResultMapper;
import app.util2.ParcelHelper;

import androidx.core.view.WindowInsetsControllerCompat;

import java.io.OutputStream;
import java.util.HashMap;


public class PhotoViewerFragment extends Fragment {

    /**
     * setFlag and clearFlag bracket the view's lifetime, being called in onCreateView and
     * onDestroyView.
     */
    public final ResultHandler lifecycleHelper = new ResultHandler();
    public FloatingActionButton flipButton;
    public ImageView fullPhotoView;
    public TextView likeCountView;
    public ImageView likeButton;
    public FloatingActionButton saveButton;
    public View infoPanel;
    public View buttonContainer;
    public boolean visibleFlag = false;
    /**
     * Copied from the photo_id argument; a value of 0 or less hides the like controls and sends no
     * like request.
     */
    public int photoId = 0;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created; ActionCallback receives whether the requested permission was
     * granted.
     */
    public final ActivityResultLauncher<String> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActionCallback(this, 4));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_photo_viewer, container, false);
    }

    @Override
    public final void onDestroyView() {
        this.lifecycleHelper.clearFlag();
        super.onDestroyView();
        // Restoring the activity is skipped when it is already gone; otherwise the orientation
        // request is reset and the toolbar, navigation, panel and system bars come back.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(-1);
            setToolbarVisible(true);
            applyFullscreen(false);
        }
    }

    // Shows or hides the activity's toolbar, bottom navigation and player panel
    public final void setToolbarVisible(boolean visible) {
        // Each view is looked up on the activity and skipped if it is absent.
        if (getActivity() == null) return;
        int visibility = visible ? View.VISIBLE : View.GONE;
        View toolbar = getActivity().findViewById(R.id.include_toolbar);
        if (toolbar != null) toolbar.setVisibility(visibility);
        View bottomNav = getActivity().findViewById(R.id.bottomNavigationView);
        if (bottomNav != null) bottomNav.setVisibility(visibility);
        SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout)
                getActivity().findViewById(R.id.sliding_layout);
        // Showing the chrome always sets the player panel to COLLAPSED, not to whatever state it
        // had before it was hidden.
        if (slidingPanel == null) return;
        if (!visible) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    // Hides the system bars while entering fullscreen, shows them again otherwise
    public final void applyFullscreen(boolean enter) {
        if (getActivity() == null) return;
        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        // The compat controller picks the API level's own way to hide and show the bars.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        if (enter) {
            controller.hide(7);
            // Bars hidden here can be swiped back in for a moment without leaving fullscreen.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            controller.show(7);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape enters fullscreen and fades the overlays out; any other orientation leaves
        // fullscreen and fades them back in.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyFullscreen(isLandscape);
        setOverlayAlpha(!isLandscape);
    }

    public final void setOverlayAlpha(boolean show) {
        // Both overlays animate over 250 ms, and a null view is skipped.
        float alpha = show ? 1.0f : 0.0f;
        if (this.infoPanel != null) {
            this.infoPanel.animate().alpha(alpha).setDuration(250).start();
        }
        if (this.buttonContainer != null) {
            this.buttonContainer.animate().alpha(alpha).setDuration(250).start();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The fragment requests its own screen orientation while it is shown, and
            // onDestroyView resets that request.
            getActivity().setRequestedOrientation(4);
        }
        this.fullPhotoView = (ImageView) view.findViewById(R.id.ivFullPhoto);
        this.likeCountView = (TextView) view.findViewById(R.id.tvLikeCount);
        this.flipButton = (FloatingActionButton) view.findViewById(R.id.btnFlip);
        this.saveButton = (FloatingActionButton) view.findViewById(R.id.ivSave);
        this.likeButton = (ImageView) view.findViewById(R.id.btnLike);
        this.infoPanel = (View) view.findViewById(R.id.infoPanel);
        // The flip button's parent is treated as the button group, so fading buttonContainer fades
        // every control in it; a parent that is not a View leaves it null and unfaded.
        Object parent = flipButton.getParent();
        this.buttonContainer = (parent instanceof View) ? (View) (parent) : null;

        Bundle itemworkStorage = requireArguments();
        PhotoViewerArgs weakReference = new PhotoViewerArgs();
        // The class loader is set before any value is read from the bundle.
        itemworkStorage.setClassLoader(PhotoViewerArgs.class.getClassLoader());

        // inflated starts as the empty default for absent arguments and is reused further down as
        // the location prefix.
        String inflated = (String) "";
        Object thisObj = weakReference.values;
        // Every string argument follows the same rule: an absent key gives an empty string, and a
        // key present with a null value throws IllegalArgumentException, so a caption mapped to
        // null stops onViewCreated.
        if (itemworkStorage.containsKey("photo_url")) {
            String val = itemworkStorage.getString("photo_url");
            if (val == null) {
                throw new IllegalArgumentException("Argument \"photo_url\" is marked as non-null but was passed a null value.");
            }
            ((HashMap) thisObj).put("photo_url", val);
        } else {
            ((HashMap) thisObj).put("photo_url", inflated);
        }
        if (itemworkStorage.containsKey("caption")) {
            String val = itemworkStorage.getString("caption");
            if (val == null) {
                throw new IllegalArgumentException("Argument \"caption\" is marked as non-null but was passed a null value.");
            }
            ((HashMap) thisObj).put("caption", val);
        } else {
            ((HashMap) thisObj).put("caption", inflated);
        }
        if (itemworkStorage.containsKey("location")) {
            String val = itemworkStorage.getString("location");
            if (val == null) {
                throw new IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.");
            }
            ((HashMap) thisObj).put("location", val);
        } else {
            ((HashMap) thisObj).put("location", inflated);
        }
        if (itemworkStorage.containsKey("date")) {
            String val = itemworkStorage.getString("date");
            if (val == null) {
                throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
            }
            ((HashMap) thisObj).put("date", val);
        } else {
            ((HashMap) thisObj).put("date", inflated);
        }
        // photo_id has no null check; when the key is absent it defaults to 0, which hides the
        // like controls.
        if (itemworkStorage.containsKey("photo_id")) {
            ((HashMap) thisObj).put("photo_id", itemworkStorage.getInt("photo_id"));
        } else {
            ((HashMap) thisObj).put("photo_id", 0);
        }

        String photoUrl = weakReference.getPhotoUrl();
        String fixedPhotoUrl = "";
        if (photoUrl != null && !photoUrl.isEmpty()) {
            if (photoUrl.startsWith("/")) {
                fixedPhotoUrl = ("https://media.example/").concat(photoUrl.substring(1));
            } else {
                fixedPhotoUrl = photoUrl.replace("http://", "https://");
            }
        }

        this.photoId = weakReference.getPhotoId();

        // From here on inflated is the location prefix: a location of Lyon is shown as "à Lyon",
        // and an empty location still shows the prefix alone.
        inflated = "à ";
        TextView inflatedView = (TextView) getView().findViewById(R.id.tvLegend);
        if (inflatedView != null) {
            String caption = weakReference.getCaption();
            // The literal text null in any letter case, such as "NULL", is treated as no caption;
            // the location below gets the same treatment.
            if (caption == null || caption.equalsIgnoreCase("null")) {
                caption = "";
            }
            inflatedView.setText(caption);
        }
        TextView inflatedView2 = (TextView) getView().findViewById(R.id.tvPlace);
        if (inflatedView2 != null) {
            String location = weakReference.getLocation();
            if (location == null || location.equalsIgnoreCase("null")) {
                location = "";
            }
            inflatedView2.setText(inflated.concat(location));
        }

        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(fixedPhotoUrl)
                .placeholder(R.drawable.ic_image_placeholder)).into(this.fullPhotoView);

        // saveImageToGallery later reads whatever bitmap Glide has put into fullPhotoView.
        this.fullPhotoView.setOnClickListener(new ActionClickListener(this, 7));
        this.flipButton.setOnClickListener(new RetryClickListener(this, 7));
        this.saveButton.setOnClickListener(new OnClickDispatcher(this, 6));

        int photoId = this.photoId;
        // A photo id of 0 or less hides the like button and count, and no like request is sent.
        if (photoId <= 0) {
            if (this.likeButton != null) this.likeButton.setVisibility(View.GONE);
            if (this.likeCountView != null) this.likeCountView.setVisibility(View.GONE);
        } else {
            // The like flag is stored per photo in the photo_likes preferences, for example
            // is_liked_17 for id 17, and picks the filled or outlined icon before the server
            // answers.
            SharedPreferences prefs = requireContext().getSharedPreferences("photo_likes", 0);
            boolean isLiked = prefs.getBoolean("is_liked_" + photoId, false);
            if (this.likeButton != null) {
                this.likeButton.setImageResource(isLiked
                        ? R.drawable.ic_love
                        : R.drawable.ic_favorite_border);
            }
            if (this.likeButton != null) {
                ParcelHelper.setLikeStateDescription(this.likeButton, isLiked);
            }
            String token = "API_KEY_PLACEHOLDER";
            RadioApiService apiService = ResultMapper.getService();
            // enqueue runs the like-count request asynchronously, and ResponseHandler, bound to
            // this fragment, receives the reply.
            apiService.getPhotoLikes("getLikesPhotoGallery", photoId, token).enqueue(new ResponseHandler(this, 1));
            // The click listener gets the same photo id, preferences and service that were used
            // above.
            this.likeButton.setOnClickListener(new PhotoLikeClickListener(this, photoId, prefs, apiService));
        }

        // The starting state matches onConfigurationChanged: the chrome is hidden, and then
        // fullscreen and overlay alpha are set from the current orientation.
        setToolbarVisible(false);
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == 2);
        applyFullscreen(isLandscape);
        setOverlayAlpha(!isLandscape);
    }

    /**
     * Writes the bitmap shown in fullPhotoView into the shared image collection as a JPEG and
     * reports the result in a snackbar; any exception ends in the error snackbar rather than
     * leaving the method.
     */
    public final void saveImageToGallery() {
        Context context = getContext();
        // Does nothing when the fragment is detached or the image view has no bitmap yet.
        if (!isAdded() || context == null) return;
        if (this.fullPhotoView == null || !(this.fullPhotoView.getDrawable() instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) this.fullPhotoView.getDrawable()).getBitmap();
        try {
            ContentValues values = new ContentValues();
            // The name is PHOTO_ followed by the current time in milliseconds, so two saves in the
            // same millisecond would get the same name.
            String fileName = "PHOTO_" + System.currentTimeMillis() + ".jpg";
            values.put("_display_name", fileName);
            values.put("mime_type", "image/jpeg");
            // Keeps only ASCII letters and digits: "My Radio 2" becomes the folder
            // Pictures/MyRadio2 on Android 10 and later.
            String appName = AppConfig2.appName().replaceAll("[^A-Za-z0-9]", "");
            // relative_path is set only on Android 10 and later, where MediaStore offers that
            // column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put("relative_path", Environment.DIRECTORY_PICTURES + "/" + appName);
            }
            Uri uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            // A null URI from insert ends the save without any message.
            if (uri == null) return;
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            if (outputStream == null) return;
            try {
                // Quality 100 asks for the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } catch (Exception writeError) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
                context.getContentResolver().delete(uri, null, null);
                throw writeError;
            }
            // The success message is shown only while the fragment is still added and still has a
            // view.
            if (isAdded()) {
                View view = getView();
                if (view != null) {
                    Snackbar.make(view,
                            view.getResources().getText(R.string.image_enregistr_e_dans_la_galerie),
                            -1).show();
                }
            }
        } catch (Exception e) {
            // Every failure, including the rethrown write error, is logged and then shown as an
            // error snackbar when a view still exists.
            Log.e("PhotoViewerFragment", "Erreur enregistrement image", e);
            if (isAdded() && getView() != null) {
                MiscUtils.showSnackbar(R.string.erreur_lors_de_l_enregistrement, -1, getView(), getView());
            }
        }
    }
}
