/*
 * RecyclerView adapter that shows News items as cards. Each row gets a title, an optional tinted
 * category chip, a locale-formatted date and an image loaded through Glide. A tap on a row goes to
 * an ActionClickListener5 built with this adapter and that row's item.
 */
package app.home;

import app.core2.CategoryColors;
import app.ui.ActionClickListener5;
import app.ui2.ActionDispatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView category;
        public final TextView title;
        public final TextView date;

        public NewsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.news_image);
            category = itemView.findViewById(R.id.news_category);
            title = itemView.findViewById(R.id.news_title);
            date = itemView.findViewById(R.id.news_date);
        }
    }

    /**
     * A raw list whose entries onBindViewHolder casts to News, so any other type throws
     * ClassCastException. The adapter never notifies itself, so whoever edits the list must send
     * the notify calls.
     */
    public final ArrayList items = new ArrayList();
    public final ActionDispatcher newsClickListener;

    public NewsAdapter(ActionDispatcher newsClickListener) {
        this.newsClickListener = newsClickListener;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_card, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        News item = (News) items.get(position);

        holder.title.setText(item.getTitle() != null ? item.getTitle() : "");

        String category = item.getCategory();
        // A null or blank category hides the chip; otherwise the tint comes from CategoryColors
        // for that category name.
        boolean hasCategory = category != null && !category.trim().isEmpty();
        holder.category.setVisibility(hasCategory ? View.VISIBLE : View.GONE);
        if (hasCategory) {
            holder.category.setText(category);
            holder.category.setBackgroundTintList(
                    ColorStateList.valueOf(CategoryColors.colorFor(category)));
        }

        holder.date.setText(formatPublishedDate(item.getPublishedAt(), Locale.getDefault()));

        String featuredImage = item.getFeaturedImage();
        // The else branch clears the view because holders are recycled: it cancels any pending
        // Glide load and removes the previous row's picture.
        if (featuredImage != null && !featuredImage.trim().isEmpty()) {
            Glide.with(holder.image)
                    .load(featuredImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        } else {
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        // A new listener is built on each bind, so it always carries the item now shown in this
        // holder.
        holder.itemView.setOnClickListener(new ActionClickListener5(4, this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Parses the first 10 characters as yyyy-MM-dd and renders them as day, short month name and
     * year in the given locale. A null input gives "". Input shorter than 10 characters, or a
     * prefix that fails to parse, is returned trimmed but otherwise unchanged.
     */
    private static String formatPublishedDate(String publishedAt, Locale locale) {
        if (publishedAt == null) {
            return "";
        }
        String trimmed = publishedAt.trim();
        if (trimmed.length() >= 10) {
            String datePart = trimmed.substring(0, 10);
            try {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                // Strict parsing rejects values such as month 13 instead of rolling them over, so
                // those values fall back to the raw text.
                parser.setLenient(false);
                Date date = parser.parse(datePart);
                if (date != null) {
                    return new SimpleDateFormat("d MMM yyyy", locale).format(date);
                }
            } catch (ParseException ignored) {
            }
        }
        return trimmed;
    }
}
