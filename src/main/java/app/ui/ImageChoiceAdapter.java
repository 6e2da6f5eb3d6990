/*
 * Shows image URLs as circular tiles and marks the one equal to selectedUrl with a stroke. Items
 * are diffed by string equality, so duplicate URLs count as the same item. SVG URLs are decoded as
 * PictureDrawable with only source data disk-cached, while other URLs load with a circle crop and
 * a 10% thumbnail. Each tile gets a SheetActionListener built from kind 0, this adapter and its
 * URL.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.res.ColorStateList;
import android.graphics.drawable.PictureDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.talnodor.slywebradio.R;

import app.ui2.ActionRunner;

import java.util.Objects;

public final class ImageChoiceAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Null-safe equality serves as both item identity and contents, so any change in the string
     * makes a new item.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback<String> DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback<String>() {
        @Override
        public final boolean areContentsTheSame(String str, String str2) {
            return Objects.equals(str, str2);
        }

        @Override
        public final boolean areItemsTheSame(String str, String str2) {
            return Objects.equals(str, str2);
        }
    };
    /**
     * Not called in this class; each SheetActionListener receives the adapter that carries it.
     */
    public final ActionRunner actionRunner;
    public final String selectedUrl;

    public static final class ImageChoiceViewHolder extends RecyclerView.ViewHolder {
        public ImageChoiceViewHolder(View view) {
            super(view);
        }
    }

    public ImageChoiceAdapter(String selectedUrl, ActionRunner actionRunner) {
        super(DIFF_CALLBACK);
        this.selectedUrl = selectedUrl;
        this.actionRunner = actionRunner;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder c0, int i) {
        ImageChoiceViewHolder holder = (ImageChoiceViewHolder) c0;
        String currentUrl = (String) getItem(i);
        ShapeableImageView imageView = (ShapeableImageView) holder.itemView;
        // The suffix test lowercases first, so "ICON.SVG" also takes the SVG path; a null URL
        // takes the other path.
        if (currentUrl != null && currentUrl.toLowerCase().endsWith(".svg")) {
            ((RequestBuilder) Glide.with(imageView.getContext()).as(PictureDrawable.class).load(currentUrl).diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
        } else {
            ((RequestBuilder) Glide.with(imageView.getContext()).load(currentUrl).circleCrop()).thumbnail(0.1f).into(imageView);
        }
        // The selected tile gets an 8 px stroke, and every other tile resets to 0 so a recycled
        // view does not keep an old stroke.
        if (Objects.equals(currentUrl, this.selectedUrl)) {
            imageView.setStrokeWidth(8.0f);
            imageView.setStrokeColor(ColorStateList.valueOf(imageView.getContext().getColor(R.color.color_setting_1)));
        } else {
            imageView.setStrokeWidth(0.0f);
        }
        imageView.setOnClickListener(new SheetActionListener(0, this, currentUrl));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ShapeableImageView imageView = new ShapeableImageView(viewGroup.getContext(), null, 0);
        // Each tile is a square one fifth of the screen width: on a 1080 px wide screen, 216 px.
        int size = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels / 5;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Unit 1 is dip, so 6 dp becomes 18 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(1, 6.0f, viewGroup.getResources().getDisplayMetrics());
        imageView.setPadding(padding, padding, padding, padding);
        // Round every corner to half the size so the image is drawn as a circle
        ShapeAppearanceModel.Builder newShapeModel = imageView.getShapeAppearanceModel().toBuilder();
        CornerTreatment pill = new RoundedCornerTreatment();
        newShapeModel.setTopLeftCorner(pill);
        newShapeModel.setTopRightCorner(pill);
        newShapeModel.setBottomRightCorner(pill);
        newShapeModel.setBottomLeftCorner(pill);
        // A 216 px tile gets a corner size of 108.
        newShapeModel.setAllCornerSizes(size / 2.0f);
        imageView.setShapeAppearanceModel(newShapeModel.build());
        return new ImageChoiceViewHolder(imageView);
    }
}
