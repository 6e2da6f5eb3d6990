/*
 * Binds a RecyclerView of quick-access news categories. For each NewsCategory at a position,
 * CategoryColors turns its name into a colour and a category whose ordinal picks the icon. That
 * colour tints both the icon and a faint background, and the name becomes the label. Taps on a row
 * go through a HomeActionClickListener built from this adapter and the bound category.
 */
package app.home;

import app.core2.CategoryColors;
import app.ui.HomeActionClickListener;
import app.ui2.ActionDispatcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.NewsCategory;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Adaptador de las categorías de acceso rápido.
 * Muestra cada categoría con su icono, su color y su nombre, y reacciona al pulsarla.
 */
public final class QuickCategoryAdapter extends RecyclerView.Adapter {

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView icon;
        public final TextView label;

        public CategoryViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.quick_root);
            icon = view.findViewById(R.id.quick_icon);
            label = view.findViewById(R.id.quick_label);
        }
    }

    /**
     * Held for the click path; the adapter itself never calls it in the code here.
     */
    public final ActionDispatcher onCategoryClick;
    public final ArrayList<NewsCategory> categories = new ArrayList<>();

    public QuickCategoryAdapter(ActionDispatcher onCategoryClick) {
        this.onCategoryClick = onCategoryClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        NewsCategory category = categories.get(position);
        int color = CategoryColors.colorFor(category.name);
        // Keeps the colour's RGB and replaces its alpha with 0x2E (46/255, about 18%). For
        // example, 0xFFE53935 becomes 0x2EE53935.
        holder.root.setBackgroundTintList(ColorStateList.valueOf((color & 0x00FFFFFF) | 0x2E000000));
        int iconRes;
        // Se elige por ordinal de la categoría.
        switch (CategoryColors.categoryOf(category.name).ordinal()) {
            case 0:
                iconRes = R.drawable.ic_music_note;
                break;
            case 1:
                iconRes = R.drawable.ic_movie_filter;
                break;
            case 2:
                iconRes = R.drawable.ic_cat_trophy;
                break;
            case 3:
                iconRes = R.drawable.ic_cat_laptop;
                break;
            case 4:
                iconRes = R.drawable.ic_star;
                break;
            case 5:
                iconRes = R.drawable.ic_cat_bulb;
                break;
            case 6:
                iconRes = R.drawable.ic_heart_filled;
                break;
            case 7:
                iconRes = R.drawable.ic_place;
                break;
            default:
                iconRes = R.drawable.ic_news;
                break;
        }
        holder.icon.setImageResource(iconRes);
        // SRC_IN keeps the icon's shape and paints it in the full-opacity category colour.
        holder.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        holder.label.setText(category.name == null ? "" : category.name);
        // A new listener is built on every bind, so a recycled row always reports the category it
        // currently shows.
        holder.root.setOnClickListener(new HomeActionClickListener(3, this, category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
